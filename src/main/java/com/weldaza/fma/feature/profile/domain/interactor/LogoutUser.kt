/*
 * Signs the user out: it logs out of the auth repository, clears the stored credentials and
 * profile, purges cached user data on the IO dispatcher, and runs the caller's callback. It then
 * reports the logout with a reason and source and records an analytics screen event. softLogout
 * performs the same sign-out and reporting, but it does not purge caches or run a callback.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.analytics.Analytics
import app.analytics.trackScreenEvent
import breadcrumbs.CancelEventLabels
import com.weldaza.fma.core.data.cache.ForcedLogoutCache
import com.weldaza.fma.core.data.cache.PassesDao
import com.weldaza.fma.core.data.cache.PurchaseHistoryDao
import com.weldaza.fma.core.data.cache.SubscriberUserProfileDao
import com.weldaza.fma.core.data.cache.UserSiteDao
import com.weldaza.fma.core.domain.Logout
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.core.functional.DispatcherProvider
import com.weldaza.fma.feature.profile.domain.param.LogoutReason
import com.galrelor.data.services.AuthService
import app.credentials.CredentialsManager
import app.datasource.AuthRepository
import app.datasource.ConnectUserProfileRepository
import app.datasource.RelatedUserIdentityInfoRepository
import app.datasource.SessionManager
import kotlinx.coroutines.withContext
import app.params5.LogoutUserParam
import app.video.VideoRepository

class LogoutUser(
    private val connectUserProfileRepository: ConnectUserProfileRepository,
    private val relatedUserIdentityInfoRepository: RelatedUserIdentityInfoRepository,
    private val purgePaymentMethods: PurgePaymentMethods,
    private val purchaseHistoryDao: PurchaseHistoryDao,
    private val passwordAuthorizationRepository: AuthRepository,
    private val passesDao: PassesDao,
    private val virtualWellnessRepository: VideoRepository,
    private val credentialsManager: CredentialsManager,
    private val dispatchers: DispatcherProvider,
    private val mbAuth: AuthService,
    private val userLogoutReportingService: SessionManager,
    private val subscriberClientProfileDao: SubscriberUserProfileDao,
    private val userSiteDao: UserSiteDao,
    private val guestBookingsDao: ForcedLogoutCache
) : SuspendUseCase<LogoutUserParam?, Unit> {

    override suspend operator fun invoke(param: LogoutUserParam?) = with(param) {
        // A null param or reason counts as UserInitiated. That choice also selects the "more"
        // screen and nav source below.
        val logoutReason = this?.reason ?: LogoutReason.UserInitiated
        passwordAuthorizationRepository.logout()
        credentialsManager.clearCredentials(context = null)
        mbAuth.setUserProfile(null)
        // The purge is awaited before afterLogout, so the callback only runs once every cache
        // deletion has finished.
        purgeUserData()
        this?.afterLogout?.invoke()
        // When no logoutSource is given, the logout is reported as UserLoggedOut("Unknown").
        userLogoutReportingService.logout(
            logoutReason,
            this?.logoutSource ?: Logout.LogoutSource.UserLoggedOut("Unknown")
        )

        // Example: reason SoftLogout is not user initiated, so the event uses Screens.app and
        // NavSource.app.
        val isUserInitiated = logoutReason == LogoutReason.UserInitiated
        val targetScreen = if (isUserInitiated) Analytics.Screens.more else Analytics.Screens.app
        val targetNavSource = if (isUserInitiated) Analytics.NavSource.more else Analytics.NavSource.app

        trackScreen(targetNavSource, targetScreen.screen)
    }

    /**
     * Clears the auth session on the caller's context, then deletes each cache in sequence on
     * ioDispatcher and suspends until all are done. An exception in one step skips the deletions
     * after it and propagates to the caller.
     */
    suspend fun purgeUserData() {
        mbAuth.clearSession()
        withContext(dispatchers.ioDispatcher) {
            subscriberClientProfileDao.deleteAllProfiles()
            purchaseHistoryDao.deleteAllPurchaseHistory()
            passesDao.deleteAll()
            virtualWellnessRepository.deleteAllVideos()
            connectUserProfileRepository.clearCache()
            relatedUserIdentityInfoRepository.clearUserIdentityInfo()
            purgePaymentMethods()
            userSiteDao.deleteAllUserSites()
            guestBookingsDao.deleteAll()
        }
    }

    /**
     * Soft logout clears credentials and auth state and reports the logout, but does NOT
     * purge the cached user data.
     */
    fun softLogout() {
        // Non-suspending, so everything runs on the caller's thread. Credentials are cleared
        // before the repository logout, and the session is cleared only after the logout is
        // reported.
        credentialsManager.clearCredentials(context = null)
        passwordAuthorizationRepository.logout()
        mbAuth.setUserProfile(null)
        userLogoutReportingService.logout(
            LogoutReason.SoftLogout,
            Logout.LogoutSource.AppInitializationRefresh
        )
        mbAuth.clearSession()
        trackScreen(Analytics.NavSource.app, Analytics.Screens.app.screen)
    }

    /**
     * Hard and soft logouts send the same removeAccessToken action under the cancel breadcrumb
     * name. Only the region and screen vary, and the last argument is always null.
     */
    private fun trackScreen(region: String, screen: String) {
        trackScreenEvent(
            CancelEventLabels.breadcrumbName,
            Analytics.ActionName.removeAccessToken, region, screen, null
        )
    }
}
