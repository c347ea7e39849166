package com.weldaza.fma.feature.profile.domain.interactor

import app.profile.AllowCreateSubscriberClientProfileResult
import clientprofile.ClientProfileState
import com.weldaza.fma.core.domain.Country2
import com.weldaza.fma.core.domain.GenderOptionEntity
import com.weldaza.fma.core.domain.LiabilityWaiver
import com.weldaza.fma.core.domain.ReferralOption
import com.weldaza.fma.core.domain.Region
import com.weldaza.fma.core.domain.SubscriberProfileRequiredFields
import com.weldaza.fma.core.domain.UseCase2
import com.weldaza.fma.core.domain.mapper.findGenderOptionByName
import com.weldaza.fma.core.domain.mapper.findReferralOptionByName
import com.weldaza.fma.core.domain.mapper.toProfileEditorState
import com.weldaza.fma.feature.login.domain.interactor.GetCountries
import com.weldaza.fma.feature.login.domain.interactor.GetProvinces
import com.weldaza.fma.feature.profile.domain.User
import com.weldaza.fma.feature.profile.presentation.ProfileState
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import editor.mergeClientProfileEditorState
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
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
) : UseCase2<GetEditSubscriberClientProfileViewParam, ProfileState> {
	/**
	 * A null param throws at call time instead of emitting a state. Loading is always emitted
	 * first. Any failure upstream, including form-data loading, becomes a single Error(param), and
	 * the flow then ends. Each new identity cancels the view built for the previous one.
	 */
	override operator fun invoke(param: GetEditSubscriberClientProfileViewParam?): Flow<ProfileState> = param?.let { safeParam ->
		getSelectedUserIdentityInfo()
			.flatMapLatest { identity ->
				val allowEdit = getGymSettings()?.allowClientProfileEdit ?: false
				// The gym and site settings are read once per identity emission, so later changes
				// to them only take effect when identity emits again.
				val siteSettings = getAllowCreateSubscriberClientProfileSetting()
				getProfileViewForLoggedInUser(
					param = safeParam,
					allowEdit = allowEdit,
					identity = identity,
					siteSettings = siteSettings,
				)
			}
			.catch { emit(ProfileState.Error(safeParam)) }
			.onStart { emit(ProfileState.Loading) }
	} ?: throw IllegalStateException("GetProfileEditViewParam is required")

	private suspend fun fetchProfileFormData(param: GetEditSubscriberClientProfileViewParam): ProfileFormData =
		coroutineScope {
			// The three fetches run concurrently. If any one fails, the whole scope is cancelled
			// and the failure propagates to the catch in invoke.
			val countriesAsync = async { getCountries() }
			val requiredFieldsAsync = async { getRequiredFields() }
			val liabilityWaiverAsync = async { getLiabilityWaiver() }
			// Gender and referral loading must await the required fields, because those fields
			// decide whether the options are fetched at all.
			val genderOptionsAsync = async {
				loadGenderOptions(
					requiredFields = requiredFieldsAsync.await(),
					param = param,
				)
			}
			val referralOptionsAsync = async {
				loadReferralOptions(requiredFields = requiredFieldsAsync.await())
			}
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
		// When gender is not required, the options list is empty. mapClientProfile then finds no
		// selected gender.
		return if (requiredFields.isGenderRequired) getGenderOptions(param.clientProfileParam.selectedLocation) else emptyList()
	}

	private suspend fun loadReferralOptions(
		requiredFields: SubscriberProfileRequiredFields,
	): List<ReferralOption> {
		return if (requiredFields.isReferredByRequired) getReferralTypes() else emptyList()
	}

	private suspend fun getStates(
		country: Country2?,
		requiredFields: SubscriberProfileRequiredFields,
	): List<Region> {
		// Provinces are fetched only when a state is required and a country is chosen. A null
		// result from the fetch becomes an empty list.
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
	 * The current identity replaces whatever identity the pending editor state holds. No existing
	 * client profile is merged in here.
	 */
	private fun getInitialProfileView(
		param: GetEditSubscriberClientProfileViewParam,
		formData: ProfileFormData,
		identity: User,
	): Flow<ProfileState> = getPendingSubscriberClientProfileUpdate()
		.mapLatest { pendingProfile ->
			pendingProfile.copy(identity = identity)
		}
		.map { editorState ->
			ProfileState.Editor(
				subscriberClientProfileEditorState = editorState,
				identity = identity,
				clientProfileParam = param.clientProfileParam,
				requiredFields = formData.requiredFields,
				liabilityWaiver = formData.liabilityWaiver,
				countries = formData.countries,
				states = getStates(editorState.country, formData.requiredFields),
				genderOptions = formData.genderOptions,
				referralOptions = formData.referralOptions,
			)
		}

	private suspend fun mapClientProfile(client: ClientProfileState.Available, param: GetEditSubscriberClientProfileViewParam, referralOptions: List<ReferralOption>, genderOptions: List<GenderOptionEntity>): SubscriberClientProfileEditorState {
		val clientProfile = client.profile.email
		val userRegion = getUserRegion(GetUserRegionParam(clientProfile, param.clientProfileParam.locale))
		val selectedReferralType = referralOptions.findReferralOptionByName(clientProfile.referredBy)
		val clientGender = clientProfile.gender
		// The first option is only taken when it is the gender given by the param; otherwise the client's own gender is looked up.
		val selectedGender = genderOptions.firstOrNull()?.takeIf { o -> o.name == param.clientProfileParam.genderOption.name } ?: genderOptions.findGenderOptionByName(clientGender)
		return clientProfile.toProfileEditorState(userRegion, selectedReferralType, selectedGender)
	}

	/**
	 * Every pending-state emission re-maps the client profile, including the region lookup, and
	 * merges the pending edits over it. mapLatest drops a mapping that is still running when a
	 * newer pending state arrives. States are recomputed for each editor state's country.
	 */
	private fun getMergedProfileView(
		client: ClientProfileState.Available,
		param: GetEditSubscriberClientProfileViewParam,
		formData: ProfileFormData,
		identity: User,
	): Flow<ProfileState> = getPendingSubscriberClientProfileUpdate()
		.mapLatest { pendingProfile ->
			mergeClientProfileEditorState(
				mapClientProfile(client, param, formData.referralOptions, formData.genderOptions),
				pendingProfile,
			)
		}
		.map { editorState ->
			ProfileState.Editor(
				subscriberClientProfileEditorState = editorState,
				identity = identity,
				clientProfileParam = param.clientProfileParam,
				requiredFields = formData.requiredFields,
				liabilityWaiver = formData.liabilityWaiver,
				countries = formData.countries,
				states = getStates(editorState.country, formData.requiredFields),
				genderOptions = formData.genderOptions,
				referralOptions = formData.referralOptions,
			)
		}

	private suspend fun getProfileViewForLoggedInUser(
		param: GetEditSubscriberClientProfileViewParam,
		allowEdit: Boolean,
		identity: User,
		siteSettings: AllowCreateSubscriberClientProfileResult,
	): Flow<ProfileState> = flow {
		// Form data is fetched once per identity, before branching, and is shared by every profile
		// emission below.
		val formData = fetchProfileFormData(param = param)

		// The existing profile is loaded only when editing is allowed, the user is not anonymous,
		// and the site setting is ALLOW. Otherwise only the pending edits are shown.
		if (!allowEdit || identity is User.Anonymous || siteSettings.availability != AllowCreateSubscriberClientProfileResult.Availability.ALLOW) {
			emitAll(getInitialProfileView(
				param = param,
				formData = formData,
				identity = identity,
			))
		} else {
			// Repeated equal profile states do not rebuild the view. Any state other than
			// Available falls back to the initial view.
			emitAll(getSelectedSubscriberClientProfile().distinctUntilChanged().flatMapLatest { profile ->
				when (profile) {
					is ClientProfileState.Available -> getMergedProfileView(
						client = profile,
						param = param,
						formData = formData,
						identity = identity
					)
					else -> getInitialProfileView(
						param = param,
						formData = formData,
						identity = identity
					)
				}
			})
		}
	}

	/**
	 * Holds the form data fetched once for a single identity.
	 */
	private data class ProfileFormData(
		val requiredFields: SubscriberProfileRequiredFields,
		val liabilityWaiver: LiabilityWaiver,
		val countries: List<Country2>,
		val genderOptions: List<GenderOptionEntity>,
		val referralOptions: List<ReferralOption>,
	)

}
