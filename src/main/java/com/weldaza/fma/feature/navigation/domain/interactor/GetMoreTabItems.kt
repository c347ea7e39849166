/*
 * Builds the ordered list of banner entries for the More tab and delivers it through a flow that
 * emits once. Each collection runs the lookups in sequence: the selected profile, the login
 * status, the gym info with its settings and, when class reviews are enabled, the master location
 * id. Site settings, login state and development flags decide which entries are added. The order
 * of the add calls is the order of the list, so moving a block changes what the screen shows.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import app.clientstate.BannerState
import app.profile.ProfileState
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.core.domain.formatFullName
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.incentivizedreferrals.domain.interactor.GetIncentivizedReferralBannerConfig
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimarySubscriberClientCheckInId
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import flags.isClickToCancelAllowed
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import requestparams.LocationSearchParams

class GetMoreTabItems(
    private val getSelectedSubscriberClientProfile: GetSelectedSubscriberClientProfile,
    private val getSelectedGymInfo: GetSelectedGymInfo,
    private val getPrimarySubscriberClientCheckInId: GetPrimarySubscriberClientCheckInId,
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getMasterLocationId: GetMasterLocationId,
    private val getSiteSettings: GetSiteSettings,
    private val getIncentivizedReferralBannerConfig: GetIncentivizedReferralBannerConfig,
) : FlowUseCase<Unit, List<BannerState>> {

    /**
     * The parameter is ignored, and every collection repeats all of the lookups. If any lookup
     * throws, the flow fails without emitting a list.
     */
    override fun invoke(param: Unit?): Flow<List<BannerState>> = flow {
        val profileState = getSelectedSubscriberClientProfile()
        // Any status other than AUTHENTICATED is treated as logged out by every check below.
        val isLoggedIn = getUserLoginStatus() == LoginStatus.AUTHENTICATED
        val gymInfo = getSelectedGymInfo.loadGymInfo()
        val siteSettings = gymInfo.settings
        val barcodeType = siteSettings.barcodeType
        val items = buildList {
            if (siteSettings.enableMembershipCard && isLoggedIn) {
                // The barcode entry needs three things: the membership card setting, a login, and
                // a profile state of Available. If any of them is missing, the entry is skipped
                // without an error.
                val profile = (profileState as? ProfileState.Available)?.profile
                if (profile != null) {
                    add(
                        BannerState.UserBarcode(
                            clientName = profile.subscriberClientProfile.formatFullName(),
                            clientId = if (DevelopmentFlags.DALRONO_CONSUMER_PROFILE.isEnabled()) {
                                profile.subscriberClientCheckInId?.value
                            } else {
                                getPrimarySubscriberClientCheckInId()?.value
                            },
                            imageUrl = null,
                            format = barcodeType,
                        ),
                    )
                }
            }
            // The referral entry is added only when a config is returned.
            getIncentivizedReferralBannerConfig()?.let { config ->
                add(
                    BannerState.IncentivizedReferralBanner(
                        locationName = config.locationName,
                        rewardAmount = config.rewardAmount,
                    ),
                )
            }
            if (isLoggedIn) {
                if (siteSettings.enablePerkville) {
                    add(BannerState.UnavailableBanner)
                }
            }
            add(BannerState.ExpiredBanner)
            if (DevelopmentFlags.MORE_TAB_CUSTOM_LINKS.isEnabled()) {
                // Adds one link per configured entry, in the configured order. An empty list adds
                // nothing.
                siteSettings.moreTabCustomLinks.forEach {
                    add(BannerState.CustomLink(it.tabName, it.url))
                }
            }
            if (isLoggedIn && isClickToCancelAllowed()) {
                add(BannerState.OfflineBanner)
            }
            add(BannerState.ErrorBanner)
            add(BannerState.ReadyBanner)
            if (siteSettings.enableClassReviews) {
                val siteId = gymInfo.siteId.toInt()
                val locationId = gymInfo.locationId
                // This suspends inside the list builder, so the emission waits for it.
                val masterLocationId = getMasterLocationId.asSuspending(
                    params = LocationSearchParams(
                        siteId = siteId,
                        locationId = locationId,
                    ),
                )
                // Only a master location id above zero adds the entry. A result of 0 or a negative
                // value adds nothing.
                if (masterLocationId > 0) {
                    add(BannerState.RefreshingBanner)
                }
            }
            add(BannerState.DismissedBanner)
            // The entry is shown only when the feedback email setting holds text.
            if (gymInfo.settings.feedbackEmail.isNotEmpty()) {
                add(BannerState.HiddenBanner)
            }
            // Exactly one branch runs. A logged-in user gets one closing entry, and a logged-out
            // user gets two.
            if (isLoggedIn) {
                add(BannerState.SuccessBanner)
            } else {
                add(BannerState.PendingBanner)
                add(BannerState.EmptyBanner)
            }
        }
        // The whole list is emitted once, after every lookup has finished.
        emit(items)
    }
}
