package app.util;

import com.telmerio.android.common.model.content.Tag;

/**
 * A row of the content-mute list: its tag (none for an empty row), title, whether it is marked to be
 * muted, and its row type (0 header, 1 source, 2 topic, 3 and 4 empty).
 */
public class MutedTagItem {
    private final Tag tag;
    private final String title;
    private boolean muted;
    private final int type;

    public MutedTagItem(Tag tag, String title, boolean muted, int type) {
        this.tag = tag;
        this.title = title;
        this.muted = muted;
        this.type = type;
    }

    public Tag getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public int getType() {
        return type;
    }
}
