package com.weldaza.fma.core.di

import com.weldaza.fma.feature.referral.GetAppInstallReferrer
import com.weldaza.fma.feature.splash.SplashViewModel
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import com.weldaza.fma.feature.splash.domain.interactor.RemoteConfigFetcher
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * The start-up: remote config, the initialisation steps, the install referrer and
 * the splash's view model.
 */
fun splashModule(): Module = module {
    singleOf(::RemoteConfigFetcher)
    singleOf(::InitializeApplicationData)
    singleOf(::GetAppInstallReferrer)
    viewModelOf(::SplashViewModel)
}
