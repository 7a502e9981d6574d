/*
 * Displays the first banner of a channel's list and reports what the user does with it.
 * onViewCreated finds the views and attaches focus and click listeners. showBanners then fills the
 * title and message, builds the background, and chooses a layout: either a thumbnail that may act
 * as the action, or a text action button with an optional icon. It links D-pad focus to match the
 * layout. Dismiss and action clicks send analytics and reach the host's BannerListener.
 * showBanners needs onViewCreated to have run first, since it uses the looked-up views.
 */
package com.telmerio.android.tv.ui.banners;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import analytics3.AnalyticsTracker;

import app.device.ImageLoaderManager;
import app.device.StringHelper;

import kotlin.Unit;

import com.telmerio.android.common.model.content.Channel;
import com.elvivo.newsnation.R;

import java.util.ArrayList;

public class ChannelBannerFragment extends Fragment {
    /**
     * Host callback. While it is null, clicks still send analytics but nothing else happens.
     */
    private BannerListener listener;

    /**
     * The banner on screen. It stays null until showBanners gets a non-empty list, and both click
     * listeners ignore clicks while it is null.
     */
    private Channel.Banner banner;
    private View background;
    private ViewGroup thumbnailContainer;
    private ImageView thumbnail;
    private ImageView thumbnailPlayOverlay;
    private View actionButton;
    private ImageView actionButtonIcon;
    private TextView actionButtonText;
    private ImageView dismissButton;
    private TextView title;
    private TextView message;

    public interface BannerListener {
        // Called when the user presses the dismiss button.
        void onDismiss(Channel.Banner banner);
        // Called when the user activates the banner's action; the implementer carries it out.
        void onAction(Channel.Banner banner);
    }

    /**
     * Scales the view to 110% on focus and back to 100% on blur over 150 ms. The thumbnail uses
     * this instead of a colour change.
     */
    private static void animateFocusScale(View v, boolean focused) {
        if (focused) {
            v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150);
        } else {
            v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150);
        }
    }

    private void updateActionFocusColors(View v, boolean focused) {
        if (focused) {
            actionButtonText.setTextColor(Color.BLACK);
            actionButtonIcon.setColorFilter(Color.BLACK);
        } else {
            actionButtonText.setTextColor(Color.WHITE);
            actionButtonIcon.setColorFilter(Color.WHITE);
        }
    }

    private void updateDismissFocusColor(View v, boolean focused) {
        if (focused) {
            dismissButton.setColorFilter(Color.BLACK);
        } else {
            dismissButton.setColorFilter(Color.WHITE);
        }
    }

    /**
     * Tries the thumbnail, then the action button, then the dismiss button. The dismiss button is
     * the fallback because showBanners never hides it.
     */
    public void requestDefaultFocus() {
        if (thumbnailContainer.getVisibility() == View.VISIBLE) {
            thumbnailContainer.requestFocus();
        } else if (actionButton.getVisibility() == View.VISIBLE) {
            actionButton.requestFocus();
        } else {
            dismissButton.requestFocus();
        }
    }

    /**
     * Only the first element is shown. Null or empty input returns before touching the views,
     * leaving any earlier banner in place.
     */
    public void showBanners(ArrayList<Channel.Banner> banners) {
        if (banners == null || banners.isEmpty()) {
            return;
        }

        banner = banners.get(0);

        // Clearing first means a banner without a title or message does not keep the previous
        // banner's text.
        title.setText("");
        message.setText("");

        if (banner.getTitle() != null) {
            title.setText(banner.getTitle());
        }
        if (banner.getMessage() != null) {
            message.setText(banner.getMessage());
        }

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);

        // The list is read as red, green, blue, alpha, with index 3 passed as alpha. For example,
        // [255, 0, 0, 128] gives half-transparent red. A null list or one with fewer than four
        // entries uses the fixed fallback colour.
        if (banner.getBackgroundColor() != null && banner.getBackgroundColor().size() >= 4) {
            drawable.setColor(Color.argb(
                    banner.getBackgroundColor().get(3),
                    banner.getBackgroundColor().get(0),
                    banner.getBackgroundColor().get(1),
                    banner.getBackgroundColor().get(2)
            ));
        } else {
            drawable.setColor(Color.rgb(82,45,39));
            // setAlpha takes 0 to 255, so 12 leaves the fallback colour about 5% opaque.
            drawable.setAlpha(12);
        }

        // A non-empty thumbnail wins over the action button, and the message then gets 3 lines
        // instead of 5.
        if (!StringHelper.isNullOrEmpty(banner.getThumbnail())) {
            thumbnailContainer.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);
            message.setMaxLines(3);

            ImageLoaderManager.Companion.getInstance().load(
                    banner.getThumbnail(),
                    thumbnail,
                    R.drawable.placeholder_landscape_vertical,
                    null,
                    null
            );

            // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
            // the top two corners are rounded.
            drawable.setCornerRadii(new float[]{
                    5.0f, 5.0f,
                    5.0f, 5.0f,
                    0, 0,
                    0, 0
            });
            background.setBackground(drawable);

            // A "display" action, or none (no URI or no host), makes the thumbnail
            // non-interactive.
            String host = banner.getActionUri() == null ? null : Uri.parse(banner.getActionUri()).getHost();
            if (host == null || host.equals("display")) {
                thumbnailContainer.setClickable(false);
                thumbnailContainer.setFocusable(false);
                thumbnailContainer.setOnFocusChangeListener(null);
                thumbnailContainer.setOnClickListener(null);

                thumbnailPlayOverlay.setVisibility(View.GONE);

                // The thumbnail can't take focus, so left from the dismiss button stays on it.
                dismissButton.setNextFocusLeftId(R.id.banner_dismiss_button);
            } else {
                thumbnailContainer.setClickable(true);
                thumbnailContainer.setFocusable(true);
                thumbnailContainer.setOnFocusChangeListener(thumbnailFocusListener);
                thumbnailContainer.setOnClickListener(actionClickListener);

                thumbnailPlayOverlay.setVisibility(View.VISIBLE);

                // Left from the dismiss button goes to the thumbnail.
                dismissButton.setNextFocusLeftId(R.id.banner_thumbnail_container);
            }
        } else {
            thumbnailContainer.setVisibility(View.GONE);
            message.setMaxLines(5);

            // With no thumbnail, all four corners get the 5-pixel radius.
            drawable.setCornerRadii(new float[]{
                    5.0f, 5.0f,
                    5.0f, 5.0f,
                    5.0f, 5.0f,
                    5.0f, 5.0f,
            });
            background.setBackground(drawable);

            // The button appears only when there is button text. The icon is a further option,
            // loaded with callbacks that tint it or hide it on failure.
            if (!StringHelper.isNullOrEmpty(banner.getButtonText())) {
                actionButton.setVisibility(View.VISIBLE);
                actionButtonText.setText(banner.getButtonText());

                // Since we have an action button, we want to navigate the dismiss button to that.
                dismissButton.setNextFocusLeftId(R.id.banner_action_button);

                if (!StringHelper.isNullOrEmpty(banner.getButtonIconUrl())) {
                    actionButtonIcon.setVisibility(View.VISIBLE);
                    ImageLoaderManager.Companion.getInstance().load(
                            banner.getButtonIconUrl(),
                            actionButtonIcon,
                            null,
                            this::onActionIconLoaded,
                            this::onActionIconFailed
                    );
                } else {
                    actionButtonIcon.setVisibility(View.GONE);
                }
            } else {
                actionButton.setVisibility(View.GONE);

                // Without an action button, left from the dismiss button stays on it.
                dismissButton.setNextFocusLeftId(R.id.banner_dismiss_button);
            }
        }

        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }

        // The up link is set only when the action button is shown, pointing to the thumbnail if
        // visible, otherwise to the dismiss button.
        if (actionButton.getVisibility() == View.VISIBLE) {
            if (thumbnailContainer.getVisibility() == View.VISIBLE) {
                // If we have a thumbnail to focus on, we want the action button to navigate to it.
                actionButton.setNextFocusUpId(R.id.banner_thumbnail_container);
            } else {
                // Without a thumbnail, up from the action button goes to the dismiss button.
                actionButton.setNextFocusUpId(R.id.banner_dismiss_button);
            }
        }
    }

    /**
     * Lets the host handle key presses on the dismiss button. This replaces any earlier key
     * listener on that view.
     */
    public void setDismissKeyListener(View.OnKeyListener listener) {
        dismissButton.setOnKeyListener(listener);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    /**
     * These listener fields are initialised with the fragment, so they exist before onViewCreated
     * and showBanners attach them.
     */
    private View.OnFocusChangeListener thumbnailFocusListener = (v, focused) -> {
        animateFocusScale(v, focused);
    };

    private View.OnFocusChangeListener actionFocusListener = (v, focused) -> {
        updateActionFocusColors(v, focused);
    };

    private View.OnFocusChangeListener dismissFocusListener = (v, focused) -> {
        updateDismissFocusColor(v, focused);
    };

    /**
     * Dismissal sends a DISMISSED_BANNER click event, whereas the action path calls
     * logBannerClicked.
     */
    private View.OnClickListener dismissClickListener = (v) -> {
        if (banner == null) {
            return;
        }

        AnalyticsTracker.getInstance().sendBannerClickEvent(
                banner.getId(),
                "DISMISSED_BANNER"
        );

        if (listener != null) {
            listener.onDismiss(banner);
        }
    };

    /**
     * Shared by the action button and, when the action URI has a host other than display, by the
     * thumbnail.
     */
    private View.OnClickListener actionClickListener = (v) -> {
        if (banner == null) {
            return;
        }

        AnalyticsTracker.getInstance().logBannerClicked(banner.getId());

        if (listener != null) {
            listener.onAction(banner);
        }
    };

    /**
     * Returns Unit because the image loader's callbacks are Kotlin functions.
     */
    private Unit onActionIconLoaded() {
        // If the button already has focus when the icon arrives, the icon gets the focused black
        // tint.
        if (actionButton.isFocused()) {
            actionButtonIcon.setColorFilter(Color.BLACK);
        }
        return Unit.INSTANCE;
    }

    private Unit onActionIconFailed() {
        // A failed icon load hides the icon, so the button shows text only.
        actionButtonIcon.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_channel_banner, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        background = view.findViewById(R.id.banner_background);
        thumbnailContainer = view.findViewById(R.id.banner_thumbnail_container);
        thumbnail = view.findViewById(R.id.banner_thumbnail);
        thumbnailPlayOverlay = view.findViewById(R.id.banner_thumbnail_play_overlay);
        dismissButton = view.findViewById(R.id.banner_dismiss_button);
        title = view.findViewById(R.id.banner_title);
        message = view.findViewById(R.id.banner_message);
        actionButton = view.findViewById(R.id.banner_action_button);
        actionButtonIcon = view.findViewById(R.id.banner_action_button_icon);
        actionButtonText = view.findViewById(R.id.banner_action_button_text);

        // Button listeners are attached once here. showBanners changes only the thumbnail's
        // listeners, per banner.
        actionButton.setOnFocusChangeListener(actionFocusListener);
        actionButton.setOnClickListener(actionClickListener);

        dismissButton.setOnFocusChangeListener(dismissFocusListener);
        dismissButton.setOnClickListener(dismissClickListener);
    }
}
