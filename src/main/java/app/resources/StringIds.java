/*
 * Four string ID constants with consecutive values, each exactly one above the previous.
 */
package app.resources;

public final class StringIds {
    public static final int stringFirst = 2131886081;
    public static final int stringSecond = 2131886082;
    public static final int stringThird = 2131886083;
    public static final int stringFourth = 2131886084;
}
