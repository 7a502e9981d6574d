/*
 * Integer attribute ID constants; each value also appears in StyleableIds.styleableTen.
 */
package app.resources;

public final class AttrIds {
    public static final int attrFirst = 2130968683;
    public static final int attrSecond = 2130969317;
    public static final int attrThird = 2130969337;
}
