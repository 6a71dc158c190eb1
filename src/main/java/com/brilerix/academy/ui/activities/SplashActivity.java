/*
 * Full-screen launch screen. It starts SplashLoadTask and routes on the ArticleViewModel state:
 * success opens HomeActivity, unauthorized opens LoginActivity, a missing employee shows an error
 * alert, and any other state goes to BaseActivity. The observer is attached in onResume and
 * removed in onPause, so states are handled only while the screen is in the foreground.
 */
package com.brilerix.academy.ui.activities;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.api.status.ResultCode;
import app.ui.callback.DialogListener;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.SplashLoadTask;
import app.util.UiHelper;
import app.viewmodel.feature.ArticleViewModel;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.brilerix.academy.R;
import com.brilerix.academy.ui.activities.otp.LoginActivity;

public class SplashActivity extends BaseActivity {

    public boolean restored;
    public ArticleViewModel viewModel;

    public Observer<ResultCode> stateObserver;

    public View  waveView;
    public ImageView redLogo;
    public ImageView whiteLogo;
    public ImageView brandLogo;

    public int waveHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        stateObserver = resultCode -> showResultAlert(resultCode);
        viewModel = new ViewModelProvider(this).get(ArticleViewModel.class);
        // initState runs here, before onResume attaches stateObserver.
        viewModel.initState();

        waveView = findViewById(R.id.v_wave_splash);
        redLogo = findViewById(R.id.iv_logo_red_splash);
        whiteLogo = findViewById(R.id.iv_logo_white_splash);
        brandLogo = findViewById(R.id.iv_logo_brilerix_splash);

        // Get Size
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Screen height in pixels minus 130; a 1920-pixel-tall display gives 1790.
        waveHeight = size.y - 130;

        // True only when the activity is being recreated from saved state.
        restored = savedInstanceState != null;

        // The task receives this activity, so it can read the fields set above.
        SplashLoadTask task = new SplashLoadTask(this);
        task.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(viewModel != null) {
            viewModel.state.removeObserver(stateObserver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.state.observe(this, stateObserver);
    }

    @Override
    public void onButtonClicked(DialogListener.DialogButton button, String tag) {

        // The neutral dialog button closes the activity and then ends the whole process with
        // System.exit(0).
        if(button == DialogListener.DialogButton.NEUTRAL) {

            finish();
            System.exit(0);
        }
    }

    @Override
    public void showResultAlert(ResultCode result) {

        if(result == ResultCode.success) {
            openActivity(HomeActivity.class, true);
        } else if (result == ResultCode.error_unauthorized) {
            openActivity(LoginActivity.class, true);
        } else if (result == ResultCode.error_employee_not_found) {
            UiHelper.showAlert(getSupportFragmentManager(), this, true, R.string.alert_title_error, R.string.alert_employee_not_found_error, 0, R.drawable.success_bg);
        } else {
            // Any state not handled above, including loading states, is passed to BaseActivity's
            // handler.
            super.showResultAlert(result);
        }
    }
}
