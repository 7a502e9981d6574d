/*
 * Binds settings_dialog to typed fields: inflate creates the layout and passes it to bind, which
 * needs all five children and a LinearLayout root, checking them in alphabetical order of their
 * ids and naming the first absent one in a NullPointerException.
 */
package app.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.elvivo.newsnation.R;

/**
 * Views of settings_dialog: title, description, option list and the focusable label.
 */
public final class SettingsDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView focusLabel;

  @NonNull
  public final FrameLayout focusTarget;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  private SettingsDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView descriptionView,
      @NonNull TextView focusLabel, @NonNull FrameLayout focusTarget,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.focusLabel = focusLabel;
    this.focusTarget = focusTarget;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the inflated view rather than the parent comes back, while a
    // non-null parent still shapes its layout params.
    View root = inflater.inflate(R.layout.settings_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDialogBinding bind(@NonNull View rootView) {
    // The id of the latest lookup, so the exception names the first missing view.
    int id;
    // A break leaves this block with id naming the failed lookup and falls through to the throw.
    missingId: {
      id = R.id.description_view;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.focus_label;
      TextView focusLabel = ViewBindings.findChildViewById(rootView, id);
      if (focusLabel == null) {
        break missingId;
      }

      id = R.id.focus_target;
      // A focus_target of another view type fails here with ClassCastException.
      FrameLayout focusTarget = ViewBindings.findChildViewById(rootView, id);
      if (focusTarget == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout, or ClassCastException is thrown.
      return new SettingsDialogBinding((LinearLayout) rootView, descriptionView, focusLabel,
          focusTarget, recyclerView, titleView);
    }
    // For example, a layout lacking title_view but holding the other four fails naming title_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
