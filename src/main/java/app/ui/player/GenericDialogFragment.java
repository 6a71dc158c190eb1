/*
 * Shows a configurable bottom sheet whose image, title, message, background and button text come
 * from resource ids. It shows either one neutral button or a positive/negative pair. Each outcome
 * reaches the inherited listener once, tagged "generic_fragment": a button press reports its
 * button and clears the listener, and a dismissal with the listener still set reports NEUTRAL.
 */
package app.ui.player;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.callback.DialogListener;

import com.brilerix.academy.R;

public class GenericDialogFragment extends BottomSheetFragment implements View.OnClickListener {

    /**
     * These are read in onCreateView, so they must be set before the view is created.
     */
    public int imageRes, backgroundRes, titleRes, messageRes, buttonTextRes;
    /**
     * Defaults to false, which shows the positive and negative buttons and hides the neutral one.
     */
    public boolean singleButtonMode;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Views are looked up in a freshly inflated layout each time the view is created, so
        // changing the fields affects only the next view created.
        View view = inflater.inflate(R.layout.dialog_generic, container, false);

        Button neutralButton = (Button) view.findViewById(R.id.neutral_btn);
        Button negativeButton = (Button) view.findViewById(R.id.negative_btn);
        Button positiveButton = (Button) view.findViewById(R.id.positive_btn);
        LinearLayout background = (LinearLayout) view.findViewById(R.id.dialog_bg);
        TextView alertTitle = (TextView) view.findViewById(R.id.alert_title);
        // A value of 0 keeps what the layout already sets; the same rule applies to the image,
        // background and neutral button text below.
        if(titleRes != 0)
            alertTitle.setText(titleRes);

        TextView alertMessage = (TextView) view.findViewById(R.id.alert_message);
        if(messageRes != 0)
            alertMessage.setText(messageRes);



        if(imageRes != 0)
            ((ImageView)view.findViewById(R.id.alert_img)).setImageResource(imageRes);


        if(backgroundRes != 0)
            background.setBackgroundResource(backgroundRes);


        if(buttonTextRes != 0)
            neutralButton.setText(buttonTextRes);



        if(singleButtonMode){
            positiveButton.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
            neutralButton.setVisibility(View.VISIBLE);
        }else{

            neutralButton.setVisibility(View.GONE);
            positiveButton.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);

        }

        // All three buttons share onClick, including those hidden by the current mode.
        neutralButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);

        return view;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.positive_btn && listener != null) {
            listener.onButtonClicked(DialogListener.DialogButton.POSITIVE, "generic_fragment");
            // Clearing the listener before dismiss() stops the onDismiss that follows from
            // reporting a second, NEUTRAL result.
            listener = null;
        } else if (v.getId() == R.id.negative_btn && listener != null) {
            listener.onButtonClicked(DialogListener.DialogButton.NEGATIVE, "generic_fragment");
            listener = null;
        } else if (v.getId() == R.id.neutral_btn) {

            if (listener != null){
                listener.onButtonClicked(DialogListener.DialogButton.NEUTRAL, "generic_fragment");
                listener = null;
            }
        }

        // dismiss runs on every click path, including a neutral click with no listener.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // dismissed without a button press: report it as neutral
        if (listener != null){
            listener.onButtonClicked(DialogListener.DialogButton.NEUTRAL, "generic_fragment");
            listener = null;
        }

    }

}
