/*
 * Pairs each item action, assign or unassign, with the string getValue returns.
 */
package com.lorrenor.dalrono.data.apiPostModels

enum class AssignItemActionType(private val value: String) {
    ITEM_ASSIGN("Assign"), ITEM_UNASSIGN("Unassign");

    fun getValue(): String {
        return value
    }
}
