/*
 * Fills a RecyclerView with muted-tag rows and picks a holder kind from each item's type: header,
 * tag row or empty-list placeholder. The list, context and listener are set once and shared by
 * every bind. onCreateViewHolder records each header's inflated top margin, so that
 * onBindViewHolder can restore it when a recycled header lands at position 0. Tag rows forward
 * clicks and focus changes to the listener and restyle their text and icon on focus.
 */
package app.ui.muted;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telmerio.android.common.model.content.Source;
import com.telmerio.android.common.model.content.Tag;
import com.elvivo.newsnation.R;

import java.util.List;

import app.device.DimensionUtils;
import app.util.MutedTagItem;
import dialog.MutedTagListener;

public class MutedTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MutedTagItem> items;
    private Context context;
    private MutedTagListener listener;

    public MutedTagsAdapter(Context context, List<MutedTagItem> items, MutedTagListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the framework never calls the position-indexed
        // methods below, which read the list without a null check.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        MutedTagItem item = items.get(position);
        // This value selects the branch in onCreateViewHolder; for example, type 1 or 2 yields a
        // TagViewHolder.
        return item.getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MutedTagItem item = items.get(position);
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.headerText.setText(item.getTitle());
            // Headers after the first get a 20dp top gap. Because holders are recycled, the else
            // branch must restore the inflated margin, or a header reused at position 0 would keep
            // the gap.
            if (position != 0) {
                View itemView = headerViewHolder.itemView;
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                int margins = DimensionUtils.dpToPx(20, context);
                layoutParams.setMargins(0, margins, 0, 0);
                itemView.setLayoutParams(layoutParams);
            } else {
                View itemView = headerViewHolder.itemView;
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParams.topMargin = headerViewHolder.defaultTopMargin;
                itemView.setLayoutParams(layoutParams);
            }
        } else if (holder instanceof TagViewHolder) {
            TagViewHolder tagViewHolder = (TagViewHolder) holder;
            Tag tag = item.getTag();
            // Source tags get an "@" prefix and all other tags get "#", through the same
            // tag_placeholder format string.
            if (tag instanceof Source) {
                tagViewHolder.tagText.setText(context.getString(R.string.tag_placeholder, "@", tag.getTag()));
            } else {
                tagViewHolder.tagText.setText(context.getString(R.string.tag_placeholder, "#", tag.getTag()));
            }
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // between muted and unmuted items.
            if (item.isMuted()) {
                tagViewHolder.muteIcon.setVisibility(View.VISIBLE);
            } else {
                tagViewHolder.muteIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // 0: header, 1 and 2: tag rows, 4: empty list in settings, anything else: empty list elsewhere
        switch (viewType) {
            case 0:
                itemView = inflater.inflate(R.layout.dialog_muted_header_item, parent, false);
                HeaderViewHolder headerHolder = new HeaderViewHolder(itemView);
                // Read right after inflation, before any bind changes it; only headers created
                // here get this value, and otherwise it stays 0.
                headerHolder.defaultTopMargin = ((RecyclerView.LayoutParams) itemView.getLayoutParams()).topMargin;
                return headerHolder;
            case 1:
            case 2:
                itemView = inflater.inflate(R.layout.dialog_muted_list_item, parent, false);
                return new TagViewHolder(itemView, listener);
            // Putting default before case 4 does not affect matching: type 4 still reaches its own
            // case.
            default:
                itemView = inflater.inflate(R.layout.dialog_muted_non_settings_empty_item, parent, false);
                return new EmptyViewHolder(itemView);
            case 4:
                itemView = inflater.inflate(R.layout.dialog_muted_settings_empty_item, parent, false);
                return new EmptyViewHolder(itemView);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView headerText;
        int defaultTopMargin;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.header_text);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnFocusChangeListener {

        TextView tagText;
        ImageView muteIcon;
        private MutedTagListener listener;

        /**
         * The holder registers itself as both click and focus listener on the row, so each event
         * reaches the MutedTagListener with this holder as the argument.
         */
        public TagViewHolder(View itemView, MutedTagListener mutedTagListener) {
            super(itemView);
            tagText = itemView.findViewById(R.id.muted_item_tag_text);
            muteIcon = itemView.findViewById(R.id.mute_item_icon);
            listener = mutedTagListener;
            itemView.setOnClickListener(this);
            itemView.setOnFocusChangeListener(this);
        }

        public ImageView getMuteIcon() {
            return muteIcon;
        }

        @Override
        public void onClick(View v) {
            // A null listener is allowed, and clicks are then ignored.
            if (listener != null)
                listener.onItemClick(this);
        }

        @Override
        public void onFocusChange(View v, boolean b) {
            // The listener is told on both gaining and losing focus, but it does not receive the
            // flag b; only the styling below depends on it.
            if (listener != null)
                listener.onItemFocus(this);

            // A focused row shows ic_mute_tags_menu with blue text, and an unfocused row shows
            // ic_mute_focused with gray text. Only the image changes here; visibility stays as
            // onBindViewHolder set it.
            if (b) {
                Drawable unmuted = ResourcesCompat.getDrawable(v.getResources(), R.drawable.ic_mute_tags_menu, null);
                muteIcon.setImageDrawable(unmuted);
                tagText.setTextColor(v.getResources().getColor(R.color.primary_blue));
            } else {
                Drawable unmuted = ResourcesCompat.getDrawable(v.getResources(), R.drawable.ic_mute_focused, null);
                muteIcon.setImageDrawable(unmuted);
                tagText.setTextColor(v.getResources().getColor(R.color.primary_gray));
            }
        }
    }
}
