/*
 * Serves as the base for the app's bottom-sheet dialogs, and GenericDialogFragment is built on it.
 * Callers set the public listener for subclasses to report to. hostContext is filled in onAttach,
 * which the fragment lifecycle runs before onPause reads it.
 */
package app.ui.player;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.ui.listeners.BaseActivity;
import app.ui.callback.DialogListener;

import com.brilerix.academy.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Base bottom sheet: keeps the host context, hides the keyboard in onPause, and expands the sheet once
 * after its first layout.
 */
public class BottomSheetFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {



    public DialogListener listener;
    public Context hostContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        hostContext = context;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A detached View stands in when the fragment has no view; otherwise the focused child is
        // used, which is null when nothing inside has focus.
        View view = new View(hostContext);
        if(getView() != null)
            view = getView().findFocus();


        // Only a BaseActivity host offers hideKeyboard, so any other host leaves the keyboard as
        // it is.
        if(hostContext instanceof BaseActivity){
            ((BaseActivity)hostContext).hideKeyboard(view);

        }

        }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        view.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewTreeObserver obs = view.getViewTreeObserver();
                        // Removing the listener on its first call makes the expand run once; if it
                        // were kept, each later layout pass would force the sheet back to
                        // expanded.
                        if (obs != null) obs.removeOnGlobalLayoutListener(this);


                        com.google.android.material.bottomsheet.BottomSheetDialog dialog = (com.google.android.material.bottomsheet.BottomSheetDialog) getDialog();
                        if(dialog == null) return;



                        // design_bottom_sheet is the Material id of the sheet container inside
                        // BottomSheetDialog, and the behavior is read from that view.
                        FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
                        if(bottomSheet == null) return;



                        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                        // expanded state
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);


                    }
                });
    }



}
