package app.api.model;

// wrapper to hold a String value
public class StringHolder {
    /**
     * Mutable field, so a string can be passed back through the holder.
     */
    public String value;
}
