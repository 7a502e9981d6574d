package feedbackinfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeedbackInfoViewModelKeyProvider implements Factory<String> {
    /**
     * Returns the key for this view model.
     */
    public static String getViewModelKey() {
        return Preconditions.checkNotNullFromProvides("com.telmerio.android.tv.ui.fragments.FeedbackInfoViewModel");
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
