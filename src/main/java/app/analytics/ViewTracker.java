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

public final class ViewTracker extends BaseTracker {

    public static final String NAME = EventNames.VIEW_TRACKER;

    private static final Logger TRACKER = LoggerFactory.getInstance().createLogger("Tracker", NAME);

    private ViewTracker() {
        super(NAME, TRACKER);
    }

    public static Tracker create() {
        return new ViewTracker();
    }
}
