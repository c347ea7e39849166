/*
 * Builds the stream of profile-editing screen states for the currently selected user identity.
 * Each identity emitted by the identity flow starts a fresh pass that reads the gym's edit setting
 * and the site's profile-creation setting, then loads the form data in parallel. It then looks up
 * the client profile and emits one of four results: an editor merging the existing profile with
 * pending edits, a read-only name row, an editor seeded from the identity, or a call-to-create
 * state with a contact phone. The editor variants keep emitting as pending edits change, and each
 * emission recomputes the region list for the chosen country.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.profile.AllowCreateSubscriberClientProfileResult
import app.profile.ProfileState as ClientProfileState
import app.profile.mapper.mergePendingState
import app.profile.mapper.toFullNameRow
import app.profile.mapper.toProfileEditorResult
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.domain.Country
import com.weldaza.fma.core.domain.GenderOptionEntity
import com.weldaza.fma.core.domain.LiabilityWaiver
import com.weldaza.fma.core.domain.ReferralOption
import com.weldaza.fma.core.domain.Region
import com.weldaza.fma.core.domain.SubscriberProfileRequiredFields
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.core.domain.mapper.findByName
import com.weldaza.fma.core.domain.mapper.toProfileEditorState
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.login.domain.interactor.GetCountries
import com.weldaza.fma.feature.login.domain.interactor.GetProvinces
import com.weldaza.fma.feature.profile.domain.User
import com.weldaza.fma.feature.profile.presentation.PhoneNumberState
import com.weldaza.fma.feature.profile.presentation.ProfileState
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart
import app.params4.GetEditSubscriberClientProfileViewParam
import app.auth3.GetProvincesParam
import app.params5.GetUserRegionParam

class GetEditSubscriberClientProfileView(
	private val getSelectedSubscriberClientProfile: GetSelectedSubscriberClientProfile,
	private val getRequiredFields: GetRequiredSubscriberProfileFields,
	private val getCountries: GetCountries,
	private val getProvinces: GetProvinces,
	private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
	private val getLiabilityWaiver: GetLiabilityWaiver,
	private val getGymSettings: GetGymSettings,
	private val getUserRegion: GetUserRegion,
	private val getGenderOptions: GetGenderOptions,
	private val getReferralTypes: GetReferralTypes,
	private val getPendingSubscriberClientProfileUpdate: ObserveSubscriberClientProfileEditorState,
	private val getAllowCreateSubscriberClientProfileSetting: GetAllowCreateSubscriberClientProfileSetting,
) : FlowUseCase<GetEditSubscriberClientProfileViewParam, ProfileState> {
	/**
	 * A null param throws at call time instead of emitting a state. Loading is always emitted
	 * first. Any failure upstream, including form-data loading, becomes a single error state, and
	 * the flow then ends. Each new identity cancels the view built for the previous one.
	 */
	override operator fun invoke(param: GetEditSubscriberClientProfileViewParam?): Flow<ProfileState> = param?.let { safeParam ->
		getSelectedUserIdentityInfo.asFlow()
			.flatMapLatest { identity ->
				flow {
					// Without a signed-in identity there is no profile to show.
					if (identity == null) {
						emit(ProfileState.EmptyState)
						return@flow
					}
					val allowEdit = getGymSettings.fetchSettings().enableEditProfile
					// first() takes only the setting's current value, so later changes to it are
					// not followed for this identity.
					val siteSettings = getAllowCreateSubscriberClientProfileSetting().first()
					emitProfileViewForLoggedInUser(
						param = safeParam,
						allowEdit = allowEdit,
						identity = identity,
						siteSettings = siteSettings,
					)
				}
			}
			.catch { throwable ->
				// Only a NoNetworkException gets the configured connectivity header and sub-header. Every
				// other throwable falls through to the generic message, with an empty sub-header.
				emit(
					if (throwable is NoNetworkException) {
						ProfileState.ErrorState(throwable, safeParam.noNetworkErrorHeader, safeParam.noNetworkErrorSubHeader)
					} else {
						ProfileState.ErrorState(throwable, safeParam.genericErrorMessage, "")
					}
				)
			}
			.onStart { emit(ProfileState.LoadingState) }
	} ?: throw IllegalStateException("GetProfileEditViewParam is required")

	/**
	 * Countries, required fields and the waiver start at once, while gender and referral options
	 * wait on required fields because their flags decide whether those options are loaded at all.
	 * If any child fails, coroutineScope cancels the others and rethrows, so the exception reaches
	 * the catch in invoke and becomes an error state.
	 */
	private suspend fun fetchProfileFormData(param: GetEditSubscriberClientProfileViewParam): ProfileFormData =
		coroutineScope {
			val countriesAsync = async { getCountries.fetchCountries() }
			val requiredFieldsAsync = async { getRequiredFields() }
			val liabilityWaiverAsync = async { getLiabilityWaiver() }
			val genderOptionsAsync = async {
				loadGenderOptions(
					requiredFields = requiredFieldsAsync.await(),
					param = param,
				)
			}
			val referralOptionsAsync = async {
				loadReferralOptions(requiredFields = requiredFieldsAsync.await())
			}
			// Awaiting requiredFieldsAsync a third time returns the same already-loaded value; the
			// lookup runs only once.
			ProfileFormData(
				requiredFields = requiredFieldsAsync.await(),
				liabilityWaiver = liabilityWaiverAsync.await(),
				countries = countriesAsync.await(),
				genderOptions = genderOptionsAsync.await(),
				referralOptions = referralOptionsAsync.await(),
			)
		}

	private suspend fun loadGenderOptions(
		requiredFields: SubscriberProfileRequiredFields,
		param: GetEditSubscriberClientProfileViewParam,
	): List<GenderOptionEntity> {
		// When gender is not required, getGenderOptions is never called and the editor gets an
		// empty option list.
		return if (requiredFields.isGenderRequired) getGenderOptions(param.clientProfileParam.genderOptions) else emptyList()
	}

	private suspend fun loadReferralOptions(
		requiredFields: SubscriberProfileRequiredFields,
	): List<ReferralOption> {
		// Referral types are fetched only when referred-by is required; otherwise the list stays
		// empty.
		return if (requiredFields.isReferredByRequired) getReferralTypes() else emptyList()
	}

	private suspend fun getStates(
		country: Country?,
		requiredFields: SubscriberProfileRequiredFields,
	): List<Region> {
		// Regions are fetched only when the state field is required and a country is chosen; a
		// null result from fetchProvinces becomes an empty list.
		return if (requiredFields.isStateRequired && country != null) getProvinces.fetchProvinces(
			GetProvincesParam(
				country = country,
			),
		)
			.orEmpty()
		else
			emptyList()
	}

	/**
	 * Runs per editor state, so a country change in the pending edits yields a fresh region list
	 * on the next emission.
	 */
	private suspend fun SubscriberClientProfileEditorState.toProfileState(
		param: GetEditSubscriberClientProfileViewParam,
		formData: ProfileFormData,
		identity: User,
	): ProfileState = toProfileEditorResult(
		param,
		formData.requiredFields,
		formData.genderOptions,
		formData.referralOptions,
		formData.countries,
		getStates(country.value, formData.requiredFields),
		identity,
		formData.liabilityWaiver,
	)

	/**
	 * The user's names and the e-mail opt-in with the pending edits over them; no existing client
	 * profile is merged in here.
	 */
	private fun getInitialProfileView(
		param: GetEditSubscriberClientProfileViewParam,
		formData: ProfileFormData,
		identity: User,
	): Flow<ProfileState> = getPendingSubscriberClientProfileUpdate()
		.map { editorState -> initialProfileEditorState(identity, editorState).toProfileState(param, formData, identity) }

	/**
	 * Converts the loaded client profile into editor state, resolving its region from the profile
	 * and the param's locale and matching referral and gender by name against the loaded options.
	 */
	private suspend fun mapClientProfile(client: ClientProfileState.Available, param: GetEditSubscriberClientProfileViewParam, referralOptions: List<ReferralOption>, genderOptions: List<GenderOptionEntity>): SubscriberClientProfileEditorState {
		val clientProfile = client.profile.subscriberClientProfile
		val userRegion = getUserRegion(GetUserRegionParam(clientProfile, param.clientProfileParam.locale))
		val selectedReferralType = referralOptions.findByName(clientProfile.referredBy)
		val clientGender = clientProfile.gender
		// The first option is only taken when it is the gender given by the param; otherwise the client's own gender is looked up.
		val selectedGender = genderOptions.firstOrNull()?.takeIf { o -> o.name == param.clientProfileParam.genderOptions.fallbackGenderOption.name } ?: genderOptions.findByName(clientGender)
		return clientProfile.toProfileEditorState(userRegion, selectedReferralType, selectedGender)
	}

	/**
	 * mapLatest cancels an unfinished mapping when a newer pending edit arrives. Each edit re-maps
	 * the stored profile, including the region lookup, and then overlays the pending values, so
	 * edits always sit on top of the server copy.
	 */
	private fun getMergedProfileView(
		client: ClientProfileState.Available,
		param: GetEditSubscriberClientProfileViewParam,
		formData: ProfileFormData,
		identity: User,
	): Flow<ProfileState> = getPendingSubscriberClientProfileUpdate()
		.mapLatest { pendingProfile ->
			mapClientProfile(client, param, formData.referralOptions, formData.genderOptions)
				.mergePendingState(pendingProfile)
		}
		.map { editorState -> editorState.toProfileState(param, formData, identity) }

	/**
	 * Declared on FlowCollector so it can emit straight into the per-identity flow from invoke.
	 * emitAll keeps collecting the editor flows until flatMapLatest cancels them for a new
	 * identity.
	 */
	private suspend fun kotlinx.coroutines.flow.FlowCollector<ProfileState>.emitProfileViewForLoggedInUser(
		param: GetEditSubscriberClientProfileViewParam,
		allowEdit: Boolean,
		identity: User,
		siteSettings: AllowCreateSubscriberClientProfileResult,
	) {
		// A RelatedUser can never edit the name fields. Any other identity can edit them only
		// while the development flag is on.
		val allowEditTheirName = DevelopmentFlags.EDIT_PROFILE_NAME_CUSTODIAN.isEnabled()
				&& identity !is User.RelatedUser
		// Form data is loaded once per identity and shared by every editor state built for it.
		val formData = fetchProfileFormData(param = param)
		// Mutates the shared requiredFields instance before any editor state is built, so every
		// later mapping sees the name settings.
		formData.requiredFields.apply {
			setFirstName(allowEditTheirName)
			setLastName(allowEditTheirName)
		}
		// The client profile is read once per identity after the form data. An Error result is
		// rethrown and turned into an error state by the catch in invoke.
		when (val profileState = getSelectedSubscriberClientProfile()) {
			is ClientProfileState.Available -> {
				// When the gym disables editing, only one name row is emitted and the flow for
				// this identity ends.
				if (allowEdit) {
					emitAll(getMergedProfileView(profileState, param, formData, identity))
				} else {
					emit(
						ProfileState.AccountLoaded(
							identity.toFullNameRow(
								param.emptyFullName, param.emptyFullNameColor, param.fullNameColor
							)
						)
					)
				}
			}

			is ClientProfileState.Error -> throw profileState.throwable

			ClientProfileState.Unavailable -> {
				// With creation allowed, the user gets an editor built from their own identity and
				// pending edits.
				if (siteSettings.allowCreateSubscriberClientProfile) {
					emitAll(getInitialProfileView(param, formData, identity))
				} else {
					val rawPhoneNumber = siteSettings.rawPhoneNumber
					val displayPhoneNumber = siteSettings.displayPhoneNumber
					// Both numbers must be present. For example, a raw number with a null display
					// number gives PhoneNumberUnavailable.
					val phoneNumber = if (null != rawPhoneNumber && null != displayPhoneNumber) {
						PhoneNumberState.PhoneNumberAvailable(rawPhoneNumber, displayPhoneNumber)
					} else {
						PhoneNumberState.PhoneNumberUnavailable
					}
					emit(ProfileState.CallToCreateSubscriberClientProfile(phoneNumber))
				}
			}
		}
	}

	/**
	 * Form data loaded once per identity and reused unchanged for every state mapping. Only
	 * requiredFields is mutated, once, before first use.
	 */
	private data class ProfileFormData(
		val requiredFields: SubscriberProfileRequiredFields,
		val liabilityWaiver: LiabilityWaiver,
		val countries: List<Country>,
		val genderOptions: List<GenderOptionEntity>,
		val referralOptions: List<ReferralOption>,
	)

}
