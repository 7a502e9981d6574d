/*
 * Defines a one-shot event run on the worker executor and listing the worker dependency name. It
 * carries a key and a value that are fixed at construction and exposed as public final fields.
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

public final class WorkerTracker extends BaseEvent<Void> {

    public static final String NAME = EventNames.WORKER_TRACKER;

    private static final Logger TRACKER = LoggerFactory.getInstance().createLogger("Tracker", NAME);

    public final String key;
    public final String value;

    private WorkerTracker(String key, String value) {
        super(NAME, Arrays.asList(EventNames.WORKER_DEPENDENCY), Persistence.OneShot, ExecutorType.Worker, TRACKER);
        this.key = key;
        this.value = value;
    }

    /**
     * Both strings are stored as given; nothing here checks them for null or empty.
     */
    public static Event create(String key, String value) {
        return new WorkerTracker(key, value);
    }
}
