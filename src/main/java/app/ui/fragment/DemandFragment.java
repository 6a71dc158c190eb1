/*
 * Collects a training request. It shows the selected item's name, position and department from the
 * activity-scoped TrainingViewModel, and lets the user pick years of experience (0 to 99) and type
 * a title and description. The send button's SubmitClickListener receives this fragment. The view
 * model's state LiveData drives showLoadState, which toggles the progress dialog and shows a
 * success or error alert. The three input values survive re-creation through the Bundle keys
 * written in onSaveInstanceState and read back in onCreateView.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brilerix.academy.R;

import app.api.status.ResultCode;
import app.util.UiHelper;
import app.viewmodel.feature.TrainingViewModel;

public class DemandFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {

    public View root;
    public TrainingViewModel viewModel;
    public NumberPicker npExperience;
    public EditText etTitle, etDescription;
    public TextView tvName, tvPos, tvDep;
    public Button btnSend;
    public androidx.lifecycle.Observer<ResultCode> statusObserver;


    public DemandFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across activity re-creation, so its fields and observer
        // persist while only the view is rebuilt.
        setRetainInstance(true);
        // Kept in a field so onDestroy can remove the same observer instance that onCreateView registers.
        statusObserver = this::showLoadState;
        // Scoped to the activity, so this fragment reads the item chosen for the same activity;
        // with no item there is nothing to request and the activity is finished.
        viewModel = new androidx.lifecycle.ViewModelProvider(requireActivity()).get(TrainingViewModel.class);
        if(viewModel.item == null)
            getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_custom, container, false);
        npExperience = root.findViewById(R.id.np_demand_experience);
        etTitle = root.findViewById(R.id.et_demand_title);
        etDescription = root.findViewById(R.id.et_demand_description);
        tvName = root.findViewById(R.id.tv_demand_name);
        tvPos = root.findViewById(R.id.tv_demand_pos);
        tvDep = root.findViewById(R.id.tv_demand_dep);
        btnSend = root.findViewById(R.id.btn_demand_send);

        // Observed with the activity as lifecycle owner, so the observer outlives this view;
        // onDestroy removes it.
        viewModel.state.observe(getActivity(), statusObserver);

        tvName.setText(viewModel.item.getName());
        tvPos.setText(viewModel.item.getPosName());
        tvDep.setText(viewModel.item.getDeptName());

        npExperience.setMinValue(0);
        npExperience.setMaxValue(99);

        // Restores the three values under the same keys onSaveInstanceState writes; on a first
        // creation the picker starts at 3.
        if (savedInstanceState != null){
            npExperience.setValue(savedInstanceState.getInt("experience"));
            etTitle.setText(savedInstanceState.getString("title"));
            etDescription.setText(savedInstanceState.getString("description"));
        } else npExperience.setValue(3);

        btnSend.setOnClickListener(new SubmitClickListener(this));
        return root;
    }


    @Override
    public void showLoadState(ResultCode code) {
        // Starting and loading keep the progress dialog up; any other code ends loading and
        // dismisses it before its alert.
        if (code == ResultCode.starting || code == ResultCode.loading) {
            if (progressDialog != null)
                progressDialog.show();
        } else {
            if (progressDialog != null)
                progressDialog.dismiss();
            // On success only the two text fields are cleared and the experience picker keeps its
            // value; codes other than success and error_internal go to BaseFragment's handling.
            if(code == ResultCode.success) {
                UiHelper.showAlert(getParentFragmentManager(),this,true, R.string.alert_title_success, R.string.alert_message_request_sent, 0, R.drawable.success_bg);
                etTitle.getText().clear();
                etDescription.getText().clear();
            }
            else if(code == ResultCode.error_internal)
                UiHelper.showAlert(getParentFragmentManager(),this,true, R.string.alert_title_error, R.string.alert_message_internal_error, 0, R.drawable.error_bg);
            else
                super.showLoadState(code);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the same observer instance registered in onCreateView, because the activity
        // owner would otherwise keep it attached past this fragment's life.
        if(viewModel != null)
            viewModel.state.removeObserver(statusObserver);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in onCreateView; the picker value is an int in 0..99.
        outState.putInt("experience", npExperience.getValue());
        outState.putString("title", etTitle.getText().toString());
        outState.putString("description", etDescription.getText().toString());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
