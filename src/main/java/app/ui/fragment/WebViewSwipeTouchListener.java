/*
 * Each MotionEvent goes to the GestureDetector given at construction, whose listener reacts to
 * gestures, and its consumed flag is returned to the view unchanged.
 */
package app.ui.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Passes every touch to gestureDetector and returns its result. The fragment argument is not kept.
 */
public class WebViewSwipeTouchListener implements View.OnTouchListener {

    public final GestureDetector gestureDetector;

    public WebViewSwipeTouchListener(OneMediaFragment f, GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }

}
