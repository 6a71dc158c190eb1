/*
 * On click, checks the fragment's title field with the validator and, if it passes, builds a
 * training request from the title, the description, the experience picker and the employee mat of
 * the view model's item. The request is written out as a JSON body by hand and sent on a new
 * thread through SendInternalTask, together with the fragment's view model.
 */
package app.ui.fragment;

import android.view.View;

import app.data.AppNotifier;
import app.data.SendInternalTask;
import app.validation.InputValidator;
import app.viewmodel.feature.TrainingViewModel;

import com.brilerix.academy.models.TrainingRequest;

import org.json.JSONObject;

public final class SubmitClickListener implements View.OnClickListener {

    public final DemandFragment fragment;

    public SubmitClickListener(DemandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Nothing is sent unless both validator calls on etTitle pass, the first with true and
        // the second with false.
        if(InputValidator.validateInput(this.fragment.getActivity(), this.fragment.etTitle, true)
                && InputValidator.validateInput(this.fragment.getActivity(), this.fragment.etTitle, false)) {
            // The picker's value is stored in requestCode and leaves as the "experience" attribute
            // of the body.
            int experience = this.fragment.npExperience.getValue();
            int employeeMat = this.fragment.viewModel.item.getMat();
            String title = this.fragment.etTitle.getText().toString();
            String description = this.fragment.etDescription.getText().toString();

            TrainingRequest request = new TrainingRequest();
            request.requestTitle = title;
            request.requestNote = description;
            request.setEmployeeMat(employeeMat);
            request.requestCode = experience;

            // For example, title "Java", description "x", mat 42 and experience 3 give
            // {"attributes":{"description":"x","employee_mat":42,"experience":3,"title":"Java"},"item_type":"training-request"}.
            TrainingViewModel viewModel = this.fragment.viewModel;
            // user text is quoted so it cannot break the JSON body
            String body = "{\"attributes\":{\"description\":" + JSONObject.quote(request.requestNote)
                    + ",\"employee_mat\":" + request.getEmployeeMat()
                    + ",\"experience\":" + request.requestCode
                    + ",\"title\":" + JSONObject.quote(request.requestTitle)
                    + "},\"item_type\":\"training-request\"}";

            AppNotifier.getInstance();
            // The send runs on a separate thread, so the click handler returns at once, and the
            // view model and body are handed to the task.
            new Thread(new SendInternalTask(true, viewModel, body)).start();
        }
    }

}
