/*
 * Builds the profile editor state for the selected subscriber client. It reads the selected
 * profile's state, rethrows a stored error, and returns the param's own editor state when no
 * profile is available. Otherwise it maps the profile to an editor state, passing in the user
 * region and the referral and gender options, each resolved by name against the known options.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.params4.UserProfileParam
import app.params5.GetUserRegionParam
import app.profile.ProfileState
import com.weldaza.fma.core.domain.GenderOptionEntity
import com.weldaza.fma.core.domain.ReferralOption
import com.weldaza.fma.core.domain.SubscriberClientProfile
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.core.domain.mapper.findByName
import com.weldaza.fma.core.domain.mapper.toProfileEditorState
import com.weldaza.fma.feature.profile.domain.UserRegion
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState

class GetSelectedSubscriberClientProfileEditorState(
    private val getSelectedSubscriberClientProfile: GetSelectedSubscriberClientProfile,
    private val getUserRegion: GetUserRegion,
    private val getGenderOptions: GetGenderOptions,
    private val getReferralTypes: GetReferralTypes,
) : UseCase<UserProfileParam, SubscriberClientProfileEditorState> {

    private suspend fun getGender(
        subscriberClientProfile: SubscriberClientProfile,
        param: UserProfileParam,
    ): GenderOptionEntity? {
        // An empty gender name yields null before getGenderOptions is called, so no options are
        // loaded.
        val genderName = subscriberClientProfile.gender.takeIf { it.isNotEmpty() } ?: return null
        val preferredGenderOptions = getGenderOptions(param.genderOptions)
        // Fall back to a custom option when the gender is not among the known options
        return preferredGenderOptions.findByName(genderName)
            ?: GenderOptionEntity(0, 0, genderName, false, false)
    }

    private suspend fun getReferredBy(subscriberClientProfile: SubscriberClientProfile): ReferralOption? {
        val referredByName = subscriberClientProfile.referredBy.takeIf { it.isNotEmpty() } ?: return null
        val referralOptions = getReferralTypes()
        // An unknown referral name is kept as a ReferralOption that carries only that name.
        return referralOptions.findByName(referredByName) ?: ReferralOption(name = referredByName)
    }

    override suspend fun invoke(param: UserProfileParam?): SubscriberClientProfileEditorState {
        // A null param falls back to a default UserProfileParam, so the locale, gender options and
        // editor state come from its defaults.
        val updatedParam = param ?: UserProfileParam()
        val subscriberClientProfile = when (val profileState = getSelectedSubscriberClientProfile()) {
            is ProfileState.Available -> profileState.profile.subscriberClientProfile
            is ProfileState.Error -> throw profileState.throwable
            // This returns early from invoke, so the region, referral and gender lookups never
            // run.
            ProfileState.Unavailable -> return updatedParam.editorState
        }
        // The three lookups are suspend calls made one after another, in argument order: region,
        // referral, then gender.
        return subscriberClientProfile.toProfileEditorState(
            getUserRegion(GetUserRegionParam(subscriberClientProfile, updatedParam.locale)),
            getReferredBy(subscriberClientProfile),
            getGender(subscriberClientProfile, updatedParam),
        )
    }
}
