/*
 * Returns whatever ClassNameResolver.resolve produces for the class name that AboutViewModelName
 * supplies.
 */
package app.settings.about;

import provider.ViewModelSource;
import resolver.ClassNameResolver;

public final class AboutViewModelNameResolver implements ViewModelSource {

    public static String getViewModelClassName() {
        return ClassNameResolver.resolve(AboutViewModelName.getClassName());
    }
}
