/*
 * Event type whose payload is a String paired with an Integer, registered under
 * EventNames.integerTrackerName for the same two event names that StringBooleanTracker uses.
 */
package analytics.trackers;

import android.util.Pair;

import events.BaseEvent;
import events.Event;
import events.EventNames;

import java.util.Arrays;

import persistence.Persistence;
import executors.ExecutorType;
import logging.LoggerFactory;
import log.Logger;

public final class StringIntegerTracker extends BaseEvent<Pair<String, Integer>> {

    public static final String trackerName = EventNames.integerTrackerName;
    /**
     * Reads trackerName while the class initializes; static fields initialize in declaration
     * order, so trackerName is already set here.
     */
    private static final Logger logger = LoggerFactory.getInstance().getLogger("Tracker", trackerName);

    private long lastSentTime = 0;

    private StringIntegerTracker() {
        super(trackerName, Arrays.asList(EventNames.firstEvent, EventNames.secondEvent),
                Persistence.Persistent, ExecutorType.IO, logger);
    }

    /**
     * The constructor is private, so this is the only way to build one, and callers see it only as
     * an Event.
     */
    public static Event create() {
        return new StringIntegerTracker();
    }
}
