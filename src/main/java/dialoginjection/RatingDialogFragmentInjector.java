package dialoginjection;

import com.telmerio.android.tv.ui.dialogs.rating.RatingDialogFragment;

/**
 * HiltRatingDialogFragment casts its component to this type to inject itself.
 */
public interface RatingDialogFragmentInjector {
    void injectRatingDialogFragment(RatingDialogFragment fragment);
}
