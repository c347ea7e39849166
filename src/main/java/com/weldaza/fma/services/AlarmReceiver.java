/*
 * Turns scheduled alarm broadcasts into local notifications. A review alarm carries a ReviewEvent
 * as a JSON string extra. A check-in alarm carries parcelable check-in data and notifies only when
 * a development flag, the geofence preference and the gym settings all allow it. Intents without
 * extras are ignored.
 */
package com.weldaza.fma.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.weldaza.fma.Application;
import com.weldaza.fma.core.data.remote.model.GymInfo;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.core.flags.DevelopmentFlags;
import com.weldaza.fma.model.views.ReviewEvent;
import com.weldaza.yogasenses.R;

import app.checkin2.CheckInData;
import app.checkin2.NotificationHelper;

import logging.Logger2;

import json.GsonHelper;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger2.d("Alarm received with Intent=%s", intent);
		Bundle extras = intent.getExtras();
		if (extras != null) {
			if ("com.weldaza.yogasenses.REVIEW_NOTIFICATION_ALARM".equals(intent.getAction())) {
				if (extras.containsKey("ReviewEvent")) {
					// The event is decoded from JSON rather than its Parcelable form, so the
					// sender has to store it as a JSON string.
					ReviewEvent reviewEvent = GsonHelper.fromJson(extras.getString("ReviewEvent"), ReviewEvent.class);

					if(reviewEvent != null)
						NotificationHelper.showReviewNotification(context, reviewEvent );
				}
			} else if ("com.weldaza.thestudio.CHECK_IN_NOTIFICATION_ALARM".equals(intent.getAction())) {
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
				// The geofence preference counts as on when the user has never set it.
				boolean isGeofencingEnabledFromSettings =
						preferences.getBoolean(context.getString(R.string.preference_key_geofence), true);

				GymInfo gymInfo = Application.requireApplication().getCredentialsManager().getGymInfo();
				GymSettings gymSettings = gymInfo != null ? gymInfo.getSettings() : null;
				// True only when gym settings exist and explicitly report GPS sign-in as not
				// disabled; missing gym info, missing settings or a null value all give false.
				boolean disableGpsSignInFlagEnabled = (gymSettings != null) && Boolean.FALSE.equals(gymSettings.getDisableGpsSignIn());

				boolean isCheckInEnabled = DevelopmentFlags.LOCATION_GATED_CONSUMER_CHECK_IN.isEnabled()
						&& isGeofencingEnabledFromSettings && disableGpsSignInFlagEnabled && extras.containsKey("check_in_data");

				if (isCheckInEnabled) {
					NotificationHelper.showCheckInNotification(context, (CheckInData)extras.getParcelable("check_in_data"));
				}
			}
		}
	}
}
