/*
 * Shows the name, short description and long description of one publication, picked by list
 * position from the stage or the apprenticeship view model. The two-argument constructor stores
 * position and type in the arguments. onCreate reads them back, gets the view model for the type
 * and takes the publication, and onCreateView fills three text views from it. Both view models
 * return PublicationManager's same list, so type only decides which view model is created.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.academy.records.Publication;
import app.viewmodel.feature.ApprenticeshipViewModel;
import app.viewmodel.feature.StageViewModel;

import com.brilerix.academy.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class StagesFragment extends BaseFragment {

    public View rootView;
    public int position;
    public String type;
    public TextView titleView, shortDescView, longDescView;
    public Publication stage;
    /**
     * Declared as the base type because it holds either view model; onCreate casts it back to the
     * one it created.
     */
    public androidx.lifecycle.ViewModel viewModel;

    /** For the system, which re-creates the fragment with the arguments it was given. */
    public StagesFragment() {}

    public StagesFragment(int position, String type){
        this.position = position;
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        arguments.putString("type", type);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Read from the arguments, not the fields, because the no-argument constructor leaves
        // position at 0 and type null.
        position = requireArguments().getInt("position");
        type = requireArguments().getString("type");
        // type must be "stage" or "apprenti". Any other value leaves stage null, and onCreateView then calls
        // methods on it.
        if ("stage".equals(type)){
            // Scoped to the activity, so every StagesFragment in that activity shares one
            // instance.
            viewModel = new androidx.lifecycle.ViewModelProvider(requireActivity()).get(StageViewModel.class);
            // position must be below the list size, or get throws IndexOutOfBoundsException.
            stage = ((StageViewModel) viewModel).getStages().get(position);
        }
        if ("apprenti".equals(type)){
            viewModel = new androidx.lifecycle.ViewModelProvider(requireActivity()).get(ApprenticeshipViewModel.class);
            stage = ((ApprenticeshipViewModel) viewModel).getApprenticeships().get(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_stages, container, false);
        titleView = rootView.findViewById(R.id.tv_title_stages);
        shortDescView = rootView.findViewById(R.id.tv_short_desc_stages);
        longDescView = rootView.findViewById(R.id.tv_long_desc_stages);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_medias_stages);

        titleView.setText(stage.getName());
        shortDescView.setText(stage.getShortDescription());
        longDescView.setText(stage.getLongDescription());
        return rootView;
    }
}
