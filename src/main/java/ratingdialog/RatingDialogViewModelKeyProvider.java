package ratingdialog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RatingDialogViewModelKeyProvider implements Factory<String> {
    /**
     * Returns the key for this view model.
     */
    public static String getViewModelKey() {
        return Preconditions.checkNotNullFromProvides("com.telmerio.android.tv.ui.dialogs.rating.RatingDialogViewModel");
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
