/*
 * Serializable request body holding a list of item-to-guest actions, empty by default.
 */
package com.lorrenor.dalrono.data.apiPostModels

import kotlinx.serialization.Serializable

@Serializable
data class AssignItemToGuestPostRequest(
    val actions: ArrayList<AssignItemToGuestAction> = arrayListOf()
)
