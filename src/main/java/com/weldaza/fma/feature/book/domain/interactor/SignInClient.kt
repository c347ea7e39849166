/*
 * Use case that, when the location-gated check-in flag is on, first confirms the device is within
 * the gym's check-in radius, then removes the given visit and clears the user-visit repository.
 * Location checks run before any network call, so a permission, missing-location or out-of-radius
 * failure throws before the visit is touched. HTTP failures from the repository become application
 * exceptions, with JSON error bodies parsed for 4xx responses. The returned diagnostics hold the
 * configured radius, or null when the flag is off.
 */
package com.weldaza.fma.feature.book.domain.interactor

import android.content.Context
import android.location.Location
import app.checkin.CheckInLocationDiagnostics
import com.weldaza.fma.core.data.remote.model.Gym
import com.weldaza.fma.core.data.remote.model.ResponseError
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.feature.book.domain.interactor.error.CheckLocationException
import com.weldaza.fma.feature.book.domain.interactor.error.LocationPermissionsNotEnabledException
import com.weldaza.fma.feature.book.domain.interactor.error.OutsideCheckInRadiusException
import com.weldaza.fma.feature.book.domain.interactor.error.OutsideSignInWindowException
import com.weldaza.fma.feature.book.domain.interactor.error.PreciseLocationPermissionsNotEnabledException
import com.weldaza.fma.feature.location.util.LocationProvider
import com.weldaza.fma.feature.location.util.LocationUtils
import com.weldaza.fma.util.Permissions
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import app.credentials.CredentialsManager
import app.datasource.UserVisitRepository
import app.datasource.VisitRepository
import di.ErrorResponseFactory
import app.params3.SiteVisitParam
import retrofit2.HttpException

@Instrumented
class SignInClient(
    private val userVisitsRepository: VisitRepository,
    private val homeModuleRepo: UserVisitRepository,
    private val gson: Gson,
    private val credentialsManager: CredentialsManager,
    private val context: Context,
    private val locationProvider: LocationProvider,
) : UseCase<SiteVisitParam, CheckInLocationDiagnostics> {

    /**
     * Fine permission passes; coarse-only access throws the precise-permission exception, and no
     * location permission at all throws the general one.
     */
    private fun checkLocationPermissions() {
        when {
            Permissions.hasFineLocationPermission(context) -> return
            Permissions.hasCoarseLocationPermission(context) -> throw PreciseLocationPermissionsNotEnabledException()
            else -> throw LocationPermissionsNotEnabledException()
        }
    }

    /**
     * Permissions are checked first, so a missing permission surfaces before the gym coordinates
     * or the device location are read; the radius only fills diagnostics when no location is
     * obtained.
     */
    private suspend fun getCurrentDistanceMetersToGym(
        gym: Gym,
        configuredRadius: Int?,
    ): Float {
        checkLocationPermissions()
        val gymLatitude = gym.latitude
        val gymLongitude = gym.longitude
        if (gymLatitude == null || gymLongitude == null) {
            throw ApplicationException("Gym location could not be found")
        }

        // Requests a location with a 30-second timeout and a 10-second maximum age; a null result
        // becomes a CheckLocationException carrying the configured radius.
        val location: Location = locationProvider.getCurrentLocation(
            timeoutMillis = 30_000L,
            maxAgeMillis = 10_000L
        ) ?: throw CheckLocationException(
            CheckInLocationDiagnostics(wapSetRadius = configuredRadius)
        )
        return LocationUtils.distanceMetersFrom(location, gymLatitude, gymLongitude)
    }

    private suspend fun checkInDiagnostics(param: SiteVisitParam): CheckInLocationDiagnostics {
        val ownerInfo = credentialsManager.gymInfo
        val configuredRadius = ownerInfo?.settings?.selfCheckInRadius
        // A missing radius setting falls back to 25 meters; with a configured 50 and a measured
        // 62.5, the check below throws with distanceOutsideRadius 12.5.
        val allowedRadiusMeters = configuredRadius?.toFloat() ?: DEFAULT_CHECK_IN_RADIUS_METERS
        // Matches the gym by comparing studioId as a string with the site id; no match, or no gym
        // list, throws before any location is requested.
        val gym = credentialsManager.gyms
            ?.firstOrNull { it.studioId.toString() == param.siteId }
            ?: throw ApplicationException("Gym location could not be found")

        val distanceMeters = getCurrentDistanceMetersToGym(gym, configuredRadius)
        // A distance exactly equal to the allowed radius passes; only a strictly greater distance
        // fails.
        if (distanceMeters > allowedRadiusMeters) {
            throw OutsideCheckInRadiusException(
                CheckInLocationDiagnostics(
                    wapSetRadius = configuredRadius,
                    distanceOutsideRadius = distanceMeters - allowedRadiusMeters,
                )
            )
        }

        return CheckInLocationDiagnostics(wapSetRadius = configuredRadius)
    }

    override suspend fun invoke(param: SiteVisitParam?): CheckInLocationDiagnostics {
        if (param == null) throw IllegalArgumentException()
        // Diagnostics run before the visit is removed, so a failed location check leaves the visit
        // in place.
        val diagnostics = if (DevelopmentFlags.LOCATION_GATED_CONSUMER_CHECK_IN.isEnabled()) {
            checkInDiagnostics(param)
        } else {
            null
        }
        // clear runs only after removeVisit succeeds; only HttpException is translated, and other
        // exceptions propagate unchanged.
        try {
            userVisitsRepository.removeVisit(param.siteId, param.visitId)
            homeModuleRepo.clear()
        } catch (e: HttpException) {
            throw toException(e)
        }
        // With the flag off, diagnostics is null and a result with no radius is returned.
        return diagnostics ?: CheckInLocationDiagnostics(wapSetRadius = null)
    }

    /**
     * When the exception has no response, the elvis fallback at the end builds the error from a
     * null body and ex.code().
     */
    private fun toException(ex: HttpException) = ex.response()?.let { response ->
        val errorBody = response.errorBody()
        val code = response.code()
        // A null body gives a null content type, whose toString is "null", so the json check
        // fails.
        val contentTypeHeader = errorBody?.contentType().toString()
        if (errorBody != null && code in 400..499 && contentTypeHeader.contains("json")) {
            val responseError = gson.fromJson(errorBody.string(), ResponseError::class.java)
            // Gson returns null for an empty body, which sends this case to the factory.
            if (responseError != null) {
                when (responseError.errorCode) {
                    // Error code 622 maps to OutsideSignInWindowException; any other code becomes
                    // an ApplicationException with the message and the code as a string.
                    622 -> OutsideSignInWindowException(responseError, ex)
                    else -> ApplicationException(
                        responseError.message,
                        ex,
                        responseError.errorCode.toString(),
                        responseError.message
                    )
                }
            } else {
                ErrorResponseFactory.create(errorBody, code)
            }
        } else {
            ErrorResponseFactory.create(errorBody, code)
        }
    } ?: ErrorResponseFactory.create(ex.response()?.errorBody(), ex.code())

    private companion object {
        // Allowed distance in meters when the gym settings give no self check-in radius.
        private const val DEFAULT_CHECK_IN_RADIUS_METERS = 25f
    }
}
