/*
 * Attaches itself as a view's touch listener and feeds every touch into a GestureDetector driven
 * by the inner TouchGestureListener. That listener applies the same rules as FlingGestureListener:
 * the dominant axis decides, and both movement and velocity must exceed 100. Horizontal flings
 * call the SwipeListener, and vertical ones go to the empty onSwipeTop and onSwipeBottom methods.
 * Constructing the object is enough to wire it up, and it replaces any touch listener the view
 * already had.
 */
package app.ui.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.ui.callback.SwipeListener;

public class SwipeTouchListener implements View.OnTouchListener {

    public final GestureDetector gestureDetector;
    public SwipeListener listener;

    public SwipeTouchListener(Context context, View view, SwipeListener l) {
        this.gestureDetector = new GestureDetector(context, new TouchGestureListener());
        view.setOnTouchListener(this);
        this.listener = l;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's return value tells the view whether this event was consumed; for the down
        // event, that value comes from onDown.
        return this.gestureDetector.onTouchEvent(event);
    }

    public class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims the gesture from its down event. Otherwise the view stops
            // receiving the later move and up events, and onFling never fires.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            boolean result = false;

            try {
                float diffY = event2.getY() - event1.getY();
                float diffX = event2.getX() - event1.getX();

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
                        onSwipeBottom();
                    } else {

                        onSwipeTop();
                    }
                    result = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return result;
        }
    }

    private void onSwipeTop() {

    }

    private void onSwipeBottom() {
        
    }
}
