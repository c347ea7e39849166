/*
 * Keeps one lazily created tracker that sets up Firebase Analytics and Crashlytics when
 * constructed and attaches user identity and studio details to them. Construction sets the user id
 * from the instance id provider and pushes default properties, marked anonymous, as Crashlytics
 * custom keys. setUserProperties and setUserPropertyPairs merge the same defaults into caller
 * properties before sending them. trackEventWithParams assembles parameters from stored
 * credentials and caller values and writes them to the debug log.
 */
package com.weldaza.fma.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.weldaza.fma.Application;
import com.weldaza.fma.core.data.remote.model.Contact;
import com.weldaza.fma.core.data.remote.model.Gym;
import com.weldaza.fma.core.domain.SubscriberClientId;
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedConnectUserProfile;
import com.weldaza.yogasenses.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import app.core.usecase.UnitIntegerUseCase;
import app.credentials.CredentialsManager;
import logging.Logger2;
import json.GsonHelper;

import kotlin.Lazy;
import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

@SuppressWarnings("WeakerAccess,unused")
public class FirebaseAnalyticsTracker {
    private static FirebaseAnalyticsTracker instance;
    private final Application application;
    private final Lazy<UnitIntegerUseCase> ownerIdProvider = KoinJavaComponent.inject(UnitIntegerUseCase.class);
    private final Lazy<InstanceIdProvider> instanceIdProvider = KoinJavaComponent.inject(InstanceIdProvider.class);
    private final Lazy<GetSelectedConnectUserProfile> selectedProfileProvider = KoinJavaComponent.inject(GetSelectedConnectUserProfile.class);

    private FirebaseAnalytics firebaseAnalytics;
    private com.google.firebase.crashlytics.FirebaseCrashlytics crashlytics;

    /**
     * Becomes true only after startTrackers returns without throwing.
     */
    public boolean initialized;

    public static FirebaseAnalyticsTracker getInstance() {
        if (instance == null) instance = new FirebaseAnalyticsTracker(Application.requireApplication());
        return instance;
    }

    private FirebaseAnalyticsTracker(Application application) {
        this.application = application;
        this.initialized = false;
        startTrackers(application);
        initialized = true;
    }

    /**
     * Writes into the given map, so a caller's map gains these keys and loses same-named values;
     * SiteID is skipped when the site id is 0, and gym keys appear only for a current gym with a
     * non-empty studio name.
     */
    private void addDefaultProperties(Map<String, Object> map) {
        map.put("OwnerID", ownerIdProvider.getValue().invoke(Unit.INSTANCE));

        CredentialsManager cm = CredentialsManager.getInstance(application);
        Gym gym = application.getCurrentGym();
        int siteId = cm.getSiteId();
        if (siteId != 0) {
            map.put("SiteID", siteId);
        }
        if (gym != null && !TextUtils.isEmpty(gym.getStudio())) {
            if (!TextUtils.isEmpty(gym.getStudio())) {
                map.put("Studio Name", gym.getStudio());
            }

            map.put("GymID", gym.getId());
            map.put("LocationID", gym.getLocationId());
        }
        map.put("Package Name", "com.example.studioapp");
    }

    /**
     * Starts from package and app name, adds site and location from the stored gym contact when
     * present, and sets ClientID to the subscriber id or "Anonymous"; each call returns a new map
     * callers may extend.
     */
    private synchronized Map<String, String> buildTrackingParams() {
        CredentialsManager cm = CredentialsManager.getInstance(application);
        final Contact contact = cm.getGymInfo() != null ? cm.getGymInfo().getContact() : null;

        Map<String, String> map = new HashMap<>();
        map.put("Package", "com.example.studioapp");
        map.put("AppName", application.getString(R.string.bma_app_name));
        if (contact != null) {
            map.put("SiteID", contact.getSiteId());
            map.put("LocationID", contact.getLocationId());
        }

        SubscriberClientId clientId = cm.getSubscriberClientId();
        if (clientId != null) {
            map.put("ClientID", clientId.getValue());
        } else {
            map.put("ClientID", "Anonymous");
        }

        selectedProfileProvider.getValue().getCachedConnectUserProfile();
        return map;
    }

    private void initTrackers(Context context) {
        // Both fields must be set before updateUserId and sendProperties run, as those use them
        // directly.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        crashlytics = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance();
        updateUserId();

        final Map<String, Object> props = new HashMap<>();
        props.put("Is anonymous", true);
        addDefaultProperties(props);
        sendProperties(props);
    }

    private void startTrackers(Context context) {
        Logger2.debug("Starting Trackers");
        initTrackers(context);
    }

    /**
     * If a put throws, entries copied so far are kept and the rest dropped; the result only feeds
     * the debug log line.
     */
    private static JSONObject toJson(Map<String, ?> map) {
        final JSONObject json = new JSONObject();
        try {
            for (String key : map.keySet()) {
                json.put(key, map.get(key));
            }
        } catch (JSONException ignored) {

        }
        return json;
    }
    /**
     * Custom keys take strings, so each value goes in as its toString and null as an empty string.
     */
    void sendProperties(Map<String, Object> props) {
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            String value = entry.getValue() != null ? entry.getValue().toString() : "";
            crashlytics.setCustomKey(entry.getKey(), value);
        }
    }

    void updateUserId() {
        final String id = instanceIdProvider.getValue().getUuid2();
        firebaseAnalytics.setUserId(id);
        crashlytics.setUserId(id);
    }

    public void setUserProperties(Map<String, Object> props) {
        // A null argument gets a fresh map so the defaults are still sent.
        if (props == null) props = new ArrayMap<>();

        addDefaultProperties(props);
        Logger2.debug("SetUserProperties: %1$s", GsonHelper.toJson(toJson(props)));
        sendProperties(props);
    }

    public void setUserPropertyPairs(Object... pairs) {
        final Map<String, Object> props = new HashMap<>();
        if (pairs != null) {
            // pairs alternate key, value; a trailing key without a value is ignored
            for (int i = 0; i < pairs.length - 1 && (i + 1) < pairs.length; i += 2) {
                props.put(String.valueOf(pairs[i]), pairs[i + 1]);
            }
        }
        setUserProperties(props);
    }

    public synchronized void trackEvent(String eventName) {
        trackEventWithParams(eventName, null);
    }

    /**
     * Caller params overlay the built map, replacing same-named keys such as ClientID, and the
     * result is logged at debug level.
     */
    public synchronized void trackEventWithParams(String eventName, Map<String, String> params) {
        Map<String, String> toSend = buildTrackingParams();
        if (params != null) {
            toSend.putAll(params);
        }

        Logger2.debug("TrackEvent (%1$s): %2$s", eventName, GsonHelper.toJson(toSend));
    }
}
