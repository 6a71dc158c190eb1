/*
 * Base for the app's screens: it applies the saved night theme, sets the task description icon and
 * colour, and keeps each live activity in the AppDelegate list until it is destroyed. While
 * resumed it listens for the "brilerix_event" broadcast, and on start it cancels the shared exit
 * timer. Subclasses must keep calling these super lifecycle methods, because the list entries and
 * the receiver pairing depend on them.
 */
package app.ui.listeners;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toolbar;

import app.api.status.ResultCode;
import app.ui.callback.DialogListener;

import app.storage.Preferences;
import app.util.UiHelper;

import com.brilerix.academy.AppDelegate;
import com.brilerix.academy.R;
import com.brilerix.academy.ui.activities.SplashActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends androidx.fragment.app.FragmentActivity implements DialogListener {

    public int menuResId = R.menu.home_menu;
    public Toolbar toolbar;
    /**
     * Decides whether onNavigateUp() turns an up press into a back press; setupToolbar() sets it.
     */
    public boolean homeAsUpEnabled = false;

    /**
     * Hides the soft keyboard for the given view's window; with a null view, a fresh View stands
     * in so that clearFocus() has something to act on.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(view == null)
            view = new View(this);
        view.clearFocus();
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only a stored Boolean true turns night mode on; a missing key or a value of another
        // type, such as the string "true", leaves the day theme.
        Object object = Preferences.get(this, "night_mode");
        boolean isNightModeActive = object instanceof Boolean && Boolean.parseBoolean(object.toString());
        // The theme must be set before super.onCreate() so that views inflated later pick it up;
        // SplashActivity keeps its own theme.
        if(isNightModeActive && !(this instanceof SplashActivity)){
            // Switch the default night mode and re-apply it to every live delegate
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES);
            setTheme(R.style.AppTheme_NightMode);
        }
        super.onCreate(savedInstanceState);

        UiHelper.getConfiguration(this);

        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher_round);
        TypedValue typedValue = new TypedValue();
        // colorPrimary is resolved from the theme chosen above, so the night theme can give a
        // different task colour.
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int color = typedValue.data;
        ActivityManager.TaskDescription description;
        description = new ActivityManager.TaskDescription(null, icon, color);
        this.setTaskDescription(description);
        if(icon != null) icon.recycle();

        // Each activity built on this class adds itself to the shared list, which is created on
        // first use; onDestroy() removes it again.
        AppDelegate instance = AppDelegate.getInstance();
        if (instance.activities == null) instance.activities = new ArrayList<>();
        instance.activities.add(this);
    }

    @Override
    public void onDestroy() {
        // Removing the entry before super.onDestroy() keeps destroyed activities out of the list;
        // a null list is skipped.
        List<Activity> activities = AppDelegate.getInstance().activities;
        if (activities != null) activities.remove(this);
        super.onDestroy();
    }

    @Override
    public boolean onNavigateUp() {
        // Up navigation behaves like Back only when homeAsUpEnabled is set; returning false
        // reports that no up navigation took place.
        if (homeAsUpEnabled) {
            onBackPressed();
            return true;
        } else return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // This unregister pairs with the registration in onResume(), so the receiver is live only
        // while the activity is in the foreground; changing one side alone would leak the receiver
        // or make the unregister throw.
        this.unregisterReceiver(eventReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("brilerix_event");
        // Priority 999 runs this receiver ahead of lower-priority receivers when the broadcast is
        // delivered in order.
        intentFilter.setPriority(999);
        this.registerReceiver(eventReceiver, intentFilter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any pending exit countdown held by AppDelegate is stopped each time one of these
        // activities starts.
        CountDownTimer exitTimer = AppDelegate.getInstance().exitTimer;
        if(exitTimer != null) exitTimer.cancel();
    }

    @Override
    public void onButtonClicked(DialogListener.DialogButton button, String identifier) {

    }

    /**
     * For an ordered broadcast, the result code set here can be read by the sender and by later
     * receivers, which tells them that a resumed activity received it.
     */
    public BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            this.setResultCode(Activity.RESULT_CANCELED);
        }
    };

    /**
     * Starts the new activity first and only then finishes this one, if asked, so the new screen
     * is already launched when this one closes.
     */
    public void openActivity(Class<?> cls, boolean finishCurrent) {
        Intent intent = new Intent(this, cls);
        this.startActivity(intent);
        if (finishCurrent) this.finish();
    }

    /**
     * With a null view it returns without touching the keyboard; otherwise the view takes focus
     * before the implicit show request.
     */
    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(view != null) view.requestFocus();
        else return;
        if (imm != null)
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideFocusedKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getCurrentFocus();
        if(focused == null)
            focused = new View(this);
        focused.clearFocus();
        if (imm != null)
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Uses the layout's toolbar, if there is one, as the action bar, and enables the back arrow in
     * both cases. Non-home pages get the custom navigation icon, while a home page also shows the
     * home affordance and sets homeAsUpEnabled, so onNavigateUp() triggers a back press only on a
     * home page.
     */
    public void setupToolbar(boolean isHomePage) {
        this.toolbar = this.findViewById(R.id.toolbar);
        if (this.toolbar != null) {
            this.setActionBar(this.toolbar);
            final ActionBar actionBar = this.getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                if(!isHomePage) actionBar.setHomeAsUpIndicator(R.drawable.navigation_icon);
            }
        }
        this.homeAsUpEnabled = isHomePage;
        if (this.homeAsUpEnabled) {
            final ActionBar actionBar = this.getActionBar();
            if (this.homeAsUpEnabled && actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            }
        }
    }

    /**
     * Maps a result code to an alert. Success shows the congratulations text; network, JSON
     * syntax, timeout and e-mail failures get their own messages, and the e-mail case also passes
     * an envelope drawable. Every other listed error shows the generic unknown-error message, and
     * a code outside this chain, or null, shows nothing.
     */
    public void showResultAlert(ResultCode resultCode){
        if(resultCode == ResultCode.success)
            UiHelper.showAlert(getSupportFragmentManager(), this, true, R.string.alert_title_congrats, R.string.alert_message_congrats,
                    0, R.drawable.success_bg);
        else if(resultCode == ResultCode.error_from_server)
            UiHelper.showAlert(getSupportFragmentManager(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error,
                    0, R.drawable.error_bg);
        else if(resultCode == ResultCode.error_sending_email)
            UiHelper.showAlert(getSupportFragmentManager(), this, true, R.string.alert_email_error, R.string.alert_message_email_error,
                    R.drawable.envlope, R.drawable.error_bg);
        else if(resultCode == ResultCode.error_pin_code)
            UiHelper.showAlert(getSupportFragmentManager(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error,
                    0, R.drawable.error_bg);
        else if(resultCode == ResultCode.error_max_reached)
            UiHelper.showAlert(getSupportFragmentManager(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error,
                    0, R.drawable.error_bg);
        else if(resultCode == ResultCode.error_illegibility)
            UiHelper.showAlert(getSupportFragmentManager(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error,
                    0, R.drawable.error_bg);
        else if(resultCode == ResultCode.error_unauthorized)
            UiHelper.showAlert(getSupportFragmentManager(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error,
                    0, R.drawable.error_bg);
        else if(resultCode == ResultCode.error_not_exist)
            UiHelper.showAlert(getSupportFragmentManager(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error,
                    0, R.drawable.error_bg);
        else if(resultCode == ResultCode.error_info)
            UiHelper.showAlert(getSupportFragmentManager(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error,
                    0, R.drawable.error_bg);
        else if(resultCode == ResultCode.error_network)
            UiHelper.showAlert(getSupportFragmentManager(), this, true, R.string.alert_title_error, R.string.alert_message_network_error,
                    0, R.drawable.error_bg);
        else if(resultCode == ResultCode.error_unknown)
            UiHelper.showAlert(getSupportFragmentManager(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error,
                    0, R.drawable.error_bg);
        else if(resultCode == ResultCode.error_code_invalid)
            UiHelper.showAlert(getSupportFragmentManager(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error,
                    0, R.drawable.error_bg);
        else if(resultCode == ResultCode.error_code_stolen)
            UiHelper.showAlert(getSupportFragmentManager(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error,
                    0, R.drawable.error_bg);
        else if(resultCode == ResultCode.error_code_used)
            UiHelper.showAlert(getSupportFragmentManager(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error,
                    0, R.drawable.error_bg);
        else if(resultCode == ResultCode.error_syntax)
            UiHelper.showAlert(getSupportFragmentManager(), this, true, R.string.alert_title_error, R.string.alert_message_json_syntax_error,
                    0, R.drawable.error_bg);
        else if(resultCode == ResultCode.error_timeout)
            UiHelper.showAlert(getSupportFragmentManager(), this, true, R.string.alert_title_error, R.string.alert_message_timeout_error,
                    0, R.drawable.error_bg);
    }
}
