/*
 * Receives the horizontal fling results from both gesture listeners in app.ui.gesture.
 */
package app.ui.callback;

public interface SwipeListener {
    void onSwipeRight();

    void onSwipeLeft();
}
