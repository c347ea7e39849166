/*
 * Reads all entries of a private preferences file and maps each one to a location model, with the
 * key parsed as a Long ID and the value converted to text.
 */
package com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs

import android.content.Context
import com.weldaza.fma.core.domain.ParamResultFunction
import com.weldaza.fma.feature.notifications.presentation.NotificationLocationDataModel

class GetSubscribedLocations(private val context: Context) :
    ParamResultFunction<Unit, List<NotificationLocationDataModel>> {
    /**
     * Any key that is not a decimal number makes toLong throw; an empty file gives an empty list.
     */
    override operator fun invoke(param: Unit?): List<NotificationLocationDataModel> = context.getSharedPreferences(
        "BMA_subscribed_locations",
        Context.MODE_PRIVATE
    ).all.map { (key, value) -> NotificationLocationDataModel(key.toLong(), value.toString()) }
}
