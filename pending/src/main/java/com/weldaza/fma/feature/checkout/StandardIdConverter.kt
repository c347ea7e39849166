/*
 * Encodes a supported cart value into a standard ID for the cart's site and adds each successful
 * result to the caller's list. The value's runtime type picks the key variant. Unsupported types
 * and appointments without an ID return null before any client call, so null means nothing was
 * attempted. A failed Result2 means the call ran but its result was not recorded.
 */
package com.weldaza.fma.feature.checkout

import app.dalrono.response.ApiErrorKind
import app.dalrono.response.Result2
import app.cart.state.CartRequest2 as InitializeCartValues
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.Staff
import com.lorrenor.dalrono.data.StandardIdData
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import logging.Logger2
import standardid.StandardIdKeyType

/**
 * Converts various types to standard IDs.
 *
 * @param value The value to be converted to a standard ID.
 * @return The result of the conversion, or null if the type is unknown or an appointment has no id.
 */
internal suspend fun DalroNoCartServiceImpl.convertToStandardId(
    value: Any,
    initializeCartValues: InitializeCartValues.DalroNoConvertedInitializeCart,
    fetchedStandardIds: MutableList<StandardIdData>,
): Result2<StandardIdData, ApiErrorKind>? {
    val siteId = initializeCartValues.siteId
    val result = when (value) {
        is String -> {
            dalroNoClient.encodeToStandardId(siteId, StandardIdKeyType.StringKey(value))
        }

        is CatalogItem -> {
            dalroNoClient.encodeToStandardId(siteId, StandardIdKeyType.CatalogItemKey(value.id))
        }

        is Appointment -> {
            dalroNoClient.encodeToStandardId(
                siteId,
                StandardIdKeyType.AppointmentKey(value.appointmentID?.toLong()?.toString() ?: return null)
            )
        }

        is Staff -> {
            dalroNoClient.encodeToStandardId(siteId, StandardIdKeyType.StaffKey(value.id.toString()))
        }

        is CatalogPackage -> {
            dalroNoClient.encodeToStandardId(siteId, StandardIdKeyType.CatalogPackageKey(value.id.toString()))
        }

        else -> {
            // The fully qualified class name is logged; for example, an Int passed as Any logs
            // java.lang.Integer.
            val type = value::class.java.name
            Logger2.tag("DalroNoCartService")
                .log("Unknown type for standardId conversion: $type")
            return null
        }
    }
    // Failures go back to the caller without touching fetchedStandardIds.
    if (result is Result2.Success) {
        fetchedStandardIds.add(result.data)
    }
    return result
}
