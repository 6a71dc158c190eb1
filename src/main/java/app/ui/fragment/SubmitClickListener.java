package app.ui.fragment;

import android.view.View;

import app.data.AppNotifier;
import app.data.SendInternalTask;
import app.validation.InputValidator;
import app.viewmodel.feature.TrainingViewModel;

import com.brilerix.academy.models.TrainingRequest;

import org.json.JSONObject;

/**
 * Submit handler for the training request form.
 */
public final class SubmitClickListener implements View.OnClickListener {

    public final DemandFragment fragment;

    public SubmitClickListener(DemandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Nothing is sent unless both validator calls on titleInput pass, the first with true and
        // the second with false.
        if(InputValidator.isValid(this.fragment.getActivity(), this.fragment.titleInput, true)
                && InputValidator.isValid(this.fragment.getActivity(), this.fragment.titleInput, false)) {
            int experience = this.fragment.experiencePicker.getValue();
            int employeeMat = this.fragment.viewModel.user.getEmployeeMat();
            String title = this.fragment.titleInput.getText().toString();
            String description = this.fragment.descriptionInput.getText().toString();

            TrainingRequest request = new TrainingRequest();
            request.title = title;
            request.description = description;
            request.setEmployeeMat(employeeMat);
            request.experience = experience;

            // employee_mat and experience are ints, so they go in unquoted as JSON numbers;
            // experience 3 gives "experience":3.
            TrainingViewModel viewModel = this.fragment.viewModel;
            // user text is quoted so it cannot break the JSON body
            String body = "{\"attributes\":{\"description\":" + JSONObject.quote(request.description)
                    + ",\"employee_mat\":" + request.getEmployeeMat()
                    + ",\"experience\":" + request.experience
                    + ",\"title\":" + JSONObject.quote(request.title)
                    + "},\"item_type\":\"training-request\"}";

            AppNotifier.getInstance();
            // Sending runs on a new thread so the click returns at once. The outcome goes through
            // viewModel.
            new Thread(new SendInternalTask(true, viewModel, body)).start();
        }
    }

}
