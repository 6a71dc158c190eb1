/*
 * Holds one shared constant: the sixteen lowercase hexadecimal digits in order.
 */
package app.stream;

public final class Utils {
    // Hex digits; PooledInputStream reads this only to initialize the class.
    public static final char[] CHARS = "0123456789abcdef".toCharArray();
}
