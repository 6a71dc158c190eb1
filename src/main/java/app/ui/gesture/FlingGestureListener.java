/*
 * Turns flings into SwipeListener calls when handed to a GestureDetector. The larger of the
 * horizontal and vertical movement picks the axis, and a fling counts only when it moves over 100
 * pixels at over 100 pixels per second along that axis. Horizontal flings call onSwipeRight or
 * onSwipeLeft, while vertical ones are reported as handled without a callback.
 */
package app.ui.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.ui.callback.SwipeListener;

public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

    public SwipeListener listener;

    public FlingGestureListener(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

        boolean result = false;

        try {
            float diffY = event2.getY() - event1.getY();
            float diffX = event2.getX() - event1.getX();

            // Equal movement, such as diffX = diffY = 150, falls to the vertical branch.
            if (Math.abs(diffX) > Math.abs(diffY)) {

                //the swipe is horizontal
                if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                    if (diffX > 0) {
                        listener.onSwipeRight();
                    } else {
                        listener.onSwipeLeft();
                    }
                    result = true;
                }

            } else if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {

                //the swipe is vertical
                if (diffY > 0) {
                    // swipe down
                } else {
                    // swipe up
                }

                result = true;
            }
        } catch (Exception exception) {
            // Any exception, including one thrown by the listener, is printed, and the fling is
            // reported as unhandled.
            exception.printStackTrace();
        }

        return result;
    }
}
