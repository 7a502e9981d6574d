/*
 * Builds a plain tracker that passes only its name and a "Tracker"-tagged logger to the base
 * class. Instances come only from create().
 */
package app.analytics;

import log.Logger;
import logging.LoggerFactory;
import tracking.BaseTracker;
import tracking.EventNames;
import tracking.Tracker;

public final class TapTracker extends BaseTracker {

    public static final String NAME = EventNames.TAP_TRACKER;

    private static final Logger TRACKER = LoggerFactory.getInstance().createLogger("Tracker", NAME);

    private TapTracker() {
        super(NAME, TRACKER);
    }

    public static Tracker create() {
        return new TapTracker();
    }
}
