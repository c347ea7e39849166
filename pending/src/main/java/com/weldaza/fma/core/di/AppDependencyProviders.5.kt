package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.cache.BmaDatabase
import com.weldaza.fma.core.data.cache.ClientCreditCardDao
import com.weldaza.fma.core.data.cache.PassesDao
import com.weldaza.fma.feature.consumer.profile.data.ConsumerProfileRepositoryImpl
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.feature.profile.data.remote.ProfilePhotoRepositoryImpl
import com.weldaza.fma.feature.profile.domain.SubscriberClientProfileEditor
import com.weldaza.fma.feature.profile.domain.SubscriberClientProfilePendingUpdateRepositoryImpl
import com.weldaza.fma.feature.profile.domain.interactor.GetAccomplishments
import com.weldaza.fma.feature.profile.domain.interactor.GetAllowCreateSubscriberClientProfileSetting
import com.weldaza.fma.feature.profile.domain.interactor.GetClientLiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.domain.interactor.GetCompletedVisitCount
import com.weldaza.fma.feature.profile.domain.interactor.GetEditSubscriberClientProfileView
import com.weldaza.fma.feature.profile.domain.interactor.GetPreviousVisits
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimarySubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetVisitsCountState
import com.weldaza.fma.feature.profile.domain.interactor.ObserveSubscriberClientProfileEditorState
import com.weldaza.fma.feature.profile.domain.interactor.UpdateSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.UploadSubscriberClientLiabilityWaiverSignature
import consumer.ConsumerProfileRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import photo.ProfilePhotoRepository
import shared.GetSharedState
import shared.ObserveSharedState

/**
 * Builders for the Koin single definitions of profile, visit and cache dependencies.
 */
object AppDependencyProviders {
    /**
     * Builds the profile from the primary identity. It shares GetSubscriberClientProfile and
     * GetSelectedLocationSubscriberId with the selected-profile builder below and differs only in
     * using GetPrimaryUserIdentityInfo.
     */
    private fun createGetPrimarySubscriberClientProfile(scope: Scope, params: ParametersHolder) =
        GetPrimarySubscriberClientProfile(
            scope.get<GetSubscriberClientProfile>(),
            scope.get<GetPrimaryUserIdentityInfo>(),
            scope.get<GetSelectedLocationSubscriberId>(),
        )

    /**
     * Same inputs as the primary variant except GetSelectedIdentityUserId, so the profile follows
     * the currently selected identity rather than the primary one.
     */
    private fun createGetSelectedSubscriberClientProfile(scope: Scope, params: ParametersHolder) =
        GetSelectedSubscriberClientProfile(
            scope.get<GetSubscriberClientProfile>(),
            scope.get<GetSelectedIdentityUserId>(),
            scope.get<GetSelectedLocationSubscriberId>(),
        )

    /**
     * Each untyped scope.get() takes its type from the matching constructor parameter. Reordering
     * or changing those parameters changes what is resolved, and a type with no definition throws
     * when this runs, not when the module loads.
     */
    private fun createGetSubscriberClientProfile(scope: Scope, params: ParametersHolder) = GetSubscriberClientProfile(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
    )

    private fun createUpdateSubscriberClientProfile(scope: Scope, params: ParametersHolder) = UpdateSubscriberClientProfile(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
    )

    private fun createUploadLiabilityWaiverSignature(scope: Scope, params: ParametersHolder) = UploadSubscriberClientLiabilityWaiverSignature(
        scope.get(),
    )

    private fun createClientLiabilityWaiverAgreementState(scope: Scope, params: ParametersHolder) =
        GetClientLiabilityWaiverAgreementState(
            scope.get(),
        )

    /**
     * The declared return type is the interface, so anything built from this function is typed as
     * SubscriberClientProfileEditor and never as the implementation class.
     */
    private fun createPendingUpdateRepository(scope: Scope, params: ParametersHolder): SubscriberClientProfileEditor =
        SubscriberClientProfilePendingUpdateRepositoryImpl(
            scope.get<UpdateSubscriberClientProfile>(),
            scope.get<UploadSubscriberClientLiabilityWaiverSignature>(),
        )

    private fun createObserveSubscriberClientProfileEditorState(scope: Scope, params: ParametersHolder) =
        ObserveSubscriberClientProfileEditorState(
            scope.get(),
        )

    /**
     * All twelve arguments are resolved by parameter type. If two parameters share a type and that
     * type is defined as a single, both receive the same instance.
     */
    private fun createGetEditSubscriberClientProfileView(scope: Scope, params: ParametersHolder) =
        GetEditSubscriberClientProfileView(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )

    /**
     * Typed as the interface for the same reason as the editor above.
     */
    private fun createProfilePhotoRepository(scope: Scope, params: ParametersHolder): ProfilePhotoRepository =
        ProfilePhotoRepositoryImpl(
            scope.get(),
        )

    private fun createGetAllowCreateSubscriberClientProfileSetting(scope: Scope, params: ParametersHolder) =
        GetAllowCreateSubscriberClientProfileSetting(
            scope.get(),
            scope.get(),
        )

    private fun createGetCompletedVisitCount(scope: Scope, params: ParametersHolder) =
        GetCompletedVisitCount(
            scope.get(),
            scope.get(),
        )

    private fun createGetAccomplishments(scope: Scope, params: ParametersHolder) =
        GetAccomplishments(
            scope.get(),
            scope.get(),
            scope.get(),
        )

    private fun createGetVisitsCountState(scope: Scope, params: ParametersHolder) =
        GetVisitsCountState(
            scope.get(),
            scope.get(),
            scope.get(),
        )

    private fun createGetPreviousVisits(scope: Scope, params: ParametersHolder) =
        GetPreviousVisits(
            scope.get(),
            scope.get(),
        )

    private fun createObserveSharedState(scope: Scope, params: ParametersHolder) =
        ObserveSharedState(
            scope.get(),
        )

    private fun createGetSharedState(scope: Scope, params: ParametersHolder) =
        GetSharedState(
            scope.get(),
        )

    /**
     * The DAO is taken from whatever BmaDatabase the scope resolves. It therefore has the lifetime
     * of that database definition, and a missing database definition fails here.
     */
    private fun createClientCreditCardDao(scope: Scope, params: ParametersHolder): ClientCreditCardDao =
        scope.get<BmaDatabase>().clientCreditCardDao()

    /**
     * Same lookup as the credit card DAO, on the same resolved database.
     */
    private fun createPassesDao(scope: Scope, params: ParametersHolder): PassesDao =
        scope.get<BmaDatabase>().passesDao()

    /**
     * Typed as the ConsumerProfileRepository interface, so the implementation class stays out of
     * the inferred type.
     */
    private fun createConsumerProfileRepository(scope: Scope, params: ParametersHolder): ConsumerProfileRepository =
        ConsumerProfileRepositoryImpl(
            scope.get(),
            scope.get(),
        )
}
