package com.telmerio.android.tv.settings.feedback;

public final class FeedbackViewModelKeyProvider implements ii.a_2 {
    /**
     * The key comes from the class name string, so moving FeedbackViewModel means updating
     * FeedbackViewModelClassName as well.
     */
    public static String getViewModelKey() {
        return hi.b_2.c(FeedbackViewModelClassName.getViewModelClassName());
    }
}
