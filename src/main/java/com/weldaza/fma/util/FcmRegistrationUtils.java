/*
 * Manages push-notification registration through Firebase Cloud Messaging.
 * registerForNotifications turns on automatic token generation and, when the notification
 * preference is set or a sync is forced, starts BrandedAppFcmRegistrationService with a send-token
 * flag, provided Google Play services is available. unregisterFromServer fetches the current token
 * asynchronously and sends an UnregisterDeviceRequest with it. Both read the same boolean
 * preference, which defaults to false.
 */
package com.weldaza.fma.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.weldaza.fma.messaging.BrandedAppFcmRegistrationService;
import com.weldaza.yogasenses.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.messaging.FirebaseMessaging;

import logging.Logger2;

import app.clock.TimeSource;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import requests.UnregisterDeviceRequest;

public class FcmRegistrationUtils {
	/**
	 * Resolved lazily through Koin by its qualifier, on the first getValue call inside the
	 * unregister callback.
	 */
	private static final Lazy<TimeSource> gymIdStorage = KoinJavaComponent.inject(TimeSource.class, org.koin.core.qualifier.QualifierKt.named("bma.gym_id.storage"));

	/**
	 * Cancels the status bar notification
	 */
	public static void cancelNotification(Context context) {
		NotificationManager notificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			// The notification is matched by id, here the integer of the app-name string resource,
			// so only a notification posted with that id is removed.
			notificationManager.cancel(R.string.bma_app_name);
		}
	}

	private static void sendTokenToService(Context context) {
		int resultCode = com.google.android.gms.common.GoogleApiAvailability
				.getInstance()
				.isGooglePlayServicesAvailable(context);

		// proceed when google play services is installed
		if (resultCode == ConnectionResult.SUCCESS) {
			// Any other availability result skips the request without logging or retrying.
			Intent intent = new Intent(context, BrandedAppFcmRegistrationService.class);
			intent.putExtra("BrandedAppFcmRegistrationService.EXTRA_SEND_TOKEN", true);
			context.startService(intent);
		}
	}

	/**
	 * Register Google Cloud Messaging
	 *
	 * @param activity  the caller's activity
	 * @param needsSync whether to force a sync of the FCM tokens
	 */
	public static void registerForNotifications(Activity activity, boolean needsSync) {
        // If FirebaseMessaging Autoinit is disabled then start token generation
        if (!FirebaseMessaging.getInstance().isAutoInitEnabled()) {
			FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        }

        boolean isNotificationEnabled =
                PreferenceManager.getDefaultSharedPreferences(
                        activity).getBoolean(activity.getString(R.string.preference_key_notification), false);

        // only update the token if preference is enabled.
        Logger2.d("RegisterDevice: [ %s :  %s, notificationEnabled=%s ]", activity.getClass().getSimpleName(), String.valueOf(needsSync), String.valueOf(isNotificationEnabled));
        // needsSync forces the token to be sent even when the user preference is off.
        if (isNotificationEnabled || needsSync) {
            sendTokenToService(activity);
        }
    }

    /**
	 * Unregisters the device from the server when notifications are enabled.
	 */
	public static void unregisterFromServer(Context appContext) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		boolean isNotificationEnabled = preferences.getBoolean(appContext.getString(R.string.preference_key_notification), false);

		if (isNotificationEnabled) {
			// getToken completes later, so the unregister request is built and executed inside the
			// callback; a failed fetch only logs.
			FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
				if (!task.isSuccessful()) {
					Logger2.d("Unable to fetch FCM Registration Token");
					return;
				}
				String token = task.getResult();
				Logger2.d("Device Token Id %1$s", token);
				// The gym id sent to the server is the decimal string of the injected value's
				// getElapsedMillis.
				String gymId = String.valueOf(gymIdStorage.getValue().getElapsedMillis());
                UnregisterDeviceRequest getRequest = new UnregisterDeviceRequest(gymId,
						token,
						response -> {
							// The analytics event is tracked only on a successful response;
							// failures are just logged.
							FirebaseAnalyticsTracker.getInstance().trackEvent("UserUnRegisteredOnGCM");

							Logger2.d("Server un-registration complete: %1$s", response);
						}, error -> Logger2.d("Server un-registration fail: %1$s", error.getMessage()));
				getRequest.execute();
			});
		}
	}
}
