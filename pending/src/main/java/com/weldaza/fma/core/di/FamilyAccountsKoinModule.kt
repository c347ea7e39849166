package com.weldaza.fma.core.di

import com.weldaza.fma.feature.familyaccounts.domain.interactor.BookAppointment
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
    singleOf(::GetRelatedUserIdentityInfo)
    singleOf(::GetCurrentIdentityInfo)
    singleOf(::SaveRelatedUserIdentityInfo)
    singleOf(::GetSelectedConnectUserId)
    singleOf(::GetUserBusinessLink)
    singleOf(::GetPrimaryUserBusinessLink)
    singleOf(::HasRelatedUsers)
    singleOf(::GetHasConsumerIdentity)
    singleOf(::BookAppointment)
    singleOf(::BookEnrollment)
    singleOf(::GetEnrollmentSchedule)
    singleOf(::GetEnrollmentSchedules)
    viewModelOf(::UserViewModel)
}
