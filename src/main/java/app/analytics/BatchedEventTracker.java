/*
 * Declares a persistent event with a payload of a pair of objects, run on the IO executor and
 * listing six batch dependency names. Instances come only from create(), since the constructor is
 * private.
 */
package app.analytics;

import android.util.Pair;

import java.util.Arrays;

import executor.ExecutorType;
import log.Logger;
import logging.LoggerFactory;
import persistence.Persistence;
import tracking.BaseEvent;
import tracking.Event;
import tracking.EventNames;

public final class BatchedEventTracker extends BaseEvent<Pair<Object, Object>> {

    public static final String NAME = EventNames.BATCHED_EVENT_TRACKER;

    private static final Logger TRACKER = LoggerFactory.getInstance().createLogger("Tracker", NAME);

    private int attempts = 1;

    private BatchedEventTracker() {
        // Passes to the base event the name, the six dependency names in this fixed order, the
        // persistence mode, the executor and the shared "Tracker" logger.
        super(NAME,
                Arrays.asList(EventNames.FIRST_BATCH_DEPENDENCY, EventNames.SECOND_BATCH_DEPENDENCY,
                        EventNames.THIRD_BATCH_DEPENDENCY, EventNames.FOURTH_BATCH_DEPENDENCY,
                        EventNames.FIFTH_BATCH_DEPENDENCY, EventNames.SIXTH_BATCH_DEPENDENCY),
                Persistence.Persistent,
                ExecutorType.IO,
                TRACKER);
    }

    public static Event create() {
        return new BatchedEventTracker();
    }
}
