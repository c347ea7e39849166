package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/**
 * Liability waiver details
 *
 * @property acceptanceRequired Whether liability waiver agreement is required
 * @property introParagraph Initial paragraph for introducing the waiver
 * @property bodyText Waiver text
 */
@Serializable
data class LiabilityWaiver(
    var acceptanceRequired: Boolean? = null,
    var introParagraph: String? = null,
    var bodyText: String? = null
)
