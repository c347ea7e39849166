package com.weldaza.fma.core.di

import com.weldaza.fma.core.domain.interactor.GetStandardId
import com.weldaza.fma.core.domain.interactor.GetStandardIdData
import com.weldaza.fma.feature.book.GuestBookingsViewModel
import app.datasource.BusinessLocationInfoRepository
import com.weldaza.fma.core.data.BusinessLocationInfoRepositoryImpl
import com.weldaza.fma.core.data.DalroNoClientProvider
import com.weldaza.fma.core.data.cache.BmaDatabase
import com.weldaza.fma.feature.book.appointment.data.repository.AppointmentRepository
import com.weldaza.fma.feature.book.appointment.data.repository.AppointmentRepositoryImpl
import com.weldaza.fma.feature.book.appointment.domain.interactor.GetAppointmentAddOnServices
import com.weldaza.fma.feature.book.appointment.domain.interactor.GetAppointmentEligiblePasses
import com.weldaza.fma.feature.book.appointment.domain.interactor.GetAppointmentServices
import com.weldaza.fma.feature.book.appointment.domain.interactor.GetAppointmentLocation
import com.weldaza.fma.feature.book.appointment.domain.interactor.GetBookableTimes
import com.weldaza.fma.feature.book.appointment.domain.interactor.GetPricingOptions
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentAddOnViewModel
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentBookableTimesViewModel
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentFilterViewModel
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentSummaryViewModel
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.BookAppointmentViewModel
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.PendingAppointmentViewModel
import com.weldaza.fma.feature.book.classes.BookFilterViewModel
import com.weldaza.fma.feature.book.domain.interactor.CancelAppointment
import com.weldaza.fma.feature.book.domain.interactor.GetAppointment
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.ScheduleEnrollmentDetailViewModel
import com.weldaza.fma.feature.staff.domain.interactor.GetStaffForAppointmentType
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * The Book tab: classes, enrollments and appointments, their interactors and view models.
 */
fun bookModule(): Module = module {
    singleOf(::GetStandardId)
    singleOf(::GetStandardIdData)
    singleOf(::GetPricingOptions)
    singleOf(::GetBookableTimes)
    singleOf(::GetAppointmentLocation)
    singleOf(::GetAppointmentAddOnServices)
    singleOf(::GetAppointment)
    singleOf(::CancelAppointment)
    singleOf(::GetStaffForAppointmentType)
    singleOf(::GetAppointmentServices)
    singleOf(::GetAppointmentEligiblePasses)
    single<DalroNoClientProvider> { DalroNoClientProvider(get()) }
    single<BusinessLocationInfoRepository> {
        BusinessLocationInfoRepositoryImpl(get<BmaDatabase>().consumerProfileConfigurationDao(), get())
    }
    single<AppointmentRepository> { AppointmentRepositoryImpl(get(), get(), get(), get(), get(), get(), get()) }

    viewModelOf(::BookFilterViewModel)
    viewModelOf(::GuestBookingsViewModel)
    viewModelOf(::ScheduleEnrollmentDetailViewModel)
    viewModelOf(::AppointmentDetailViewModel)
    viewModelOf(::AppointmentFilterViewModel)
    viewModelOf(::AppointmentAddOnViewModel)
    // Built with get() for each argument but the last: the dispatcher keeps its default, which no
    // definition provides.
    viewModel { AppointmentBookableTimesViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModelOf(::AppointmentSummaryViewModel)
    viewModelOf(::PendingAppointmentViewModel)
    viewModelOf(::BookAppointmentViewModel)
}
