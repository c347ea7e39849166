/*
 * Serializable communication settings holding nullable opt-ins.
 */
package com.lorrenor.dalrono.data.consumerProfile

import com.lorrenor.dalrono.data.OptIns
import kotlinx.serialization.Serializable

/**
 * A missing optIns field decodes to a default OptIns(); explicit null stays null.
 */
@Serializable
data class Communication(
    val optIns: OptIns? = OptIns(),
)
