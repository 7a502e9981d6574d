/*
 * Builds a plain tracker that hands only its name and a logger tagged "Tracker" to the base class.
 * The private constructor makes create() the single entry point.
 */
package app.analytics;

import log.Logger;
import logging.LoggerFactory;
import tracking.BaseTracker;
import tracking.EventNames;
import tracking.Tracker;

public final class ScreenTracker extends BaseTracker {

    public static final String NAME = EventNames.SCREEN_TRACKER;

    private static final Logger TRACKER = LoggerFactory.getInstance().createLogger("Tracker", NAME);

    private ScreenTracker() {
        super(NAME, TRACKER);
    }

    public static Tracker create() {
        return new ScreenTracker();
    }
}
