/*
 * Holds a single theme ID constant and no other members.
 */
package app.resources;

public final class ThemeIds {
    public static final int themeFirst = 2132017497;
}
