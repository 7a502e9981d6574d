/*
 * Receives connector messages and pulls out the event name and its "params" bundle. It hands them
 * to one of two receivers, chosen by the "_o" value inside params.
 */
package analytics.bridge;

import android.os.Bundle;

import connector.AnalyticsConnector;

import eventlogging.EventReceiver;

import java.util.Locale;

import logging.Logger;

class AnalyticsMessageListener implements AnalyticsConnector.Listener {

    private EventReceiver crashlyticsListener;
    private EventReceiver defaultListener;

    /**
     * An unset receiver drops the event silently.
     */
    private static void dispatch(EventReceiver analyticsListener, String str, Bundle bundle) {
        if (analyticsListener == null) {
            return;
        }
        analyticsListener.onEvent(str, bundle);
    }

    /**
     * Events whose params hold "_o" equal to "clx" go to the crashlytics receiver; any other
     * value, or none, goes to the default one.
     */
    private void routeEvent(String str, Bundle bundle) {
        dispatch("clx".equals(bundle.getString("_o")) ? crashlyticsListener : defaultListener, str, bundle);
    }

    @Override
    public void onMessageReceived(int i, Bundle bundle) {
        Logger.getLogger().verbose(String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", Integer.valueOf(i), bundle));
        // Messages with no bundle or no "name" are dropped. A missing params bundle becomes an
        // empty one, which routes to the default receiver.
        if (bundle == null) {
            return;
        }
        String string = bundle.getString("name");
        if (string != null) {
            Bundle bundle2 = bundle.getBundle("params");
            if (bundle2 == null) {
                bundle2 = new Bundle();
            }
            routeEvent(string, bundle2);
        }
    }

    public void setDefaultListener(EventReceiver analyticsListener) {
        defaultListener = analyticsListener;
    }

    public void setCrashlyticsListener(EventReceiver analyticsListener) {
        crashlyticsListener = analyticsListener;
    }
}
