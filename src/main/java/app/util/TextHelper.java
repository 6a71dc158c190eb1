/*
 * Two stateless string helpers: one joins text and a number with no separator, the other returns a
 * builder already seeded with text.
 */
package app.util;

public final class TextHelper {

    // The text followed by the number, e.g. ("Error Code:", 500) gives "Error Code:500".
    public static String concat(String text, int value) {
        return text + value;
    }

    // A builder that already holds the text, for callers that append the rest.
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
