package com.weldaza.fma.core.di

import app.core.usecase.UnitIntegerUseCase
import app.session.owner.OwnerIdResolver
import com.weldaza.fma.feature.referral.GetAppInstallReferrer
import com.weldaza.fma.feature.splash.SplashViewModel
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import com.weldaza.fma.feature.splash.domain.interactor.RemoteConfigFetcher
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * The start-up: the owner id, remote config, the initialisation steps, the install referrer and
 * the splash's view model.
 */
fun splashModule(): Module = module {
    single<UnitIntegerUseCase> { OwnerIdResolver(get(ownerIdStorageQualifier)) }
    singleOf(::RemoteConfigFetcher)
    singleOf(::InitializeApplicationData)
    singleOf(::GetAppInstallReferrer)
    viewModelOf(::SplashViewModel)
}
