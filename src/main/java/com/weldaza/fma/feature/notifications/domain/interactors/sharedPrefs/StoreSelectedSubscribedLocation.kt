/*
 * Records the currently selected location in a fixed preferences file, using its id as a string
 * key and its name as the value.
 */
package com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs

import android.content.Context
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation

class StoreSelectedSubscribedLocation(
    private val getSelectedLocation: GetSelectedLocation,
    private val context: Context,
) : SuspendUseCase<Unit, Unit> {

    override suspend operator fun invoke(param: Unit?) {
        // Each call adds or overwrites one entry; nothing here removes entries for earlier
        // locations, so the file keeps every location stored so far.
        getSelectedLocation.asSuspending()
            .let {
                context.getSharedPreferences(
                    "BMA_subscribed_locations",
                    Context.MODE_PRIVATE
                )
                    .edit()
                    .putString(it.id.toString(), it.locationName)
                    .apply()
            }
    }
}
