package composemenu;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MenuWidgetViewModelKeyProvider implements Factory<String> {
    /**
     * Returns the key for this view model.
     */
    public static String getViewModelKey() {
        return Preconditions.checkNotNullFromProvides("com.telmerio.android.tv.ui.compose.widgets.menu.MenuWidgetViewModel");
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
