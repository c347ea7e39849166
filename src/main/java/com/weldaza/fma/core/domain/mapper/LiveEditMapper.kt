/*
 * Translates the remote live edit block into an FmxStatus and back; Disabled corresponds to a null
 * remote object.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.remote.model.GymLiveEdit
import com.weldaza.fma.core.domain.FmxStatus

fun GymLiveEdit?.toLiveEditConfig(enableFitmetrixConfig: Boolean): FmxStatus {
    // Both the flag and a non-null block are required. A missing label or URL becomes an empty
    // string.
    return if (enableFitmetrixConfig && this != null) {
        FmxStatus.FmxEnabled(
            buttonLabel = buttonName ?: "",
            urlTemplate = fitmetrixUrl ?: ""
        )
    } else {
        FmxStatus.Disabled
    }
}

fun FmxStatus.toGymLiveEdit(): GymLiveEdit? {
    return when (val config = this) {
        FmxStatus.Disabled -> null
        is FmxStatus.FmxEnabled -> GymLiveEdit(null, config.urlTemplate, config.buttonLabel)
    }
}
