/*
 * Builds an explicit intent from the fragment's host activity to DemandeActivity and starts it
 * through the fragment. The employee is read from the DataManager singleton at click time, so the
 * extra carries whoever is held there when the link is tapped.
 */
package app.ui.fragment;

import android.content.Intent;
import android.view.View;

import app.data.DataManager;

import com.brilerix.academy.ui.activities.DemandeActivity;

/**
 * Link under the empty plan: opens the training demand screen for the current employee, with the
 * same "employee" extra as the drawer's demand entry.
 */
public final class PlanLinkClickListener implements View.OnClickListener {

    public final PlanFragment fragment;

    public PlanLinkClickListener(PlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), DemandeActivity.class);
        intent.putExtra("employee", DataManager.getInstance().employee);
        this.fragment.startActivity(intent);
    }

}
