package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.brilerix.academy.ui.activities.HomeActivity;
import com.brilerix.academy.ui.activities.ProfileActivityDialog;

public final class OpenProfileClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public OpenProfileClickListener(HomeActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The dialog reads the employee from the "employee" extra. If viewModel is null this throws
        // before launch. The result returns with request code 500.
        Intent intent = new Intent(activity, ProfileActivityDialog.class);
        intent.putExtra("employee", activity.viewModel.item);
        activity.startActivityForResult(intent, 500);
    }
}
