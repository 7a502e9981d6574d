/*
 * Fires tracking and callback URLs for a video stream's event set, driven by StreamEventListener
 * callbacks. onEvent stores the HSStream.Events and rebuilds the time-event and heartbeat trackers
 * through onResume. onProgress fires each due time event once, onTrack fires the URLs listed for a
 * named event, and onReset schedules heartbeats, which only start there. Every batch of URLs goes
 * through a fresh TrackingUrlProcessor given the supplier's parameters plus a newly built macro
 * map. Responses are passed to the URL and ads callbacks set through the chaining setters.
 */
package ads.tracking;

import android.content.Context;

import app.api2.ApiClient;
import app.device.DeviceInfo;
import device.AppContext;

import com.telmerio.android.common.model.ads.Ad;
import com.telmerio.android.common.model.content.video.HSStream;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StreamTrackingManager implements StreamEventListener {

  /**
   * Current event set; null until onEvent, and every firing path returns early while it is null.
   */
  private HSStream.Events events = null;
  /**
   * Asked for base parameters on each firing; onProgress, onTrack and onReset check it for null
   * before using it.
   */
  private final ParamsProvider paramsSupplier;
  private UrlCallback callbackSender;
  private AdsCallback adsConsumer;
  private HeartbeatEventTracker heartbeatTracker;
  private TimeEventTracker timeEventTracker;

  public interface ParamsProvider {
    Map<String, String> getParams();
  }

  public StreamTrackingManager(final ParamsProvider paramsProvider) {
    this.paramsSupplier = paramsProvider;
  }

  public interface UrlCallback {
    void onUrls(List<String> urls);
  }

  public interface AdsCallback {
    void onAds(List<Ad> ads);
  }

  /**
   * Builds a new token-to-value map on every call, so each batch gets a new random [CACHEBUSTING]
   * id and the current epoch milliseconds as [MT]. Location tokens are added only when latitude is
   * not -9999.0f, and carrier, network and country-code tokens only when an app Context exists.
   */
  private Map<String, String> buildMacroValues() {
    final Map<String, String> tokens = new HashMap<>();

    int dnt = DeviceInfo.isOverrideEnabled() ? 1 : 0;

    tokens.put("[HS_API]", getApiBaseUrl());
    tokens.put("[D_OV]", DeviceInfo.getOsVersion());
    tokens.put("[D_ML]", DeviceInfo.getModel());
    tokens.put("[D_ID]", DeviceInfo.getDeviceId2());
    tokens.put("[D_DNT]", String.valueOf(dnt));
    if (DeviceInfo.getLatitude() != -9999.0f) {
      tokens.put("[D_LT]", String.valueOf(DeviceInfo.getLatitude()));
      tokens.put("[D_LG]", String.valueOf(DeviceInfo.getLongitude()));
    }
    final Context context = AppContext.getContext();

    if (context != null) {
      tokens.put("[D_CR]", DeviceInfo.getMobileNetworkCode(context));
      tokens.put("[D_CN]", DeviceInfo.getNetworkType(context));
      tokens.put("[D_CID]", DeviceInfo.getMobileCountryCode(context));
    }
    tokens.put("[D_MK]", DeviceInfo.getManufacturer());
    tokens.put("[D_TZ]", DeviceInfo.getTimeZoneId());
    tokens.put("[D_LC]", DeviceInfo.getCountry2());
    tokens.put("[D_L]", DeviceInfo.getLanguage2());

    tokens.put("[CACHEBUSTING]", DeviceInfo.generateRandomId());

    tokens.put("[MT]", Long.toString(System.currentTimeMillis()));

    return tokens;
  }

  /**
   * Takes endpoint 0 and removes one trailing slash, e.g. "host/api/" becomes "host/api"; a string
   * with no trailing slash is returned unchanged.
   */
  private String getApiBaseUrl() {
    final String endpoint = ApiClient.getEndpointFor(0);
    //noinspection RegExpRedundantEscape
    return endpoint.replaceAll("\\/$", "");
  }

  private boolean hasHeartbeats() {
    return events != null && events.getHeartbeats() != null && !events.getHeartbeats().isEmpty();
  }

  private boolean hasTimeEvents() {
    return events != null
        && events.getTimeEvents() != null
        && !events.getTimeEvents().isEmpty();
  }

  private void onHeartbeat(final HSStream.Heartbeat heartbeat) {
    fireHeartbeatCallbacks(heartbeat);
  }

  /**
   * Does nothing for a null or empty list. Otherwise one processor and one response callback serve
   * every URL in the call, so all of them see the same macro values.
   */
  private void fireUrls(final List<String> urls, final Map<String, String> paramsMap) {
    if (urls != null && !urls.isEmpty()) {
      final AdResponseCallback responseCallback = new AdResponseCallback(callbackSender, adsConsumer);
      final TrackingUrlProcessor trackingUrlProcessor = new TrackingUrlProcessor(paramsMap, buildMacroValues());
      trackingUrlProcessor.setCallback(responseCallback);
      for (final String url : urls) {
        trackingUrlProcessor.track(url);
      }
    }
  }

  private void fireHeartbeatCallbacks(final HSStream.Heartbeat heartbeat) {
    final List<String> urls = heartbeat.getCallbackUrls();
    final Map<String, String> otherParams = paramsSupplier.getParams();
    fireUrls(urls, otherParams);
  }

  private void fireTimeEventCallbacks(final HSStream.TimeEvent timeEvent) {
    final List<String> urls = timeEvent.getCallbackUrls();
    final Map<String, String> otherParams = paramsSupplier.getParams();
    fireUrls(urls, otherParams);
  }

  //<editor-fold desc="Implements StreamEventListener">
  @Override
  public void onEvent(HSStream.Events events) {
    this.events = events;
    onResume();
  }

  @Override
  public void onStop() {
    if (heartbeatTracker != null) {
      heartbeatTracker.stopHeartbeats();
    }
  }

  @Override
  public void onProgress(long timeSinceStartInMs) {
    // Skips until onEvent has created a tracker. Each time event fires at most once per tracker,
    // because it is marked right after its URLs are sent.
    if (timeEventTracker != null && paramsSupplier != null && hasTimeEvents()) {
      for (final HSStream.TimeEvent timeEvent : events.getTimeEvents()) {
        if (timeEventTracker.shouldFire(timeSinceStartInMs, timeEvent)) {
          fireTimeEventCallbacks(timeEvent);
          timeEventTracker.markFired(timeEvent);
        }
      }
    }
  }

  @Override
  public void onError(String errorType) {
    // Errors reuse the named-event path: the error type is looked up as an event name, with no
    // extra parameters.
    onTrack(errorType, null);
  }

  @Override
  public void onTrack(String trackingEventName, Map<String, String> paramsMap) {
    if(events == null || paramsSupplier == null){
      return; // nothing to do
    }

    final Map<String, String> commonParams = paramsSupplier.getParams();

    // Per-call entries are put after the supplier's, so on a shared key the per-call value wins.
    if (paramsMap != null) {
      commonParams.putAll(paramsMap);
    }

    final List<String> urls = events.getEventUrls(trackingEventName);
    fireUrls(urls, commonParams);
  }

  @Override
  public void onResume() {
    // Fired marks are cleared and running heartbeats stopped before the trackers are replaced, so
    // a new event set fires its time events from scratch.
    if (timeEventTracker != null) {
      timeEventTracker.reset();
    }

    if (heartbeatTracker != null) {
      heartbeatTracker.stopHeartbeats();
    }

    if (hasTimeEvents()) {
      timeEventTracker = new TimeEventTracker();
    }

    // The new heartbeat tracker is created but not started; heartbeats begin only when onReset
    // adds them and calls startHeartbeats.
    if (hasHeartbeats()) {
      heartbeatTracker = new HeartbeatEventTracker();
    }
  }

  @Override
  public void onReset() {
    if (heartbeatTracker == null || paramsSupplier == null || !hasHeartbeats()) {
      return;
    }
    // Runnables posted by an earlier reset are removed first; left queued, each would re-post the
    // new one and double the beacons.
    heartbeatTracker.stopHeartbeats();

    // Each heartbeat is added with a runnable that fires that heartbeat's callback URLs through
    // onHeartbeat.
    for (HSStream.Heartbeat heartbeat : events.getHeartbeats()) {
      heartbeatTracker.addHeartbeat(heartbeat, () -> {
        StreamTrackingManager.this.onHeartbeat(heartbeat);
      });
    }

    heartbeatTracker.startHeartbeats();
  }

  @Override
  public HSStream.Events getPendingEvent() {
    return this.events;
  }
  //</editor-fold>

  public StreamTrackingManager setAdsConsumer(AdsCallback adsCallback) {
    // Read by fireUrls at each batch, so a consumer set later applies to later batches; the setter
    // returns this for chaining.
    this.adsConsumer = adsCallback;
    return this;
  }

  public StreamTrackingManager setCallbackSender(UrlCallback urlCallback) {
    this.callbackSender = urlCallback;
    return this;
  }

}
