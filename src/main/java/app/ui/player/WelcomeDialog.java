/*
 * Greets the user by the first name passed in the arguments. Users who are not newcomers see only
 * the logo. For a newcomer, the dialog observes HomeViewModel state with PlayerStateObserver and
 * asks for publications of the newcomer type, and once the player reports ready, the video
 * container replaces the logo. Clicking the card opens NewcomersActivity at the player's current
 * position. Dismissal saves the checkbox and removes the observer and the player.
 */
package app.ui.player;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.api.model.StringHolder;
import app.api.status.ResultCode;
import app.data.DataManager;
import app.data.PublicationManager;
import app.viewmodel.feature.HomeViewModel;
import app.storage.Preferences;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;

import com.brilerix.academy.R;
import com.brilerix.academy.ui.activities.NewcomersActivity;
import com.google.android.exoplayer2.ui.PlayerView;

public class WelcomeDialog extends DialogFragment implements Player.EventListener {

    public RelativeLayout videoContainer;
    public PlayerView welcomePlayer;
    public ImageView logoView;
    public CheckBox welcomeCheck;
    public CardView quickPlayerCard;
    public String firstName;
    public boolean isNewcomer;
    public StringHolder newcomerState;
    public HomeViewModel viewModel;
    public Observer<ResultCode> newcomerObserver;

    public SimpleExoPlayer player;

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Other playback states, such as buffering or ended, leave both views as they are.
        if(playbackState == Player.STATE_READY) {
            // Logo and video container are switched together, so once STATE_READY arrives exactly one
            // of the two is visible.
            logoView.setVisibility(isNewcomer ? View.GONE : View.VISIBLE);
            videoContainer.setVisibility(isNewcomer ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments bundle must be present, because getArguments() is read without a null
        // check. The defaults are an empty name and a user who is not a newcomer.
        firstName = getArguments().getString("welcome_firstname", "");
        isNewcomer = getArguments().getBoolean("welcome_newcomer", false);

        // With no name, the dialog is dismissed, but a Dialog is still returned because
        // onCreateDialog must return one.
        if(firstName.isEmpty()) this.dismiss();
        return new Dialog(requireContext(), getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_welcom_message, container, false);
        // The window background is made transparent, so only the inflated layout's own shape
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only a checked box is stored, as welcome_state 1. An unchecked box writes nothing and
        // leaves any earlier value in place.
        if(welcomeCheck.isChecked()) Preferences.put(getActivity(), "welcome_state", 1);
        // A dismissed dialog no longer builds players. player is cleared after release() so a
        // repeated onDismiss skips it.
        if(viewModel != null) viewModel.state.removeObserver(newcomerObserver);
        if(player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        welcomeCheck = view.findViewById(R.id.welcom_check);
        logoView = view.findViewById(R.id.welcome_logo);
        welcomePlayer = view.findViewById(R.id.welcome_player);
        videoContainer = view.findViewById(R.id.rl_video);
        quickPlayerCard = view.findViewById(R.id.cv_full_quickplayer);
        quickPlayerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NewcomersActivity.class);
                // player must be non-null when the card is clicked; its current position is passed on as
                // "time".
                intent.putExtra("time", player.getCurrentPosition());
                startActivity(intent);
                WelcomeDialog.this.dismiss();
            }
        });

        TextView welcomeTitle = view.findViewById(R.id.welcome_title);
        // When the user is not a newcomer, the second placeholder is empty, so the title ends with
        // the name followed by a space.
        welcomeTitle.setText(String.format("Bienvenue %s %s", firstName, isNewcomer ? "dans la famille Brilerix" : ""));

        // Users who are not newcomers stop here, with no view model, observer or load, which
        // leaves viewModel null for onDismiss.
        if(!isNewcomer) {
            return;
        }

        // The holder's value is the key that DataManager turns into a publication type id below.
        newcomerState = new StringHolder();
        newcomerState.value = "new_comer";
        newcomerObserver = new PlayerStateObserver(this);

        // Both the ViewModel and the observer are tied to the activity; onDismiss removes the
        // observer.
        viewModel = new ViewModelProvider(getActivity()).get(HomeViewModel.class);
        viewModel.initState();
        viewModel.state.observe(getActivity(), newcomerObserver);

        int typeId = DataManager.getInstance().getPublicationTypeId(newcomerState.value);
        // This asks for page 1 with 10 items of the newcomer type. The view model passed in is the
        // one whose state newcomerObserver watches.
        PublicationManager.getInstance().loadPublications(viewModel, "publication", true, typeId, 10, 1);
    }

}
