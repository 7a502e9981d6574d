/*
 * Binds the feedback activity layout, whose root FrameLayout is the only view exposed; inflate
 * builds the hierarchy and hands it to bind, which wraps the root without looking up any children.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.elvivo.newsnation.R;

/**
 * Views of activity_feedback: the frame that holds the feedback fragments (the root).
 */
public final class ActivityFeedbackBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  private ActivityFeedbackBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards; with attachToParent true, a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // A cast of null would pass silently, so this check keeps the binding from holding null views.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
      // The root itself carries this id.
      FrameLayout frameLayout = (FrameLayout) rootView;

    // rootView and frameLayout are the same instance; a root that is not a FrameLayout fails at
    // the cast with ClassCastException.
    return new ActivityFeedbackBinding((FrameLayout) rootView, frameLayout);
  }
}
