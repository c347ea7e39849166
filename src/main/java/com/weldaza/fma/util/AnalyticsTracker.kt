/*
 * Keeps the saved user and gym location in step with New Relic, Mixpanel and FlagManager. New ids
 * are compared with those saved through GlobalPrefs, and only a change rewrites the prefs and
 * pushes new attributes and identity; Mixpanel calls also need IsMixpanelEnabled to return true.
 * The two update paths share state through the prefs: updateGymLocation reads the saved userId and
 * updateUserId reads the saved siteId, both for FlagManager.identify. initNewRelic starts the
 * agent, sets app-wide attributes, then refreshes the user.
 */
package com.weldaza.fma.util

import android.content.Context
import com.weldaza.fma.core.domain.interactor.IsMixpanelEnabled
import com.weldaza.fma.core.feature.analytics.mixpanel.MixpanelLogger
import com.weldaza.fma.core.flags.FlagManager
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.weldaza.yogasenses.R
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.galrelor.domain.Location
import com.newrelic.agent.android.FeatureFlag
import com.newrelic.agent.android.NewRelic
import timber.log.Timber
import flags.FlagContextHolder
import org.koin.java.KoinJavaComponent

/**
 *  This is a util class to help track both MixPanel and New Relic events
 */
object AnalyticsTracker {
    /**
     * Koin resolves each of these on first access to value, not here, so its definitions must be
     * registered before any method that reads them runs.
     */
    private val getSelectedUserIdentityInfoLazy: Lazy<GetSelectedUserIdentityInfo> =
        KoinJavaComponent.inject(GetSelectedUserIdentityInfo::class.java)
    private val userIdProviderLazy: Lazy<InstanceIdProvider> =
        KoinJavaComponent.inject(InstanceIdProvider::class.java)
    private val settingsInteractorLazy: Lazy<IsMixpanelEnabled> =
        KoinJavaComponent.inject(IsMixpanelEnabled::class.java)
    private val settingsInteractor: IsMixpanelEnabled get() = settingsInteractorLazy.value

    @JvmStatic
    fun logLocations(locations: List<Location>) {
        if (settingsInteractor()) {
            MixpanelLogger().updateLocationNames(locations)
        }
    }

    /**
     * Passes no country or area, so on a switch the saved locationCountry and locationArea keep
     * their earlier values.
     */
    @JvmStatic
    fun setGymLocation(ctx: Context, newGymId: String, newSiteId: String, newLocationId: String) {
        updateGymLocation(ctx, newGymId, newSiteId, newLocationId)
    }

    /**
     * A switch means the saved siteId or locationId differs from the new one; gymId is never
     * compared, so a new gymId with the same site and location leaves the prefs and New Relic
     * untouched. The Mixpanel update runs on every call.
     */
    @JvmStatic
    @JvmOverloads
    fun updateGymLocation(ctx: Context, newGymId: String, newSiteId: String, newLocationId: String,
                          locationCountry: String? = null, locationArea: String? = null) {
        val siteId = with(GlobalPrefs) { ctx.getPref("siteId") }
        val locationId = with(GlobalPrefs) { ctx.getPref("locationId") }
        // this is a site or location switch, update the values
        if (siteId != newSiteId || locationId != newLocationId) {
            with(GlobalPrefs) { ctx.savePref("siteId", newSiteId) }
            with(GlobalPrefs) { ctx.savePref("locationId", newLocationId) }
            locationCountry?.let {
                with(GlobalPrefs) { ctx.savePref("locationCountry", it) }
            }
            locationArea?.let {
                with(GlobalPrefs) { ctx.savePref("locationArea", it) }
            }

            // The flag context is cleared only on a site or location switch, ahead of the identify
            // call below.
            FlagContextHolder.clearFlagContext()
            NewRelic.setAttribute("bmaGymId", newGymId)
            NewRelic.setAttribute("siteId", newSiteId)
            NewRelic.setAttribute("locationId", newLocationId)
            Timber.d(StringBuilder().append("NewRelic: Set attributes: gymId = ").append(newGymId).append(", siteId = ").append(newSiteId).append(", locationId = ").append(newLocationId).toString())
            // Update FlagManager with new location context
            val userId = with(GlobalPrefs) { ctx.getPref("userId") }
            // With no saved userId, FlagManager is not re-identified for the new site.
            userId?.let {
                FlagManager.identify(it, newSiteId, isAnonymousUser(it))
            }
        }

        if (settingsInteractor()) {
            MixpanelLogger().updateGymLocation(newGymId, newSiteId, newLocationId)
        }
    }

    @JvmStatic
    fun setUser(ctx: Context, userId: String) {
        updateUserId(ctx, userId)
    }

    /**
     * Runs when the id differs from the saved one or the saved id is the anonymous UUID: saved A
     * and new A reruns everything if A is anonymous, while saved U and new U does nothing. A null
     * saved id passes the first test, so the !! is not reached. initialAppLaunch skips only the
     * FlagManager step.
     */
    @JvmStatic
    @Synchronized
    @JvmOverloads
    fun updateUserId(ctx: Context, userId: String, initialAppLaunch: Boolean = false) {
        val currentUserId = with(GlobalPrefs) { ctx.getPref("userId") }
        if (currentUserId != userId || isAnonymousUser(currentUserId!!)) {
            with(GlobalPrefs) { ctx.savePref("userId", userId) }
            val siteId = with(GlobalPrefs) { ctx.getPref("siteId") }
            // Only update flag context if this is not the initial app launch
            if (!initialAppLaunch) {
                // update identity with new user (user logged out/in)
                FlagManager.identify(userId, siteId, isAnonymousUser(userId))
            }

            NewRelic.setUserId(userId)
            Timber.d(StringBuilder().append("NewRelic: Set userId = ").append(userId).toString())
            if (settingsInteractor()) {
                MixpanelLogger().identifyUser(userId)
            }
        }
    }

    @JvmStatic
    fun refreshUser(ctx: Context) {
        refreshUserWithLaunch(ctx)
    }
    
    @JvmStatic
    @Synchronized
    fun refreshUserWithLaunch(ctx: Context, initialAppLaunch: Boolean = false) {
        updateUserId(ctx, getAnonymousUserId(), initialAppLaunch)
    }

    fun getAnonymousUserId() = userIdProviderLazy.value.getUuid2()

    /**
     * Falls back to the anonymous UUID when the selected identity or its id is null.
     */
    fun getCurrentUserId(): String {
        val user = getSelectedUserIdentityInfoLazy.value(Unit)
        val anonymousUserId = getAnonymousUserId()
        return user?.id?.value ?: anonymousUserId
    }

    fun isAnonymousUser(userID: String): Boolean {
        return userID == getAnonymousUserId()
    }

    fun setInteractionName(name: String?) {
        NewRelic.setInteractionName(name)
    }

    /**
     * Enables the network request features before start, then sets attributes and calls
     * refreshUserWithLaunch, which saves the anonymous UUID as userId; with a signed-in user
     * FlagManager.identify is skipped there.
     */
    internal fun initNewRelic(ctx: Context, ownerId: Int) {
        val newRelicApplicationToken = ctx.getString(R.string.newrelic_application_token)

        NewRelic.enableFeature(FeatureFlag.NetworkErrorRequests)
        NewRelic.enableFeature(FeatureFlag.NetworkRequests)
        NewRelic.withApplicationToken(newRelicApplicationToken).withLogLevel(1).start(ctx)

        val ownerIdString = ownerId.toString()
        val ownerAppName = ctx.getString(R.string.bma_app_name)
        val anonymousUserId = getAnonymousUserId()
        val applicationId = "com.weldaza.yogasenses"
        val isRooted = CommonUtils.isRooted().toString()
        NewRelic.setAttribute("ownerId", ownerIdString)
        NewRelic.setAttribute("ownerAppName", ownerAppName)
        NewRelic.setAttribute("anonymousUserId", anonymousUserId)
        NewRelic.setAttribute("applicationId", applicationId)
        NewRelic.setAttribute("isRooted", isRooted)
        // A signed-in user is treated as the initial app launch
        refreshUserWithLaunch(ctx = ctx, !isAnonymousUser(getCurrentUserId()))
        Timber.d(
            StringBuilder().append("New Relic: Set attributes: ownerId = ").append(ownerIdString)
                    .append(", ownerAppName = ").append(ownerAppName)
                    .append(", userId + anonymousUserId = ").append(anonymousUserId)
                    .append(", applicationId = ").append(applicationId)
                    .append(", isRooted = ").append(isRooted)
                    .toString()
        )
    }
}
