/*
 * Registers the Book tab's dependencies with Koin: interactors and repositories as singles shared
 * app-wide, screen view models scoped to their owners, and the class header view model as a
 * factory. Koin resolves each get() lazily, by the parameter's type, when an instance is first
 * needed. So order inside the module does not matter, but a type with no definition in any loaded
 * module fails only at that moment, at runtime.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.domain.interactor.GetStandardId
import com.weldaza.fma.core.domain.interactor.GetStandardIdData
import com.weldaza.fma.feature.book.GuestBookingsViewModel
import app.calendar.CalendarViewModel
import app.datasource.BusinessLocationInfoRepository
import app.datasource.SubscriberTabRepository
import com.weldaza.fma.core.data.BusinessLocationInfoRepositoryImpl
import com.weldaza.fma.core.data.DalroNoClientProvider
import com.weldaza.fma.core.data.SubscriberTabRepositoryImpl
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
import com.weldaza.fma.feature.book.BookViewModel
import com.weldaza.fma.feature.book.classes.BookFilterViewModel
import com.weldaza.fma.feature.book.classes.TorneDexViewModel
import com.weldaza.fma.feature.book.classes.domain.interactor.GetClasses
import com.weldaza.fma.feature.book.classes.domain.interactor.param.GetClassesMultiLocation
import com.weldaza.fma.feature.book.domain.interactor.CancelAppointment
import com.weldaza.fma.feature.book.domain.interactor.GetAppointment
import com.weldaza.fma.feature.book.domain.interactor.GetSubscriberTabs
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.POSViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.ScheduleEnrollmentDetailViewModel
import com.weldaza.fma.feature.staff.domain.interactor.GetStaffForAppointmentType
import com.weldaza.fma.core.data.ClassRepositoryLegacyImpl
import com.weldaza.fma.core.feature.navigation.data.LinkShorteningRepositoryImpl
import com.weldaza.fma.feature.book.domain.interactor.AddClassesToCalendar
import com.weldaza.fma.feature.book.domain.interactor.AddClientToClass
import com.weldaza.fma.feature.book.domain.interactor.GetClassDetailsState
import com.weldaza.fma.feature.book.domain.interactor.GetClassSettings
import com.weldaza.fma.feature.book.domain.interactor.GetUserCalendars
import com.weldaza.fma.feature.book.domain.interactor.GetGuestBookingCoreSetting
import com.weldaza.fma.feature.book.domain.interactor.ShortenLink
import com.weldaza.fma.feature.book.domain.interactor.SignInClient
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassHeaderViewModel
import com.weldaza.fma.feature.location.util.FusedLocationSource
import com.weldaza.fma.feature.location.util.LocationProvider
import androidx.lifecycle.MediatorLiveData
import domain.LinkShorteningRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * The Book tab: classes, enrollments and appointments, their interactors and view models.
 */
fun bookModule(): Module = module {
    // singleOf calls the constructor reference with every parameter resolved by type. Adding a
    // constructor parameter therefore needs only a matching definition somewhere, not an edit
    // here.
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
    // Declared with its type spelled out; the single constructor argument resolves by type.
    single<DalroNoClientProvider> { DalroNoClientProvider(get()) }
    single<BusinessLocationInfoRepository> {
        // The repository gets the DAO from the database single, not the database itself. The
        // explicit type on get() is needed because the result is only used as a receiver.
        BusinessLocationInfoRepositoryImpl(get<BmaDatabase>().consumerProfileConfigurationDao(), get())
    }
    // Each get() fills one constructor parameter in order by its declared type; a parameter added
    // to AppointmentRepositoryImpl needs another get() here.
    single<AppointmentRepository> { AppointmentRepositoryImpl(get(), get(), get(), get(), get(), get(), get()) }
    // Bound only under the SubscriberTabRepository interface, so asking for
    // SubscriberTabRepositoryImpl by its own type finds nothing.
    single<SubscriberTabRepository> { SubscriberTabRepositoryImpl(get(), get()) }
    singleOf(::GetSubscriberTabs)
    singleOf(::GetClasses)
    // Declared with explicit get() calls rather than singleOf; the four arguments resolve by type
    // just the same.
    single { GetClassesMultiLocation(get(), get(), get(), get()) }

    // Unlike the singles above, viewModelOf gives each ViewModelStoreOwner its own instance. That
    // instance survives configuration changes and is cleared with its owner.
    viewModelOf(::BookViewModel)
    viewModelOf(::TorneDexViewModel)
    // CalendarViewModel comes from the app.calendar package, not a book feature package, yet is
    // registered here; a second definition elsewhere would clash with or override this one.
    viewModelOf(::CalendarViewModel)
    viewModelOf(::POSViewModel)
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

    // The class detail screen. Its header view model is built with each one: the calendar flag
    // mediator is its own, and the dispatcher keeps its default.
    single<app.datasource.ClassRepository> { ClassRepositoryLegacyImpl(get(), get(), get()) }
    // Bound under the domain interface while its implementation comes from the navigation data
    // package.
    single<LinkShorteningRepository> { LinkShorteningRepositoryImpl(get()) }
    // androidContext() throws unless the Android context was given when Koin started.
    single<LocationProvider> { FusedLocationSource(androidContext()) }
    singleOf(::GetUserCalendars)
    singleOf(::AddClassesToCalendar)
    singleOf(::GetGuestBookingCoreSetting)
    singleOf(::GetClassDetailsState)
    singleOf(::GetClassSettings)
    singleOf(::AddClientToClass)
    singleOf(::ShortenLink)
    // The Android context is passed as the fifth argument; the other five resolve by type.
    single { SignInClient(get(), get(), get(), get(), androidContext(), get()) }
    // factory builds a new header view model on each request; it is not tied to any owner's
    // lifecycle and never cached by Koin.
    factory { ClassHeaderViewModel(MediatorLiveData(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModelOf(::ClassDetailViewModel)
}
