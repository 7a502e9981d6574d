/*
 * Binds fragment_ticket_qr: both inflate overloads lead to bind, which finds the three children in
 * the order image, spinner, error text and returns a binding only when all are present.
 */
package app.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.elvivo.newsnation.R;

/**
 * Views of fragment_ticket_qr: the QR image, its spinner and its error text.
 */
public final class FragmentTicketQrBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivQr;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView qrError;

  private FragmentTicketQrBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivQr,
      @NonNull ProgressBar loading, @NonNull TextView qrError) {
    this.rootView = rootView;
    this.ivQr = ivQr;
    this.loading = loading;
    this.qrError = qrError;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketQrBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation; the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand keeps the returned root as the inflated view,
    // which bind needs.
    View root = inflater.inflate(R.layout.fragment_ticket_qr, parent, false);
    if (attachToParent) {
      // Throws when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketQrBinding bind(@NonNull View rootView) {
    // The id of the latest lookup, so the exception names the first missing view.
    int id;
    // Lookups stop at the first absent child, so with no iv_qr neither loading nor qr_error is
    // looked up.
    missingId: {
      id = R.id.iv_qr;
      ImageView ivQr = ViewBindings.findChildViewById(rootView, id);
      if (ivQr == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.qr_error;
      TextView qrError = ViewBindings.findChildViewById(rootView, id);
      if (qrError == null) {
        break missingId;
      }

      // Only a FrameLayout root passes this cast.
      return new FragmentTicketQrBinding((FrameLayout) rootView, ivQr, loading, qrError);
    }
    // Becomes the exception text, e.g. the full name of qr_error when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
