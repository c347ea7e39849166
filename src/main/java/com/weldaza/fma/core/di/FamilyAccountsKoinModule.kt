/*
 * Registers family accounts with Koin: a repository for related users' identity info, interactors
 * that read the current and selected user and book appointments and enrollments for them, and the
 * user view model. Every interactor is a single, so all consumers share one instance and anything
 * it holds; the view model is made per owner. Arguments resolve by type when an instance is first
 * needed.
 */
package com.weldaza.fma.core.di

import app.datasource.RelatedUserIdentityInfoRepository
import com.weldaza.fma.core.data.RelatedUserIdentityInfoRepositoryImpl
import com.weldaza.fma.feature.book.domain.interactor.GetVisitCancellationState
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.BookAppointment
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetCurrentUserId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedProfileType
import com.weldaza.fma.feature.familyaccounts.domain.interactor.BookEnrollment
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetCurrentIdentityInfo
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetEnrollmentSchedule
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetEnrollmentSchedules
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetHasConsumerIdentity
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetPrimaryUserBusinessLink
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetRelatedUserIdentityInfo
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedConnectUserId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetUserBusinessLink
import com.weldaza.fma.feature.familyaccounts.domain.interactor.HasRelatedUsers
import com.weldaza.fma.feature.familyaccounts.domain.interactor.SaveRelatedUserIdentityInfo
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * Family accounts: the signed-in user's related users, the selected one, and booking on their
 * behalf.
 */
fun createFamilyAccountsModule(): Module = module {
    // Bound only under the repository interface; its two constructor arguments resolve by type.
    single<RelatedUserIdentityInfoRepository> { RelatedUserIdentityInfoRepositoryImpl(get(), get()) }
    singleOf(::GetRelatedUserIdentityInfo)
    singleOf(::GetCurrentUserId)
    singleOf(::GetSelectedIdentityUserId)
    // GetSelectedProfileType and GetVisitCancellationState come from other feature packages yet
    // are declared here. A second declaration of either in another loaded module would override or
    // clash with this one.
    singleOf(::GetSelectedProfileType)
    singleOf(::GetSelectedUserBusinessLink)
    singleOf(::GetSelectedSubscriberClientId)
    singleOf(::GetVisitCancellationState)
    singleOf(::GetCurrentIdentityInfo)
    singleOf(::SaveRelatedUserIdentityInfo)
    singleOf(::GetSelectedConnectUserId)
    singleOf(::GetUserBusinessLink)
    singleOf(::GetPrimaryUserBusinessLink)
    singleOf(::HasRelatedUsers)
    singleOf(::GetHasConsumerIdentity)
    // Booking on a related user's behalf is a single as well, so its instance is shared by every
    // screen that asks for it.
    singleOf(::BookAppointment)
    singleOf(::BookEnrollment)
    singleOf(::GetEnrollmentSchedule)
    singleOf(::GetEnrollmentSchedules)
    // The module's one view model; each ViewModelStoreOwner gets its own UserViewModel.
    viewModelOf(::UserViewModel)
}
