package fragmentinjection;

import com.telmerio.android.tv.ui.fragments.FeedbackInfoFragment;

/**
 * HiltFragment casts its component to this type to inject itself as a FeedbackInfoFragment.
 */
public interface FragmentInjector {
    void injectFeedbackInfoFragment(FeedbackInfoFragment fragment);
}
