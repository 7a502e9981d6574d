/*
 * Supplies, through Dagger's Factory interface, the about view model's key, which is the class
 * name AboutViewModelName reports and must not be null.
 */
package about;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.settings.about.AboutViewModelName;

public final class AboutViewModelKeyProvider implements Factory<String> {
    /**
     * Returns the key for this view model.
     */
    public static String getViewModelKey() {
        return Preconditions.checkNotNullFromProvides(AboutViewModelName.getClassName());
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
