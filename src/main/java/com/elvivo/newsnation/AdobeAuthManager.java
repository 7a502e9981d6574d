/*
 * Bridges the Adobe Pass AccessEnabler to React Native. JavaScript calls the @ReactMethod entry
 * points, which forward to the enabler, and the enabler answers through the delegate callbacks,
 * which re-emit the results as device events. init must run first because it creates the enabler
 * and registers this module as its delegate; every entry point except checkAuth uses the enabler
 * directly. checkAuth and setRequestorComplete share two flags, so an authentication request made
 * before the requestor is set is held and replayed once it is.
 */
package com.elvivo.newsnation;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.api.IAccessEnablerDelegate;
import com.adobe.adobepass.accessenabler.api.callback.model.AdvancedStatus;
import com.adobe.adobepass.accessenabler.models.Event;
import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.util.ArrayList;

public class AdobeAuthManager extends ReactContextBaseJavaModule implements IAccessEnablerDelegate {

    private static final String REQUESTOR_ID = "YOUR_REQUESTOR_ID";

    /**
     * Static, so every instance shares it; each constructor call replaces it, and the delegate
     * callbacks emit through whichever context was stored last.
     */
    private static ReactApplicationContext reactContext;
    private AccessEnabler accessEnabler;
    /**
     * Set when checkAuth arrives before the enabler is ready; setRequestorComplete reads it to run
     * the held request, and startAuth clears it.
     */
    private boolean queueVerification;
    /**
     * Becomes true only in setRequestorComplete and is never reset here, so once it is set,
     * checkAuth starts authentication immediately.
     */
    private boolean enablerReady;

    AdobeAuthManager(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        return "AdobeAuthManager";
    }

    @ReactMethod
    public void init(String softwareStatement) {
        AccessEnabler accessEnabler = AccessEnabler.Factory.getInstance(reactContext, softwareStatement, null);
        MainApplication.setAccessEnabler(accessEnabler);

        // The field is read back through MainApplication rather than taken from the local, and the
        // delegate and requestor are set up only if that lookup returns non-null.
        this.accessEnabler = MainApplication.getAccessEnablerInstance();
        if(this.accessEnabler != null) {
            AccessEnabler.setDelegate(this);
            this.accessEnabler.setRequestor(REQUESTOR_ID);
        }
    }

    @ReactMethod
    public void checkAuth() {
        // Example: JS calls checkAuth right after init while enablerReady is still false, so the
        // flag is set and getAuthentication runs later from setRequestorComplete.
        if(this.enablerReady) {
            startAuth();
        } else {
            this.queueVerification = true;
        }
    }

    @ReactMethod
    public void checkAuthorization(String station) {
        this.accessEnabler.checkAuthorization(station);
    }

    @ReactMethod
    public void checkPreauth() {
        // The requestor id is the only resource checked, and preauthorizedResources reports
        // whether it came back.
        ArrayList<String> stations = new ArrayList<String>();
        stations.add(REQUESTOR_ID);
        this.accessEnabler.checkPreauthorizedResources(stations);
    }

    @ReactMethod
    public void pickProvider(String mvpdId) {
        accessEnabler.setSelectedProvider(mvpdId);
    }

    @ReactMethod
    public void cancel() {
        accessEnabler.setSelectedProvider(null);
    }

    @ReactMethod
    public void logout() {
        accessEnabler.logout();
    }

    public void startAuth() {
        queueVerification = false;
        accessEnabler.getAuthentication();
    }

    /* Delegates */

    @Override
    public void setRequestorComplete(int errorCode) {
        this.enablerReady = true;
        // auth_ready is emitted with an empty map whatever errorCode is, before any held
        // authentication starts.
        reactContext.getJSModule(RCTDeviceEventEmitter.class).emit("auth_ready", Arguments.createMap());

        if(queueVerification) { startAuth(); }
    }

    @Override
    public void setAuthenticationStatus(int status, String resource) {
        // A status of 1 is treated as authenticated; any other value emits auth_error with the
        // resource string as its message.
        if(status == 1) {
            reactContext.getJSModule(RCTDeviceEventEmitter.class).emit("auth_complete", Arguments.createMap());
        } else {
            WritableMap payload = Arguments.createMap();
            payload.putString("message", resource);
            reactContext.getJSModule(RCTDeviceEventEmitter.class).emit("auth_error", payload);
        }
    }

    @Override
    public void displayProviderDialog(ArrayList<Mvpd> mvpds) {
        // The payload is {mvpds: [{id, name, logo}, ...]} in list order; an empty list yields an
        // empty array.
        WritableMap mvpdMap = Arguments.createMap();
        WritableArray mvpdArray = new WritableNativeArray();
        for (int i = 0; i< mvpds.size(); i++) {
            Mvpd mvpd = mvpds.get(i);
            WritableMap mvpdObj = Arguments.createMap();
            mvpdObj.putString("id", mvpd.getId());
            mvpdObj.putString("name", mvpd.getDisplayName());
            mvpdObj.putString("logo", mvpd.getLogoUrl());
            mvpdArray.pushMap(mvpdObj);
        }

        mvpdMap.putArray("mvpds", mvpdArray);
        reactContext.getJSModule(RCTDeviceEventEmitter.class).emit("display_providers", mvpdMap);
    }

    @Override
    public void navigateToUrl(String url) { }

    @Override
    public void sendTrackingData(Event event, ArrayList<String> ids) { }

    @Override
    public void selectedProvider(Mvpd mvpd) { }

    @Override
    public void setToken(String token, String userId) { }

    @Override
    public void setMetadataStatus(MetadataKey key, MetadataStatus status) { }

    @Override
    public void status(AdvancedStatus status) { }

    @Override
    public void tokenRequestFailed(String station, String error, String subError) {
        // Shares the auth_error event with setAuthenticationStatus but adds a description from
        // subError, so listeners may see either shape.
        WritableMap errors = Arguments.createMap();
        errors.putString("message", error);
        errors.putString("description", subError);
        reactContext.getJSModule(RCTDeviceEventEmitter.class).emit("auth_error", errors);
    }

    @Override
    public void preauthorizedResources(ArrayList<String> stations) {
        // preauth_check carries the string "1" or "0", not a boolean.
        if(stations.contains(REQUESTOR_ID)) {
            reactContext.getJSModule(RCTDeviceEventEmitter.class).emit("preauth_check", "1");
        } else {
            reactContext.getJSModule(RCTDeviceEventEmitter.class).emit("preauth_check", "0");
        }
    }
}
