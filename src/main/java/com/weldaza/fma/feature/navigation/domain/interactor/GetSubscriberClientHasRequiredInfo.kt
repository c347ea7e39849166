/*
 * Builds a SubscriberClientRequiredInfo from three independent checks: whether the selected
 * profile editor state passes lenient validation, whether a card on file exists or is not needed,
 * and the setting that allows creating a subscriber client profile. The param reaches only the
 * editor-state lookup; every other input comes from use cases called without arguments. The
 * billing flags are combined with short-circuiting, so some of those lookups are skipped depending
 * on earlier results.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import app.clientstate.SubscriberClientRequiredInfo
import app.params4.UserProfileParam
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.book.domain.interactor.GetClientHasCardOnFile
import com.weldaza.fma.feature.book.domain.interactor.GetIsBillingInfoRequired
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetCurrentUserId
import com.weldaza.fma.feature.profile.domain.interactor.GetAllowCreateSubscriberClientProfileSetting
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedProfileType
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfileEditorState
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldValidator
import com.weldaza.fma.feature.profile.presentation.ProfileEditorValidator
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState

class GetSubscriberClientHasRequiredInfo(
    private val getSelectedSubscriberClientProfileEditorState: GetSelectedSubscriberClientProfileEditorState,
    private val getIsBillingInfoRequired: GetIsBillingInfoRequired,
    private val getClientHasCardOnFile: GetClientHasCardOnFile,
    private val validator: ProfileEditorValidator,
    private val getAllowCreateSubscriberClientProfileSetting: GetAllowCreateSubscriberClientProfileSetting,
    private val getSelectedRelatedIdentityUserId: GetCurrentUserId,
    private val getSelectedUserProfileType: GetSelectedProfileType
) : UseCase<UserProfileParam, SubscriberClientRequiredInfo> {

    /**
     * A null param is forwarded unchanged to the editor-state lookup.
     */
    override suspend fun invoke(param: UserProfileParam?): SubscriberClientRequiredInfo {
        val selectedSubscriberClientProfileEditorState =
            getSelectedSubscriberClientProfileEditorState.invoke(param)
        // Validation uses LENIENT mode together with the currently selected profile type.
        val validationState = validator.validateState(
            selectedSubscriberClientProfileEditorState,
            ProfileFieldValidator.ValidationMode.LENIENT,
            getSelectedUserProfileType()
        )
        // Only a VALID result counts as having the required profile info; any other
        // ValidationState gives false.
        val hasRequiredInfo =
            validationState.validate() == SubscriberClientProfileEditorState.ValidationState.VALID

        // The || chain below short-circuits: if billing is not required, or a related identity
        // user id is present, getClientHasCardOnFile is never called. For example, only billing
        // required with no related id actually queries the card.
        val isBillingInfoRequired = getIsBillingInfoRequired()
        // A related identity user skips the card-on-file check
        val hasCardOnFile = !isBillingInfoRequired
                || getSelectedRelatedIdentityUserId() != null
                || getClientHasCardOnFile()

        val allowCreateSelectedClientProfile = getAllowCreateSubscriberClientProfileSetting.asSuspending()

        return SubscriberClientRequiredInfo(
            hasCardOnFile = hasCardOnFile,
            hasRequiredProfileInfo = hasRequiredInfo,
            allowCreateSubscriberClientProfile = allowCreateSelectedClientProfile
        )
    }

}
