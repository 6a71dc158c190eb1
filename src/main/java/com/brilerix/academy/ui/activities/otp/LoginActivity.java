/*
 * First sign-in step, built like CheckActivity. The send button hands the trimmed number to a
 * background task, and every ResultCode the task posts returns through showResultAlert, bound to
 * this activity's lifecycle. In-progress codes show the shared progress dialog; final ones
 * re-enable the button and branch on the result.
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
import app.data.CheckEmployeeStatusTask;
import app.ui.listeners.BaseActivity;
import app.util.UiHelper;
import app.validation.InputValidator;
import app.viewmodel.feature.ContentViewModel;

import com.brilerix.academy.R;

/**
 * Sign-in screen: the mobile number is registered through CheckEmployeeStatusTask, which has the
 * code sent by SMS. On success CheckActivity takes the number to verify that code; failures show
 * the result alert and keep the screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public ProgressDialog progressDialog;
    public EditText phoneInput;
    public Button sendButton;
    public ContentViewModel viewModel;
    public Observer<ResultCode> observer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        phoneInput = findViewById(R.id.et_phone_login);
        sendButton = findViewById(R.id.btn_send_login);
        sendButton.setOnClickListener(this);

        observer = this::showResultAlert;

        viewModel = new ViewModelProvider(this).get(ContentViewModel.class);
        viewModel.initState();
        viewModel.state.observe(this, observer);

        // Created, made non-cancelable and hidden at once, so later states only need to show or
        // dismiss this one instance.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.description_wait), true);
        progressDialog.setCancelable(false);
        progressDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        // An invalid number starts nothing and leaves the button enabled.
        if (view.getId() == R.id.btn_send_login && InputValidator.validateInput(this, phoneInput, true)) {
            // Stays disabled until a final state arrives, so one tap starts one registration at a
            // time.
            sendButton.setEnabled(false);
            hideFocusedKeyboard();
            // The registration runs on its own thread; its outcome comes back through the state.
            new Thread(new CheckEmployeeStatusTask(viewModel, phoneInput.getText().toString().trim(), false)).start();
        }
    }

    @Override
    public void showResultAlert(ResultCode resultCode) {
        if (resultCode == ResultCode.loading || resultCode == ResultCode.starting) {
            if (progressDialog != null) progressDialog.show();
        } else {
            sendButton.setEnabled(true);
            if (progressDialog != null) progressDialog.dismiss();

            if (resultCode == ResultCode.success) {
                // No task flags and no finish: this screen stays under CheckActivity, and back
                // returns to it with the number still in the field.
                Intent intent = new Intent(this, CheckActivity.class);
                // The number is read from the field again and trimmed the same way as when the
                // task started.
                intent.putExtra("mobileNumber", phoneInput.getText().toString().trim());
                startActivity(intent);
            } else if (resultCode == ResultCode.error_not_employee) {
                UiHelper.showAlert(getSupportFragmentManager(), this, true, R.string.alert_title_error, R.string.alert_employee_not_found_error, 0, R.drawable.error_bg);
            } else {
                super.showResultAlert(resultCode);
            }
        }
    }
}
