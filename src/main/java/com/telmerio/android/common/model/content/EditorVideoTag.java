package com.telmerio.android.common.model.content;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The editor's label on a video: one shown beside the title and one on the video card. Either may
 * be null.
 */
public class EditorVideoTag {

    @SerializedName("title")
    private EditorTagTextAndBackground mEditorTagForTitle;
    @SerializedName("thumbnail")
    private EditorTagTextAndBackground mEditorTagForVideoCard;

    public EditorTagTextAndBackground getEditorTagForTitle() {
        return mEditorTagForTitle;
    }

    public void setEditorTagForTitle(EditorTagTextAndBackground editorTagForTitle) {
        mEditorTagForTitle = editorTagForTitle;
    }

    public EditorTagTextAndBackground getEditorTagForVideoCard() {
        return mEditorTagForVideoCard;
    }

    public void setEditorTagForVideoCard(EditorTagTextAndBackground editorTagForVideoCard) {
        mEditorTagForVideoCard = editorTagForVideoCard;
    }

    /**
     * The label text and its background colour as R, G, B, A entries.
     */
    public static class EditorTagTextAndBackground {
        private String mText;
        private List<Integer> mBackgroundColor;

        public String getText() {
            return mText;
        }

        public void setText(String text) {
            mText = text;
        }

        public List<Integer> getBackgroundColor() {
            return mBackgroundColor;
        }

        public void setBackgroundColor(List<Integer> backgroundColor) {
            mBackgroundColor = backgroundColor;
        }
    }
}
