package com.jalvilix.androidsdk.integration;

import android.content.Context;
import android.os.Bundle;

import com.jalvilix.androidsdk.internal.InternalEvent;
import com.jalvilix.androidsdk.integration.api.AnalyticsAPI;
import com.jalvilix.androidsdk.integration.api.JalvilixAPI;
import com.jalvilix.androidsdk.integration.api.CCastAPI;
import com.jalvilix.androidsdk.integration.api.NetworkAPI;
import com.jalvilix.androidsdk.integration.api.OfflineDownloadAPI;
import com.jalvilix.androidsdk.integration.api.VideoAPI;
import com.jalvilix.androidsdk.player.JalvilixPlayerUI;
import com.jalvilix.androidsdk.util.AnvtLog;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

/**
 * This is the abstract class of JalvilixSDK and exposes all available apis
 * through its fields.
 *
 * You should use {@link JalvilixSDK#getInstance(Context, JalvilixGlobals.JalvilixVideoEventListener, JalvilixGlobals.JalvilixDataEventListener) getInstance} method in order to get an instance of JalvilixSDK.
 * The underlying implementation is JalvilixSDKImpl. In order to
 * interact with the SDK only this abstract class is exposed.
 *
 * While in the Activity.onCreate method please call the appropriate lifecycle functions on JalvilixSDK so
 * correct behaviour of the player will be achieved.
 *
 * In order to get playback events please implement and attach JalvilixVideoEventListener
 * and JalvilixDataEventListener interfaces to JalvilixSDK instance. Keep instance of
 * this instance to publish events with the correct eventType
 *
 * Following is an example of correct usage of JalvilixSDK instance:
 * <pre> {@code
 *      public class MainActivity extends AppCompatActivity
 *      {
 *
 *          private JalvilixSDK jalvilixSDK;
 *
 *          protected void onCreate(Bundle savedInstanceState) {
 *              ...
 *              jalvilixSDK = JalvilixSDK.getInstance(this, playerEventListener, dataEventListener);
 *          }
 *
 *          protected void onPause() {
 *              jalvilixSDK.onPause();
 *          }
 *
 *          protected void onResume() {
 *              jalvilixSDK.onResume();
 *          }
 *
 *          protected void onDestroy() {
 *              jalvilixSDK.onDestroy();
 *          }
 *
 *          @Override
 *          public void onBackPressed() {
 *              jalvilixSDK.onBackPressed();
 *          }
 *      }
 * }</pre>
 *
 */
public abstract class JalvilixSDK {

    private static final String logTag = JalvilixSDK.class.getSimpleName();

    // APIs
    public JalvilixAPI jalvilix;
    public VideoAPI video;
    public AnalyticsAPI analytics;
    public CCastAPI ccast;
    public NetworkAPI network;
    public OfflineDownloadAPI offline;
    public JalvilixPlayerUI ui;

    /**
     * This must be assigned before any publish call, because scheduleWorker calls execute on it
     * without a null check.
     */
    protected static ExecutorService executor;

    // Singleton instance of JalvilixSDK
    private static JalvilixSDKImpl instance;

    // --------------------------------------------------------------------
    // getInstance() method (must be passed a valid context object)
    // --------------------------------------------------------------------
    public static JalvilixSDK getInstance(Context context, JalvilixGlobals.JalvilixVideoEventListener playerEventListener, JalvilixGlobals.JalvilixDataEventListener dataEventListener) throws JalvilixSDKException {
        // throw exception if there is not a valid JalvilixConfig instance
        if( JalvilixConfig.getInstance() == null ) { throw new JalvilixSDKException("JalvilixConfig instance cannot be null"); }

        // Each call replaces the static instance. Queued events are dispatched to whichever
        // instance is newest when a worker runs, and an earlier instance receives none.
        instance = new JalvilixSDKImpl(context, playerEventListener, dataEventListener);
        return instance;
    }

    // --------------------------------------------------------------------
    // lifecycle methods
    // --------------------------------------------------------------------
    public abstract void onPause();
    public abstract void onResume();
    public abstract void onDestroy();
    public abstract boolean close();
    public abstract void onBackPressed();

    // Events waiting to be delivered by an EventWorker
    protected static final LinkedList<EventHolder> eventQueue = new LinkedList<>();

    /**
     * Each constructor sets exactly one of the three event fields. toString and EventWorker test
     * them in the same order: video, then internal, then data.
     */
    private static class EventHolder {
        private JalvilixGlobals.VideoEvent videoEvent;
        private InternalEvent.Type internalEvent;
        private JalvilixGlobals.DataEvent dataEvent;
        private String dataKey;
        private Bundle bundle;

        private EventHolder(JalvilixGlobals.VideoEvent event, Bundle bundle) {
            videoEvent = event;
            this.bundle = bundle;
        }

        private EventHolder(InternalEvent.Type event, Bundle bundle) {
            internalEvent = event;
            this.bundle = bundle;
        }

        private EventHolder(JalvilixGlobals.DataEvent event, String dataKey, Bundle bundle) {
            dataEvent = event;
            this.dataKey = dataKey;
            this.bundle = bundle;
        }

        @Override
        public String toString() {
            if( videoEvent != null ) return videoEvent.toString();
            if( internalEvent != null ) return internalEvent.toString();
            if( dataEvent != null ) return dataEvent.toString();
            return "Event is not set.";
        }
    }

    /**
     * Push a video event to any listening interested in JalvilixGlobals.VideoEvent.
     * Its main purpose is to push video event to Java listeners while Jalvilix SDK event
     * notifications are called using SDK inner thread while client should prefer receive
     * video notifications in UI thread
     *
     * @param videoEvent is the event which will be notified to listeners
     * @param bundle is a collection of key-values (or list of arguments) sent with the notification
     */
    public static void publishVideoEvent(JalvilixGlobals.VideoEvent videoEvent, Bundle bundle) {
        // The lock covers only the enqueue. scheduleWorker runs outside it, so submitting to the
        // executor never holds the queue lock.
        synchronized (eventQueue) {
            eventQueue.offer(new EventHolder(videoEvent, bundle));
        }
        scheduleWorker();
    }

    /**
     * Push a internal event to any listening interested in InternalEvent.
     * Its main purpose is to push video event to Java listeners while Jalvilix SDK event
     * notifications are called using SDK inner thread while client should prefer receive
     * video notifications in UI thread
     *
     * @param event is the event which will be notified to listeners
     * @param bundle is a collection of key-values (or list of arguments) sent with the notification
     */
    public static void publishInternalEvent(InternalEvent.Type event, Bundle bundle) {
        synchronized (eventQueue) {
            eventQueue.offer(new EventHolder(event, bundle));
        }
        scheduleWorker();
    }

    /**
     * The media id travels as dataKey and is handed back unchanged to dispatchDataEvent.
     */
    public static void publishDataEvent(JalvilixGlobals.DataEvent id, String forMediaId, Bundle bundle) {
        synchronized (eventQueue) {
            eventQueue.offer(new EventHolder(id, forMediaId, bundle));
        }
        scheduleWorker();
    }

    /**
     * One worker is submitted per published event, and each worker polls one event. Delivery
     * follows publish order only if the executor runs tasks one at a time.
     */
    private static void scheduleWorker() {
        // On rejection the event stays queued. A worker submitted later polls the oldest entry
        // first, so it would take this one.
        try {
            executor.execute(new EventWorker());
        } catch (RejectedExecutionException e) {
            // ignore, executor cannot execute anymore, cleaned up
        }
    }

    private static class EventWorker implements Runnable {
        @Override
        public void run() {
            EventHolder eventHolder;
            synchronized (eventQueue) {
                eventHolder = eventQueue.poll();
            }
            // The queue is empty here only when more workers ran than events were queued.
            if( eventHolder == null ) {
                AnvtLog.e(logTag, "Event list empty, cannot publish anything");
                return;
            }
            // An event polled while instance is null is logged and dropped, not put back.
            if( instance == null ) {
                AnvtLog.e(logTag, "Jalvilix SDK is closed! Cannot publish event:"+eventHolder);
                return;
            }
            // Dispatch runs outside the queue lock, so a listener can publish further events from
            // inside its callback.
            if( eventHolder.videoEvent != null )
                instance.dispatchVideoEvent(eventHolder.videoEvent, eventHolder.bundle);
            else if( eventHolder.internalEvent != null )
                instance.dispatchInternalEvent(eventHolder.internalEvent, eventHolder.bundle);
            else if( eventHolder.dataEvent != null )
                instance.dispatchDataEvent(eventHolder.dataEvent, eventHolder.dataKey, eventHolder.bundle);
        }
    }

    //-------------------------------------------------------------
    // Stuff
    //-------------------------------------------------------------

    /** @return a readable name for sdk */
    public static String getPlayerName() {
        return "Jalvilix Android SDK";
    }

    /** @return the sdk version in short format */
    public static String getSDKVersion() {
        return "6.2.1";
    }

    /** @return the sdk version in long format */
    public static String getSDKVersionLong() {
        // Keep the version part equal to getSDKVersion.
        return "Jalvilix Android SDK/6.2.1";
    }

}
