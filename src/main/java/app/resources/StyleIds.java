/*
 * Four style ID constants with consecutive values, each exactly one above the previous.
 */
package app.resources;

public final class StyleIds {
    public static final int styleFirst = 2131951939;
    public static final int styleSecond = 2131951940;
    public static final int styleThird = 2131951941;
    public static final int styleFourth = 2131951942;
}
