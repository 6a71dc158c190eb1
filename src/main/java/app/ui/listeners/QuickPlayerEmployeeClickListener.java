package app.ui.listeners;

import android.view.View;

import com.brilerix.academy.ui.activities.QuickPlayerActivityDialog;

public final class QuickPlayerEmployeeClickListener implements View.OnClickListener {

    public final String employee;
    public final QuickPlayerActivityDialog dialog;

    public QuickPlayerEmployeeClickListener(QuickPlayerActivityDialog dialog, String employee){
        this.dialog = dialog;
        this.employee = employee;
    }

    @Override
    public final void onClick(View v) {
        dialog.openLink(dialog, employee);
    }
}
