/*
 * Base fragment that keeps the attached context and one hidden progress dialog, and turns load
 * result codes into dialog visibility and error alerts. onAttach stores the context before
 * onCreate uses it to build the dialog, so that lifecycle order is relied on. Subclasses call or
 * override showLoadState to drive the dialog, and onStop dismisses it. The click and refresh
 * handlers are empty defaults for subclasses to override, while the dialog button callback hides
 * the keyboard when the host activity allows it.
 */
package app.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.status.ResultCode;
import app.ui.callback.DialogListener;
import app.ui.listeners.BaseActivity;
import app.util.UiHelper;

import com.brilerix.academy.R;

public class BaseFragment extends Fragment implements DialogListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public Context context;
    public ProgressDialog progressDialog;

    /**
     * Starting shows the dialog and loading dismisses it. Any other code dismisses it, success
     * then returns quietly, and each listed error opens an alert with this fragment as its
     * listener. error_network gets the network message and every other listed error gets the
     * unknown-error message. Codes not listed produce no alert.
     */
    public void showLoadState(ResultCode code) {
        if(code == ResultCode.starting) {
            if(progressDialog != null) progressDialog.show();
            return;
        }

        if(code == ResultCode.loading) {
            if(progressDialog != null) progressDialog.dismiss();
            return;
        }

        // The dialog is dismissed before any alert is built, so an alert never opens over the wait
        // dialog.
        if(progressDialog != null) progressDialog.dismiss();
        if(code == ResultCode.success) return;

        if(code == ResultCode.error_code_invalid) UiHelper.showAlert(getContext(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error, 0, R.drawable.error_bg);
        else if(code == ResultCode.error_code_used) UiHelper.showAlert(getContext(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error, 0, R.drawable.error_bg);
        else if(code == ResultCode.error_code_stolen) UiHelper.showAlert(getContext(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error, 0, R.drawable.error_bg);
        else if(code == ResultCode.error_no_balance) UiHelper.showAlert(getContext(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error, 0, R.drawable.error_bg);
        else if(code == ResultCode.error_account_blocked) UiHelper.showAlert(getContext(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error, 0, R.drawable.error_bg);
        else if(code == ResultCode.error_pin_code) UiHelper.showAlert(getContext(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error, 0, R.drawable.error_bg);
        else if(code == ResultCode.error_max_reached) UiHelper.showAlert(getContext(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error, 0, R.drawable.error_bg);
        else if(code == ResultCode.error_illegibility) UiHelper.showAlert(getContext(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error, 0, R.drawable.error_bg);
        else if(code == ResultCode.error_unauthorized) UiHelper.showAlert(getContext(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error, 0, R.drawable.error_bg);
        else if(code == ResultCode.error_not_exist) UiHelper.showAlert(getContext(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error, 0, R.drawable.error_bg);
        else if(code == ResultCode.error_info) UiHelper.showAlert(getContext(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error, 0, R.drawable.error_bg);
        else if(code == ResultCode.error_network) UiHelper.showAlert(getContext(), this, true, R.string.alert_title_error, R.string.alert_message_network_error, 0, R.drawable.error_bg);
        else if(code == ResultCode.error_unknown) UiHelper.showAlert(getContext(), this, true, R.string.alert_title_error, R.string.alert_message_unknown_error, 0, R.drawable.error_bg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreate reads this field to build the dialog, so it must be set here, and onAttach runs
        // before onCreate.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ProgressDialog.show both creates and displays the dialog. Dismissing it right away
        // leaves a built, hidden dialog that showLoadState can show again later.
        progressDialog = ProgressDialog.show(context, "", getString(R.string.description_wait), true);
        progressDialog.setCancelable(false);
        progressDialog.dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Without this, a dialog shown during a load would stay up after the fragment leaves the
        // screen.
        if(progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void onClick(View view) {}
    @Override
    public void onButtonClicked(DialogListener.DialogButton button, String data) {
        // Only CLOSE_KEYBOARD does anything, and only when the stored context is a BaseActivity.
        // Other buttons and hosts are ignored here.
        if(button == DialogButton.CLOSE_KEYBOARD && context instanceof BaseActivity) ((BaseActivity)context).hideFocusedKeyboard();
    }
    @Override
    public void onRefresh() {}

}
