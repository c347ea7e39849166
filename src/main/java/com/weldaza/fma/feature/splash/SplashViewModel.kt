package com.weldaza.fma.feature.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.trackNotificationReceived
import app.core.usecase.UnitIntegerUseCase
import app.credentials.CredentialsManager
import app.mapping4.toGym
import booking.BookingRepository
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationList
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import identity.IdentityState
import kotlinx.coroutines.launch
import requestparams.WapLocationsParam

/**
 * Runs the start-up sequence for [SplashActivity] and publishes its outcome.
 */
class SplashViewModel(
    private val initializeApplicationData: InitializeApplicationData,
    private val getOwnerId: UnitIntegerUseCase,
    private val bookingRepository: BookingRepository,
    private val getWapLocations: GetLocationList,
    private val credentialsManager: CredentialsManager,
) : ViewModel() {

    private val identityState = MutableLiveData<IdentityState>()

    // The location a deep link or push message names, selected before the start-up runs.
    private var linkedSiteAndLocation: Pair<Long, Long>? = null

    // What a push message opened the app with.
    private var notificationLink: String? = null
    private var notificationCategory: String? = null

    /** The owner (brand) id the analytics SDKs are set up with. */
    val platformDependenciesHandler: Int
        get() = getOwnerId(Unit)

    fun initState(): LiveData<IdentityState> = identityState

    fun startInit(trigger: InitializeApplicationData.Trigger) {
        identityState.value = IdentityState.Loading
        viewModelScope.launch {
            // The studio's gyms, which the location picker and the current gym are read from.
            val locations = runCatching { getWapLocations.getLocations(WapLocationsParam()) }.getOrNull()
            locations?.let { credentialsManager.setGyms(it.map { location -> location.toGym() }) }
            val linkedGymId = linkedSiteAndLocation?.let { (siteId, locationId) ->
                locations?.find { it.siteId == siteId && it.locationId == locationId }?.id
            }
            identityState.value = initializeApplicationData(
                linkedGymId?.let { InitializeApplicationData.Trigger.WithSelectedLocation(it) } ?: trigger
            )
        }
    }

    fun processIntentExtras(extras: Bundle) {
        notificationLink = extras.getString("deepLink") ?: extras.getString("webLink")
        notificationCategory = extras.getString("category")
    }

    fun setSiteAndLocation(siteId: Long, locationId: Long) {
        linkedSiteAndLocation = siteId to locationId
    }

    /** The profile schedule link that opens the review of the visit [eventId]. */
    fun getProfileReviewDeepLinkUri(eventId: Int): Uri = bookingRepository.buildScheduleUri(eventId.toLong())

    fun logNotificationSettings(intent: Intent, numberOfSubscribedLocations: Int) {
        trackNotificationReceived(
            region = intent.action.orEmpty(),
            numberOfSubscribedLocations = numberOfSubscribedLocations,
            link = notificationLink ?: intent.dataString,
            notificationCategory = notificationCategory,
        )
    }
}
