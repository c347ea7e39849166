/*
 * Serializable pair of a raw kind string and an id, with the kind mapped to an enum on demand.
 */
package com.lorrenor.dalrono.data

import com.lorrenor.dalrono.data.enums.ValidationTargetKind
import kotlinx.serialization.Serializable

@Serializable
data class ValidationTarget(
    val kind: String? = null,
    val id: String? = null,
) {
    /**
     * Has no backing field, so it is recomputed from kind through fromKey on each read and is not
     * serialized.
     */
    val validationTargetKind: ValidationTargetKind?
        get() =  ValidationTargetKind.fromKey(kind)
}
