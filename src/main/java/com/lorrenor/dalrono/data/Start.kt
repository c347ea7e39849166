/*
 * Serializable mode and date strings, each optional and null by default.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable data class Start(val mode: String? = null, val date: String? = null)
