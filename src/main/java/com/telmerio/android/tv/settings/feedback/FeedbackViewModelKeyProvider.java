/*
 * Dagger factory that provides the feedback view-model key, which is the class name string, after
 * a not-null check on the provided value.
 */
package com.telmerio.android.tv.settings.feedback;

public final class FeedbackViewModelKeyProvider implements dagger.internal.Factory<String> {
    public static String getViewModelKey() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(FeedbackViewModelClassName.getViewModelClassName());
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
