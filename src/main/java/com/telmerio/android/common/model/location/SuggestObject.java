package com.telmerio.android.common.model.location;

import java.io.Serializable;

/**
 * A suggestion row: the text shown and the object it stands for. The result is kept out of Gson
 * and Java serialization here; subclasses hold their own typed result.
 */
public abstract class SuggestObject implements Serializable {

    private String mText;
    private transient Object mResult;

    public SuggestObject(String text, Object result) {
        mText = text;
        mResult = result;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public Object getResult() {
        return mResult;
    }
}
