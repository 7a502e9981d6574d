/*
 * Wraps a list of calendars; with no setter, mCalendars is only filled by deserialization and
 * stays null if absent.
 */
package com.telmerio.android.common.model.content.networkresponse;

import com.telmerio.android.common.model.content.HSCalendar;

import java.util.List;

public class CalendarResponseObject {

    private List<HSCalendar> mCalendars;

    public List<HSCalendar> getCalendars() {
        return mCalendars;
    }

}
