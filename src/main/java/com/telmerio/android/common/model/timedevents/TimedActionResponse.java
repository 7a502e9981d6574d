/*
 * Holds a list of action strings; the setter stores the given list reference, and it stays null
 * until set.
 */
package com.telmerio.android.common.model.timedevents;

import java.util.List;

public class TimedActionResponse {

    private List<String> mActions;

    public TimedActionResponse() {

    }

    public List<String> getActions() {
        return mActions;
    }

    public void setActions(List<String> aAction) {
        mActions = aAction;
    }
}
