/*
 * Registers the Koin definitions that wire the home screen's data access, promos, referral banner
 * and milestone pieces into their view models. Repositories, interactors and storage are
 * singletons shared by every consumer, while both view models are factories that are rebuilt on
 * each request. Each get() call is resolved by the parameter's type when the definition is first
 * created, so every requested type must be in the Koin graph by then.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.HomeModuleRepositoryImpl
import com.weldaza.fma.core.data.PromoRepositoryImpl
import com.weldaza.fma.core.data.cache.BmaDatabase
import com.weldaza.fma.core.data.cache.HomeModuleCache
import com.weldaza.fma.feature.home.domain.interactor.GetHomeModules
import com.weldaza.fma.feature.home.domain.interactor.GetPromoGroups
import com.weldaza.fma.feature.home.domain.interactor.GetPromos
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.PromosPagerViewModel
import com.weldaza.fma.feature.milestones.domain.mapper.MilestoneMapper
import com.weldaza.fma.feature.milestones.data.MilestoneRepository
import com.weldaza.fma.feature.milestones.data.SharedPreferencesMilestoneStorage
import com.weldaza.fma.feature.profile.domain.interactor.GetMilestoneVisits
import app.datasource.PromoRepository
import app.datasource.UserVisitRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import com.weldaza.fma.feature.incentivizedreferrals.domain.interactor.GetIncentivizedReferralBannerConfig
import org.koin.core.module.Module
import org.koin.dsl.module

// Koin definitions for the home screen, promos and milestones.
fun homeModule(): Module = module {
    // One HomeModuleCache lives for the whole Koin session, so every definition that requests it
    // shares its contents.
    single { HomeModuleCache() }

    // Declared only under UserVisitRepository, so a request for HomeModuleRepositoryImpl itself
    // finds no definition.
    single<UserVisitRepository> {
        HomeModuleRepositoryImpl(
            localHomeModuleCache = get(),
            remoteHomeModuleService = get()
        )
    }
    single { GetHomeModules(get(), get(), get(), get()) }
    // Exposes the DAO as its own singleton, so BmaDatabase must be resolvable when the DAO is
    // first requested.
    single { get<BmaDatabase>().bmaDao() }
    single<PromoRepository> {
        PromoRepositoryImpl(
            wapService = get(),
            promoCache = get()
        )
    }
    single { GetPromos(get(), get()) }
    single { GetPromoGroups(get()) }
    single { GetIncentivizedReferralBannerConfig(get(), get(), get()) }
    // A factory, so each request gets a new PromosPagerViewModel and no state carries over between
    // screens.
    factory {
        PromosPagerViewModel(
            getPromos = get(),
            getSelectedGymInfo = get()
        )
    }
    single { GetMilestoneVisits(get(), get(), get(), get(), get()) }
    // MilestoneMapper is served wherever a MilestoneRepository is requested.
    single<MilestoneRepository> { MilestoneMapper() }
    // androidContext() throws unless an Android context was registered when Koin started.
    single {
        SharedPreferencesMilestoneStorage(
            getConnectUserId = get(),
            sharedPreferences = getNamedPreferences(androidContext())
        )
    }
    // Each request builds a new HomeViewModel from 25 named dependencies, all resolved at that
    // moment.
    factory {
        HomeViewModel(
            androidApplication(),
            getHomeModules = get(),
            userLoginStatus = get(),
            getSelectedLocation = get(),
            getGymSettings = get(),
            getSiteSettings = get(),
            getLocationMode = get(),
            getSelectedSubscriberClientId = get(),
            getReservation = get(),
            signInClient = get(),
            cancelClass = get(),
            cancelAppointment = get(),
            buildUriWithNonce = get(),
            getAppointmentsWithMetrics = get(),
            getSelectedGymInfo = get(),
            getPromos = get(),
            getPromoGroups = get(),
            getWapGlobalSettings = get(),
            deepLinkRepository = get(),
            getShortenedLink = get(),
            getVisits = get(),
            milestoneRepository = get(),
            sharedPreferencesMilestoneStorage = get(),
            guestBookingsRepository = get(),
            getVisitCancellationState = get(),
            getIncentivizedReferralBannerConfig = get(),
        )
    }
}
