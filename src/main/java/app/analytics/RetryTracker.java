/*
 * Defines a persistent event with no payload, run on the IO executor and listing the sync
 * dependency name. The private constructor makes create() the only way to build one.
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

public final class RetryTracker extends BaseEvent<Void> {

    public static final String NAME = EventNames.RETRY_TRACKER;

    private static final Logger TRACKER = LoggerFactory.getInstance().createLogger("Tracker", NAME);

    /**
     * Public and mutable; each new instance starts at 1, and nothing in this class changes it.
     */
    public int count = 1;

    private RetryTracker() {
        super(NAME, Arrays.asList(EventNames.SYNC_DEPENDENCY), Persistence.Persistent, ExecutorType.IO, TRACKER);
    }

    public static Event create() {
        return new RetryTracker();
    }
}
