/*
 * Second sign-in step. onCreate wires the verify button, subscribes showResultAlert to the view
 * model's ResultCode state and starts the SMS retriever. A valid tap disables the button and hands
 * the number and trimmed code to a background task. Each state the task posts comes back through
 * showResultAlert, which shows the progress dialog while work runs. For any final code it
 * re-enables the button, then leaves for home, shows the not-found alert or defers to the base
 * class.
 */
package com.brilerix.academy.ui.activities.otp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.api.status.ResultCode;
import app.data.DataManager;
import app.data.VerifyAndLoadTask;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.sms.SmsRetrieverFailureListener;
import app.ui.listeners.sms.SmsRetrieverSuccessListener;
import app.util.UiHelper;
import app.validation.InputValidator;
import app.viewmodel.feature.ContentViewModel;

import com.brilerix.academy.R;
import com.brilerix.academy.ui.activities.HomeActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;

/**
 * Code entry for the number given in the "mobileNumber" extra. It starts the SMS retriever, then
 * VerifyAndLoadTask checks the code (AuthApi stores the tokens) and loads the user's data; on
 * success home replaces the sign-in screens. A wrong code or an error shows the result alert and
 * keeps the screen.
 */
public class CheckActivity extends BaseActivity implements View.OnClickListener {

    public String mobileNumber;
    public ProgressDialog progressDialog;
    public EditText codeInput;
    public Button verifyButton;
    public ContentViewModel viewModel;
    public Observer<ResultCode> observer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);

        // Null when the activity starts without the extra; the value is passed to the task as is.
        mobileNumber = getIntent().getStringExtra("mobileNumber");

        codeInput = findViewById(R.id.et_code_check);
        verifyButton = findViewById(R.id.btn_verify_check);
        verifyButton.setOnClickListener(this);

        observer = this::showResultAlert;

        // The model is scoped to this activity, so it survives a configuration change, and
        // onCreate then calls initState on the same instance again.
        viewModel = new ViewModelProvider(this).get(ContentViewModel.class);
        viewModel.initState();
        // Bound to this lifecycle, updates arrive only while the activity is started, and the
        // subscription ends when it is destroyed.
        viewModel.state.observe(this, observer);

        // Showing and dismissing at once leaves a ready, non-cancelable dialog that
        // showResultAlert can show again, so back cannot close it while work runs.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.description_wait), true);
        progressDialog.setCancelable(false);
        progressDialog.dismiss();

        // Listens for the code SMS; the start and its failure are only logged.
        SmsRetriever.getClient(this).startSmsRetriever()
                .addOnSuccessListener(SmsRetrieverSuccessListener.INSTANCE)
                .addOnFailureListener(SmsRetrieverFailureListener.INSTANCE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_verify_check && InputValidator.validateInput(this, codeInput, true)) {
            // Disabled before the thread starts, so a second tap cannot launch a parallel check;
            // only a final state enables it again.
            verifyButton.setEnabled(false);
            hideFocusedKeyboard();
            // The check and the data load run on their own threads; the outcome comes back through
            // the state.
            new Thread(new VerifyAndLoadTask(DataManager.getInstance(), viewModel, mobileNumber, codeInput.getText().toString().trim())).start();
        }
    }

    @Override
    public void showResultAlert(ResultCode resultCode) {
        // These two codes mean work is under way; every other code is final.
        if (resultCode == ResultCode.loading || resultCode == ResultCode.starting) {
            if (progressDialog != null) progressDialog.show();
        } else {
            verifyButton.setEnabled(true);
            if (progressDialog != null) progressDialog.dismiss();

            if (resultCode == ResultCode.success) {
                Intent intent = new Intent(this, HomeActivity.class);
                // CLEAR_TASK only takes effect together with NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else if (resultCode == ResultCode.error_employee_not_found) {
                // Only this code gets the not-found message here; LoginActivity shows the same
                // text for error_not_employee instead. This activity is the alert's listener.
                UiHelper.showAlert(getSupportFragmentManager(), this, true, R.string.alert_title_error, R.string.alert_employee_not_found_error, 0, R.drawable.error_bg);
            } else {
                // Any other final code falls through to BaseActivity's handling.
                super.showResultAlert(resultCode);
            }
        }
    }
}
