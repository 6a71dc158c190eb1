/*
 * Callback told which dialog button was pressed, together with a tag string.
 */
package app.ui.callback;

public interface DialogListener {
    void onButtonClicked(DialogButton button, String tag);

    enum DialogButton {
        NEUTRAL, NEGATIVE, POSITIVE, CLOSE_KEYBOARD
    }
}
