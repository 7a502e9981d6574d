/*
 * Supplies the fully qualified FeedbackViewModel class name as a fixed string.
 */
package com.telmerio.android.tv.settings.feedback;

public final class FeedbackViewModelClassName {
    public static String getViewModelClassName() {
        return "com.telmerio.android.tv.settings.feedback.FeedbackViewModel";
    }
}
