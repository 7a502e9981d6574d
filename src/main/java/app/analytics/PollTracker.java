/*
 * Defines a persistent event with no payload (Void), run on the IO executor. Its only listed
 * dependency is the batched event tracker's name. The private constructor leaves create() as the
 * only way to build one.
 */
package app.analytics;

import java.util.Arrays;

import executor.ExecutorType;
import log.Logger;
import logging.LoggerFactory;
import persistence.Persistence;
import tracking.BaseEvent;
import tracking.Event;
import tracking.EventNames;

public final class PollTracker extends BaseEvent<Void> {

    public static final String NAME = EventNames.POLL_TRACKER;

    private static final Logger TRACKER = LoggerFactory.getInstance().createLogger("Tracker", NAME);

    private long lastTimestamp = 0;

    private PollTracker() {
        super(NAME, Arrays.asList(EventNames.BATCHED_EVENT_TRACKER), Persistence.Persistent, ExecutorType.IO, TRACKER);
    }

    public static Event create() {
        return new PollTracker();
    }
}
