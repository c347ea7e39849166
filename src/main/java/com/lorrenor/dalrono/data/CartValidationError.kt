/*
 * Serializable validation error whose nullable code string is converted to ValidationErrorCode
 * through getErrorCode.
 */
package com.lorrenor.dalrono.data

import com.lorrenor.dalrono.data.enums.ValidationErrorCode
import kotlinx.serialization.Serializable

@Serializable
data class CartValidationError(
    val target: ValidationTarget? = null,
    val code: String? = null,
    val message: String? = null
) {
    /**
     * Passes the raw code, which may be null, to ValidationErrorCode.fromKey.
     */
    fun getErrorCode() = ValidationErrorCode.fromKey(code)
}
