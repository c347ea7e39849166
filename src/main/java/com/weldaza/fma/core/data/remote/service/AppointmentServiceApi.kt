/*
 * Retrofit endpoints that read a business's appointment services and, for one service at one
 * location, its add-ons and eligible staff. Each returns a Retrofit Response, so callers must
 * check the HTTP status and may get a null body instead of an exception.
 */
package com.weldaza.fma.core.data.remote.service

import appointment.response.AppointmentAddOnServicesResponse
import appointment.response.AppointmentServiceResponse
import com.weldaza.fma.core.data.remote.model.GetStaffForAppointmentTypeSuccessResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Retrofit API interface for appointment services endpoints.
 */
interface AppointmentServiceApi {

    /**
     * The leading slash makes these paths resolve from the host root, ignoring any path segment in
     * the Retrofit base URL.
     */
    @GET("/v4/appointments/businesses/{businessId}/services")
    suspend fun getServices(
        @Path("businessId") siteId: String
    ): Response<List<AppointmentServiceResponse>>

    /**
     * Kotlin parameter names differ from the path names: siteId fills businessId and
     * appointmentTypeId fills appointmentServiceId.
     */
    @GET("/v4/appointments/businesses/{businessId}/locations/{locationId}/services/{appointmentServiceId}/addOns")
    suspend fun getAddOns(
        @Path("businessId") siteId: String,
        @Path("locationId") locationId: String,
        @Path("appointmentServiceId") appointmentTypeId: String
    ): Response<List<AppointmentAddOnServicesResponse>>

    @GET("/v4/appointments/businesses/{businessId}/locations/{locationId}/services/{appointmentServiceId}/staff")
    suspend fun getStaffForService(
        @Path("businessId") siteId: String,
        @Path("locationId") locationId: String,
        @Path("appointmentServiceId") appointmentTypeId: String
    ): Response<GetStaffForAppointmentTypeSuccessResponse>
}
