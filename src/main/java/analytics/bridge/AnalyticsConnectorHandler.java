/*
 * Bridges an analytics connector that becomes available later to event logging and handler
 * registration. Until it arrives, logs go to an InitialEventLogger and handlers go to an
 * InitialHandlerRegistry, with handlers also kept in a pending list. When the connector arrives, a
 * listener is registered with it. On success the pending handlers are replayed into a
 * HandlerEventReceiver, and the sink and logger fields are swapped under the object's lock. The
 * lambdas from getLogger and getListenerRegistrar read these fields on each call, so callers keep
 * working across the swap.
 */
package analytics.bridge;

import android.os.Bundle;

import connector.AnalyticsConnector;

import deferred.Deferred;
import deferred.Provider;

import eventlogging.ConnectorEventLogger;
import eventlogging.EventLogger;
import eventlogging.HandlerEventReceiver;
import eventlogging.InitialEventLogger;
import eventlogging.TimeoutEventLogger;

import handlers.EventHandler;
import handlers.HandlerRegistry;
import handlers.InitialHandlerRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import logging.Logger;

public class AnalyticsConnectorHandler {

    private final Deferred<AnalyticsConnector> deferredConnector;

    /**
     * Replaced once by onConnectorAvailable; while it is still an InitialHandlerRegistry, new
     * handlers are also queued for replay.
     */
    private volatile HandlerRegistry eventSink;

    /**
     * Handlers registered before the swap, replayed into the receiver; only touched while holding
     * this object's lock.
     */
    private final List<EventHandler> pendingListeners;

    /**
     * Volatile so logEvent, which reads it without the lock, sees the logger swapped in by
     * onConnectorAvailable.
     */
    private volatile EventLogger analyticsLogger;

    public AnalyticsConnectorHandler(Deferred<AnalyticsConnector> deferredConnector) {
        this(deferredConnector, new InitialHandlerRegistry(), new InitialEventLogger());
    }

    private void subscribeToConnector() {
        deferredConnector.whenAvailable((provider) -> {
            onConnectorAvailable(provider);
        });
    }

    private void logEvent(String str, Bundle bundle) {
        analyticsLogger.logEvent(str, bundle);
    }

    private void addListener(EventHandler handler) {
        synchronized (this) {
            // Handlers registered before the connector arrives are replayed later
            if (eventSink instanceof InitialHandlerRegistry) {
                pendingListeners.add(handler);
            }
            // Handlers still go to the current sink too, so before the swap each one reaches both
            // the initial registry and the pending list.
            eventSink.register(handler);
        }
    }

    private void onConnectorAvailable(Provider<AnalyticsConnector> provider) {
        Logger.getLogger().debug("AnalyticsConnector now available.");

        AnalyticsConnector analyticsConnector = provider.get();

        ConnectorEventLogger connectorLogger = new ConnectorEventLogger(analyticsConnector);

        AnalyticsMessageListener listener = new AnalyticsMessageListener();

        // If neither origin registration succeeds, the initial logger and registry stay in place
        // and pending handlers are not replayed.
        if (registerCrashlyticsListener(analyticsConnector, listener) != null) {
            Logger.getLogger().debug("Registered Firebase Analytics listener.");

            HandlerEventReceiver receiver = new HandlerEventReceiver();
            // The connector logger is wrapped with a 500 millisecond setting before it becomes the
            // active logger.
            TimeoutEventLogger timeoutLogger = new TimeoutEventLogger(connectorLogger, 500, TimeUnit.MILLISECONDS);

            // Replay and swap share the lock with addListener, so a handler registered during the
            // switch either lands in the replay list or on the new receiver, never neither.
            synchronized (this) {
                for (EventHandler handler : pendingListeners) {
                    receiver.register(handler);
                }
                listener.setDefaultListener(receiver);
                listener.setCrashlyticsListener(timeoutLogger);
                eventSink = receiver;
                analyticsLogger = timeoutLogger;
            }
        } else {
            Logger.getLogger().warning("Could not register Firebase Analytics listener; a listener is already registered.");
        }
    }

    /**
     * Tries the "clx" origin first and falls back to "crash", logging a warning when only the
     * fallback works; returns null when both fail.
     */
    private static AnalyticsConnector.ListenerHandle registerCrashlyticsListener(AnalyticsConnector analyticsConnector, AnalyticsMessageListener analyticsMessageListener) {
        AnalyticsConnector.ListenerHandle handle = analyticsConnector.registerListener("clx", analyticsMessageListener);

        if (handle == null) {
            Logger.getLogger().debug("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            handle = analyticsConnector.registerListener("crash", analyticsMessageListener);

            if (handle != null) {
                Logger.getLogger().warning("A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.");
            }
        }
        return handle;
    }

    /**
     * Returns a lambda rather than the current logger, so calls made after the swap reach the new
     * logger.
     */
    public EventLogger getLogger() {
        return (str, bundle) -> {
            logEvent(str, bundle);
        };
    }

    public HandlerRegistry getListenerRegistrar() {
        return iListener -> {
            addListener(iListener);
        };
    }

    /**
     * Subscribes last, after every field is assigned, since the availability callback reads and
     * replaces them.
     */
    public AnalyticsConnectorHandler(Deferred<AnalyticsConnector> deferredConnector, HandlerRegistry eventSink, EventLogger analyticsLogger) {
        this.deferredConnector = deferredConnector;
        this.eventSink = eventSink;
        pendingListeners = new ArrayList<>();
        this.analyticsLogger = analyticsLogger;
        subscribeToConnector();
    }
}
