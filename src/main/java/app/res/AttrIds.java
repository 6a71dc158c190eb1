/*
 * Two fixed tables of seven int values each, exposed as public arrays.
 */
package app.res;

public final class AttrIds {
    public static final int[] layoutAttrs = {2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356};
    public static final int[] themeAttrs = {2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766};
}
