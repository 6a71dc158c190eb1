/*
 * Sends a free-text contact message. On the send button the text is URL-encoded and put into a
 * SimpleMessage with the employee mat and name from viewModel.item. buildJsonMessage serializes it
 * to JSON, and a SendEmailTask sends it on a new thread. The task receives the InfoViewModel,
 * whose state onCreate connects to showResultAlert. That method shows a progress dialog for
 * starting and loading codes; any other code re-enables the button and dismisses the dialog, and
 * success also clears the field and shows a confirmation.
 */
package com.brilerix.academy.ui.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.api.status.ResultCode;
import app.data.AppNotifier;
import app.data.SendEmailTask;
import app.ui.listeners.BaseActivity;
import app.util.UiHelper;
import app.viewmodel.feature.InfoViewModel;
import com.google.gson.JsonIOException;

import com.brilerix.academy.R;
import com.brilerix.academy.models.ModelBase;
import com.brilerix.academy.models.SimpleMessage;
import com.google.gson.Gson;
import com.google.gson.internal.Excluder;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Objects;

/** contact activity **/

public class ContactActivity extends BaseActivity implements View.OnClickListener
{
    // elements
    public ProgressDialog progressDialog;
    /**
     * Disabled on click so a second tap cannot start another send while one is in progress.
     */
    public Button sendButton;
    public EditText messageInput;
    /**
     * Supplies the sender's mat and name through item and carries the state that SendEmailTask
     * reports into.
     */
    public InfoViewModel viewModel;
    public Observer<ResultCode> observer;

    // build json message
    public final String buildJsonMessage(SimpleMessage simpleMessage)
    {
        // init model base
        ModelBase jsonMessage = new ModelBase();

        // build
        jsonMessage.setItemType("email-message");
        // The SimpleMessage becomes the attributes of a ModelBase envelope whose item type is
        // "email-message".
        jsonMessage.setAttributes(simpleMessage);

        // serialize
        Gson gson = new Gson();
        StringWriter writer = new StringWriter();
        // Serializing with ModelBase.class as the declared type drives Gson by that class. A write
        // failure surfaces as an unchecked JsonIOException, so buildJsonMessage declares no
        // checked exception.
        try { gson.toJson(jsonMessage, ModelBase.class, gson.newJsonWriter(writer));}
        catch (IOException e) { throw new JsonIOException(e); }
        return writer.toString();
    }

    // click listener
    @Override
    public void onClick(View view)
    {
        // The button is disabled before validation; the empty-input branch below turns it back on.
        if (view.getId() == R.id.btn_send_contact)
        {
            // disable button
            sendButton.setEnabled(false);

            // message not empty
            if (messageInput.getText().toString().trim().length() > 0)
            {
                // Encoding with the UTF-8 charset name cannot fail on Android, where UTF-8 is
                // always supported, so the catch below is not expected to run.
                try
                {
                    SimpleMessage simpleMessage = new SimpleMessage();
                    simpleMessage.setEmployeeMat(viewModel.item.getMat());
                    simpleMessage.setEmployeeName(viewModel.item.getName());
                    // URLEncoder uses form encoding: for example, "Bonjour à tous" becomes
                    // "Bonjour+%C3%A0+tous". Encoding happens before JSON serialization.
                    simpleMessage.setText(URLEncoder.encode(messageInput.getText().toString(), StandardCharsets.UTF_8.toString()));

                    // send message on a background thread
                    String jsonMessage = buildJsonMessage(simpleMessage);
                    AppNotifier.getInstance();
                    // A new Thread per send keeps the UI thread free; results come back through
                    // the view model's state, not through a return value.
                    new Thread(new SendEmailTask(true, viewModel, jsonMessage)).start();
                }
                catch (UnsupportedEncodingException ignored) {}
            }

            // empty field
            else
            {
                // enable field
                sendButton.setEnabled(true);

                // set error
                messageInput.setError(getResources().getText(R.string.no_text_error));
            }
        }
    }

    // on create
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // create
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_contact);

        // toolbar
        setupToolbar(true);
        // requireNonNull throws immediately if setupToolbar left no action bar.
        Objects.requireNonNull(getActionBar()).setTitle(R.string.menu_contact);

        // get elements
        sendButton = findViewById(R.id.btn_send_contact);
        messageInput = findViewById(R.id.et_description_contact);

        // add click listener
        sendButton.setOnClickListener(this);

        // setup observer
        observer = this::showResultAlert;

        // get view model
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        viewModel = viewModelProvider.get(InfoViewModel.class);
        // initState runs before observe so the observer starts from the view model's initial
        // state.
        viewModel.initState();
        // Observing starts in onCreate, before any click can start a send.
        viewModel.state.observe(this, observer);

        // progress dialog
        progressDialog = ProgressDialog.show(this, "", getString(R.string.sending_message), true);
        progressDialog.setCancelable(false);
        progressDialog.dismiss();
    }

    // show result alert
    @Override
    public void showResultAlert(ResultCode resultCode)
    {
        // reset ui
        if (resultCode == ResultCode.starting || resultCode == ResultCode.loading)
        {
            // Only the dialog is shown here; the send button is still disabled from the click.
            if (progressDialog != null) progressDialog.show();
        }

        // action
        else
        {
            // hide dialog
            sendButton.setEnabled(true);
            if (progressDialog != null) progressDialog.dismiss();

            // process result code
            if (resultCode == ResultCode.success)
            {
                // The field is cleared only on success, so after an error the typed text is kept
                // for a retry.
                messageInput.setText("");
                // Success shows a custom alert built from these string and drawable resources;
                // other codes fall back to BaseActivity's handling.
                UiHelper.showAlert(this.getSupportFragmentManager(), this, true, R.string.alert_title_perfect, R.string.alert_message_msg_sent, R.drawable.envlope, R.drawable.success_bg);
            }

            // error
            else super.showResultAlert(resultCode);
        }
    }
}
