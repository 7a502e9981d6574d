/*
 * Declares the single hook a component uses to inject FeedbackSetupActivity.
 */
package com.telmerio.android.tv.settings.feedback;

public interface FeedbackSetupInjector {
    void inject(FeedbackSetupActivity activity);
}
