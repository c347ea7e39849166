/*
 * Registers a Koin module that binds the ClientProfileSource interface to
 * ClientRanksRepositoryImpl over ClientRanksApi and builds one shared GetClientRanks on that
 * source.
 */
package com.weldaza.fma.core.di

import api.profile.ClientProfileSource
import app.api.service.ClientRanksApi
import com.weldaza.fma.feature.profile.data.remote.ClientRanksRepositoryImpl
import com.weldaza.fma.feature.profile.domain.interactor.GetClientRanks
import org.koin.dsl.module

val clientRanksModule = module {

    // Data
    single<ClientProfileSource> { ClientRanksRepositoryImpl(get<ClientRanksApi>()) }

    // Domain
    single<GetClientRanks> { GetClientRanks(get<ClientProfileSource>()) }
}
