/*
 * Declares the injection hook that fills a FeedbackActivity's dependencies.
 */
package com.telmerio.android.tv.ui.activities;

public interface FeedbackActivityInjector {
    void inject(FeedbackActivity activity);
}
