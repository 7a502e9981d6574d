/*
 * Supplies a fixed, fully qualified class name as a string.
 */
package app.settings.about;

public final class AboutViewModelName {

    public static String getClassName() {
        return "com.telmerio.android.tv.ui.settings.about.AboutViewModel";
    }
}
