/*
 * Defines a persistent event with no payload, run on the IO executor and listing the same sync
 * dependency name as RetryTracker. Instances come only from create().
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

public final class SyncTracker extends BaseEvent<Void> {

    public static final String NAME = EventNames.SYNC_TRACKER;

    private static final Logger TRACKER = LoggerFactory.getInstance().createLogger("Tracker", NAME);

    /**
     * Public and mutable; it starts at 1 per instance, and nothing here updates it.
     */
    public int count = 1;

    private SyncTracker() {
        super(NAME, Arrays.asList(EventNames.SYNC_DEPENDENCY), Persistence.Persistent, ExecutorType.IO, TRACKER);
    }

    public static Event create() {
        return new SyncTracker();
    }
}
