/*
 * Serializable sealed base type, which kotlinx.serialization encodes polymorphically through its
 * subclasses.
 */
package com.lorrenor.dalrono.data.apiPostModels

import kotlinx.serialization.Serializable

@Serializable
sealed class GuestModifyPutRequest
