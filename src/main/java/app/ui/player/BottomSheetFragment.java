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
 * Base bottom sheet: keeps the host context, hides the keyboard in q0, and expands the sheet once
 * after its first layout.
 */
public class BottomSheetFragment extends c.d.a.c.h.e_2 {



    public DialogListener listener;
    public Context hostContext;

    @Override
    public void i0(Context context) {
        super.i0(context);

        hostContext = context;
    }

    @Override
    public void q0() {
        super.q0();
        View view = new View(hostContext);
        if(I != null)
            view = I.findFocus();


        // The keyboard is hidden only when the host is a BaseActivity.
        if(hostContext instanceof BaseActivity){
            ((BaseActivity)hostContext).hideKeyboard(view);

        }

        }

    @Override
    public void v0(View view, Bundle savedInstanceState) {

        view.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewTreeObserver obs = view.getViewTreeObserver();
                        // The listener removes itself first, so the sheet is expanded once and
                        // later layouts leave the user's drag state alone.
                        if (obs != null) obs.removeOnGlobalLayoutListener(this);


                        c.d.a.c.h.d_2 dialog = (c.d.a.c.h.d_2) h0;
                        // With no dialog or no sheet view yet, this returns without expanding.
                        if(dialog == null) return;



                        FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
                        if(bottomSheet == null) return;



                        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.G(bottomSheet);
                        // expanded state
                        behavior.L(3);


                    }
                });
    }



}
