/*
 * Builds the referral banner's gym name and formatted referrer reward, or returns null as soon as
 * any check fails. Checks run in this order: development flag, authenticated login, the selected
 * gym's referral settings, the enabled flag, non-empty rules, currency formatting, then a
 * non-blank studio name; the flag and login checks run before any gym or repository lookup.
 */
package com.weldaza.fma.feature.incentivizedreferrals.domain.interactor

import app.datasource.DalroNoRepository
import app.referral.IncentivizedReferralBannerConfig

import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.util.CurrencyFormatter

class GetIncentivizedReferralBannerConfig(
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getSelectedGymInfo: GetSelectedGymInfo,
    private val dalroNoRepository: DalroNoRepository
): UseCase<Unit, IncentivizedReferralBannerConfig?> {
    override suspend fun invoke(param: Unit?): IncentivizedReferralBannerConfig? {
        if (!DevelopmentFlags.INCENTIVIZED_REFERRALS.isEnabled()) {
            return null
        }

        if (getUserLoginStatus() != LoginStatus.AUTHENTICATED) {
            return null
        }

        // The site id is passed to the repository as a string.
        val gymInfo = getSelectedGymInfo.loadGymInfo()
        val settings = dalroNoRepository
            .getReferralProgramSettings(gymInfo.siteId.toString())

        if (settings == null) {
            return null
        }

        // Compares against true, so a null enabled value also yields no banner.
        if (settings.enabled != true) {
            return null
        }

        if (settings.rules.isEmpty()) {
            return null
        }

        // Only the first rule's referrer reward is shown; any later rules are ignored.
        val referrerAmount = settings.rules.first().referrerReward
        val referrerAmountFormatted = CurrencyFormatter.formatCurrency(referrerAmount, settings.currency)
            ?: return null

        val gymName = settings.studioName?.takeIf { it.isNotBlank() } ?: return null

        return IncentivizedReferralBannerConfig(gymName, referrerAmountFormatted)
    }
}
