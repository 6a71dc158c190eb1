package app.ui.callback;

/**
 * Gives read and write access to a text value; setText2 is the setter.
 */
public interface TextHolder {
    String getText();
    void setText2(String text);
}
