package com.weldaza.fma.core.di

import app.api.AccountService
import app.api.ReviewService
import com.weldaza.fma.core.data.cache.ClientAssignableIdDao
import com.weldaza.fma.core.data.cache.ClientCreditCardDao
import com.weldaza.fma.core.data.cache.GenderOptionsDao
import com.weldaza.fma.core.data.cache.PassesDao
import com.weldaza.fma.core.data.cache.PaymentMethodDao
import com.weldaza.fma.core.data.cache.PurchaseHistoryDao
import com.weldaza.fma.core.data.cache.SiteCacheStore
import com.weldaza.fma.core.data.cache.SubscriberUserProfileDao
import com.weldaza.fma.core.data.cache.UserDao
import com.weldaza.fma.core.data.cache.UserSiteDao
import com.weldaza.fma.core.domain.interactor.ReportForcedLogoutEvents
import com.weldaza.fma.feature.book.domain.interactor.GetClientHasCardOnFile
import com.weldaza.fma.feature.book.domain.interactor.GetIsBillingInfoRequired
import com.weldaza.fma.feature.familyaccounts.domain.interactor.SetSelectedConnectUserProfile
import com.weldaza.fma.feature.login.domain.interactor.GetProvinces
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetrics
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetricsDetails
import com.weldaza.fma.feature.profile.EditSubscriberClientProfileViewModel
import com.weldaza.fma.feature.profile.LiabilityWaiverSignatureViewModel
import com.weldaza.fma.feature.profile.LiabilityWaiverViewModel
import com.weldaza.fma.feature.profile.PassesListViewModel
import com.weldaza.fma.feature.profile.ProfileMetricsViewModel
import com.weldaza.fma.feature.profile.ProfileScheduleViewModel
import com.weldaza.fma.feature.profile.ProfileWalletViewModel
import com.weldaza.fma.feature.profile.RequestNewVerificationLinkViewModel
import com.weldaza.fma.feature.profile.SubscriberClientProfileViewModel
import com.weldaza.fma.feature.profile.domain.GetClientProfilePhoto
import com.weldaza.fma.feature.profile.domain.PendingProfileUpdateActor
import com.weldaza.fma.feature.profile.domain.SubscriberClientProfileEditor
import com.weldaza.fma.feature.profile.domain.interactor.CancelAppointmentFlow
import com.weldaza.fma.feature.profile.domain.interactor.CancelClass
import com.weldaza.fma.feature.profile.domain.interactor.CheckCredentialsValidity
import com.weldaza.fma.feature.profile.domain.interactor.ClearLocationData
import com.weldaza.fma.feature.profile.domain.interactor.GetAccomplishments
import com.weldaza.fma.feature.profile.domain.interactor.GetActivePasses
import com.weldaza.fma.feature.profile.domain.interactor.GetAllGuestBookings
import com.weldaza.fma.feature.profile.domain.interactor.GetAllowCreateSubscriberClientProfileSetting
import com.weldaza.fma.feature.profile.domain.interactor.GetClientLiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.domain.interactor.GetCompletedVisitCount
import com.weldaza.fma.feature.profile.domain.interactor.GetConnectUserId
import com.weldaza.fma.feature.profile.domain.interactor.GetConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetConnectUserProfileUri
import com.weldaza.fma.feature.profile.domain.interactor.GetConsumerProfileOptInRules
import com.weldaza.fma.feature.profile.domain.interactor.GetEditSubscriberClientProfileView
import com.weldaza.fma.feature.profile.domain.interactor.GetFallbackGenderOption
import com.weldaza.fma.feature.profile.domain.interactor.GetGenderOptions
import com.weldaza.fma.feature.profile.domain.interactor.GetIdentityLastName
import com.weldaza.fma.feature.profile.domain.interactor.GetIdentityTokenString
import com.weldaza.fma.feature.profile.domain.interactor.GetInactivePasses
import com.weldaza.fma.feature.profile.domain.interactor.GetLiabilityWaiver
import com.weldaza.fma.feature.profile.domain.interactor.GetPaymentMethods
import com.weldaza.fma.feature.profile.domain.interactor.GetPreviousVisits
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimarySubscriberClientCheckInId
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimarySubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetProfilePaymentMethodItems
import com.weldaza.fma.feature.profile.domain.interactor.GetProfileScheduleVisits
import com.weldaza.fma.feature.profile.domain.interactor.GetPurchaseHistory
import com.weldaza.fma.feature.profile.domain.interactor.GetReferralTypes
import com.weldaza.fma.feature.profile.domain.interactor.GetRequiredSubscriberProfileFields
import com.weldaza.fma.feature.profile.domain.interactor.GetReviews
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientCheckInId
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfileEditorState
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityName
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberClientCheckInId
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberCreditCard
import com.weldaza.fma.feature.profile.domain.interactor.GetUniqueAppSiteIds
import com.weldaza.fma.feature.profile.domain.interactor.GetUpcomingVisits
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetUserRegion
import com.weldaza.fma.feature.profile.domain.interactor.GetUserSiteIds
import com.weldaza.fma.feature.profile.domain.interactor.GetUserSites
import com.weldaza.fma.feature.profile.domain.interactor.GetVisitCountRequestBuilder
import com.weldaza.fma.feature.profile.domain.interactor.GetVisitCountV2RequestBuilder
import com.weldaza.fma.feature.profile.domain.interactor.GetVisitsCountState
import com.weldaza.fma.feature.profile.domain.interactor.GetVisitsRequestBuilder
import com.weldaza.fma.feature.profile.domain.interactor.LogoutUser
import com.weldaza.fma.feature.profile.domain.interactor.ObserveSubscriberClientProfileEditorState
import com.weldaza.fma.feature.profile.domain.interactor.PurgePasses
import com.weldaza.fma.feature.profile.domain.interactor.PurgePaymentMethods
import com.weldaza.fma.feature.profile.domain.interactor.RequestNewVerificationLink
import com.weldaza.fma.feature.profile.domain.interactor.StoreOrUploadPendingLiabilityWaiverSignature
import com.weldaza.fma.feature.profile.domain.interactor.SubmitPendingProfileChangeIntention
import com.weldaza.fma.feature.profile.domain.interactor.UpdateSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.UploadSubscriberClientLiabilityWaiverSignature
import com.weldaza.fma.feature.profile.domain.interactor.VisitCancellationRouter
import com.weldaza.fma.feature.profile.presentation.ProfileEditorValidator
import com.weldaza.fma.feature.profile.presentation.ProfileRefreshViewModel
import com.galrelor.connect.utils.DefaultUtils
import com.galrelor.syrenix.domain.usecase.SyreNixUseCase
import app.datasource.ConnectUserProfileRepository
import app.datasource.ContentRepository
import app.datasource.ItemRepository
import app.datasource.PassRepository
import app.datasource.SessionManager
import app.datasource.SubscriberClientProfileRepository
import app.datasource.VisitRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.payment.CreditCardApi
import app.payments.CreditCardGateway
import photo.ProfilePhotoStore
import api.profile.SiteUriProvider
import repository.AccomplishmentRepository
import repository.BillingRepository
import app.datasource.CheckInIdRepository
import app.datasource.ConnectProfileRepository
import repository.GenderOptionRepository
import repository.MetricsRepository
import repository.OptInRulesRepository
import app.datasource.PaymentMethodRepository
import repository.PurchaseHistoryRepository
import repository.ReferralTypeRepository
import repository.SelectedProfileRepository
import repository.SiteIdRepository
import repository.VisitCountRepository

/**
 * Koin definitions for the profile, visits, passes, billing and login features. Declaration order
 * does not matter: each get() is resolved by the constructor parameter's type when the instance is
 * first built, not when this block runs. A type with no definition in any loaded module fails at
 * that first lookup, not at startup.
 */
val appModule = module {

    // A single is built lazily on first request, then that one instance is reused for the app's
    // lifetime. Any state it holds is shared by every consumer.
    single { AccountService(get(), get()) }
    single { ReviewService(get(), get()) }
    single { SessionManager(get()) }
    single { UserDao(get()) }
    single { PassesDao(get()) }
    single { PaymentMethodDao(get()) }
    single { SubscriberUserProfileDao(get()) }
    single { PurchaseHistoryDao(get()) }
    single { ClientCreditCardDao(get()) }
    single { UserSiteDao(get()) }
    single { GenderOptionsDao(get()) }
    single { SiteCacheStore(get()) }
    // ConnectUserProfileRepository and ConnectProfileRepository are separate types, so each gets
    // its own instance. A get() asks for one of them by type and never receives the other.
    single { ConnectUserProfileRepository(get(), get()) }
    single { ConnectProfileRepository(get(), get()) }
    single { GetConnectUserId(get()) }
    single { GetUniqueAppSiteIds(get()) }
    single { SiteIdRepository(get()) }
    single { VisitRepository(get(), get()) }
    single { PassRepository(get(), get()) }
    single { ItemRepository(get(), get()) }
    single { VisitCountRepository(get()) }
    single { AccomplishmentRepository(get()) }
    single { SubscriberClientProfileRepository(get(), get()) }
    single { PaymentMethodRepository(get(), get()) }
    single { PurchaseHistoryRepository(get(), get()) }
    single { PurgePaymentMethods(get()) }
    single { GenderOptionRepository(get(), get()) }
    single { GetFallbackGenderOption(get()) }
    single { DefaultUtils(get()) }
    single { GetGenderOptions(get()) }
    single { GetUserSites(get(), get(), get()) }
    single { GetUserSiteIds(get()) }
    single { GetVisitsRequestBuilder(get(), get(), get()) }
    single { GetVisitCountRequestBuilder(get(), get(), get()) }
    single { GetVisitCountV2RequestBuilder(get(), get()) }
    single { GetUpcomingVisits(get()) }
    single { GetPreviousVisits(get()) }
    single { GetCompletedVisitCount(get()) }
    single { GetAccomplishments(get()) }
    single { GetVisitsCountState(get(), get(), get()) }
    single { CreditCardApi(get()) }
    single { CreditCardGateway(get()) }
    single { SiteUriProvider(get()) }
    single { ProfilePhotoStore(get()) }
    single { GetClientProfilePhoto(get()) }
    single { GetConnectUserProfile(get()) }
    // Every definition that asks for SelectedProfileRepository gets this one instance. A selection
    // written through it is therefore seen by every reader in the app.
    single { SelectedProfileRepository(get()) }
    single { SetSelectedConnectUserProfile(get()) }
    single { GetSelectedConnectUserProfile(get()) }
    single { GetPrimaryConnectUserProfile(get()) }
    single { GetConsumerProfileOptInRules(get()) }
    single { OptInRulesRepository(get()) }

    single {
        ReportForcedLogoutEvents(get())
    }

    single { GetProvinces(get()) }

    // Named arguments bind each lookup to a parameter name. Reordering LogoutUser's constructor
    // parameters still compiles and wires the same objects. Renaming a parameter means this call
    // must change too.
    single {
        LogoutUser(
            userRepo = get(),
            sessionStore = get(),
            credentialsStore = get(),
            reportForcedLogoutEvents = get(),
        )
    }

    single { BillingRepository(get()) }

    single { GetIsBillingInfoRequired(get()) }

    single { GetSubscriberCreditCard(get(), get()) }

    // Named arguments here too, so the two interactors cannot be swapped by position if the
    // constructor changes.
    single {
        GetClientHasCardOnFile(
            getBillingInfoRequired = get(),
            getSubscriberCreditCard = get(),
        )
    }

    single { GetUserLoginStatus(get(), get()) }
    single { CancelAppointmentFlow(get(), get()) }
    single { CancelClass(get(), get()) }
    single { VisitCancellationRouter(get(), get()) }

    // A factory builds a new SyreNixUseCase on every request. Nothing is cached between callers,
    // so no state carries over from one booking flow to the next.
    factory {
        SyreNixUseCase(
            approveBooking = get(),
            approveEnroll = get()
        )
    }

    single { GetReviews(get()) }
    single { GetAllGuestBookings(get()) }
    single { GetProfileScheduleVisits(get(), get()) }
    single { GetActivePasses(get()) }
    single { GetInactivePasses(get()) }
    single { PurgePasses(get()) }
    single { RequestNewVerificationLink(get()) }
    single { GetPaymentMethods(get()) }
    single { ClearLocationData(get(), get(), get()) }
    single { CheckCredentialsValidity(get(), get(), get()) }
    single { GetPurchaseHistory(get()) }
    single { GetProfilePaymentMethodItems(get()) }
    single { GetUserRegion(get()) }
    single { ContentRepository(get()) }
    single { ClientAssignableIdDao(get()) }
    single { ReferralTypeRepository(get()) }
    single { GetReferralTypes(get()) }
    single { GetConnectUserProfileUri(get()) }
    single { GetLiabilityWaiver(get(), get(), get()) }
    single { GetClientLiabilityWaiverAgreementState(get()) }
    single { UploadSubscriberClientLiabilityWaiverSignature(get()) }
    // The editor is a single, so every screen that resolves it works on the same editor object.
    // ObserveSubscriberClientProfileEditorState and GetSelectedSubscriberClientProfileEditorState
    // see that same state only if they resolve this type.
    single { SubscriberClientProfileEditor(get()) }
    single { ObserveSubscriberClientProfileEditorState(get()) }
    single { GetSubscriberClientProfile(get(), get()) }
    single { GetSelectedSubscriberClientProfile(get(), get()) }
    single { GetPrimarySubscriberClientProfile(get(), get()) }
    single { GetSelectedSubscriberClientProfileEditorState(get(), get()) }
    single { GetIdentityTokenString(get()) }
    single { GetIdentityLastName(get()) }
    single { GetSelectedUserIdentityName(get()) }
    single { GetSelectedUserIdentityInfo(get()) }
    single { GetPrimaryUserIdentityInfo(get()) }
    single { GetRequiredSubscriberProfileFields(get()) }
    single { ProfileEditorValidator(get()) }
    // The single instance is the Builder, not the actor. Every consumer that resolves
    // PendingProfileUpdateActor.Builder gets this same builder object.
    single { PendingProfileUpdateActor.Builder(get()) }
    single { SubmitPendingProfileChangeIntention(get()) }
    single { UpdateSubscriberClientProfile(get()) }
    single { GetAllowCreateSubscriberClientProfileSetting(get(), get(), get()) }
    single { GetEditSubscriberClientProfileView(get()) }
    single { GetAppointmentsWithMetrics(get()) }
    single { GetAppointmentsWithMetricsDetails(get()) }
    single { MetricsRepository(get()) }
    single { CheckInIdRepository(get()) }
    single { GetSubscriberClientCheckInId(get()) }
    single { GetPrimarySubscriberClientCheckInId(get()) }
    single { GetSelectedSubscriberClientCheckInId(get()) }
    single { StoreOrUploadPendingLiabilityWaiverSignature(get(), get(), get()) }

    // viewModel definitions are created through the Android ViewModelStore of the requesting
    // owner. The instance survives configuration changes and is cleared with that owner.
    viewModel { LiabilityWaiverViewModel(get(), get(), get()) }
    viewModel { LiabilityWaiverSignatureViewModel(get(), get(), get()) }
    // Declared with factory rather than viewModel, so each injection creates a new instance
    // outside any ViewModelStore. It is not kept across configuration changes, and no lifecycle
    // clearing happens through that store.
    factory { RequestNewVerificationLinkViewModel(get(), get()) }
    viewModel { SubscriberClientProfileViewModel(get(), get(), get()) }
    viewModel { ProfileScheduleViewModel(get(), get()) }
    viewModel { ProfileWalletViewModel(get(), get()) }
    viewModel { PassesListViewModel(get(), get(), get(), get()) }
    viewModel { EditSubscriberClientProfileViewModel(get(), get(), get()) }
    viewModel { ProfileMetricsViewModel(get(), get()) }
    // Also a factory, so every injection site receives its own ProfileRefreshViewModel. State set
    // through one injected instance is not seen through another.
    factory { ProfileRefreshViewModel(get(), get()) }
}
