/*
 * Wires the messenger AI feature into Koin: one shared GetMessengerAiSnippet built from
 * GetGymSettings, and a new MessengerAiViewModel created for each request.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.messengerai.MessengerAiViewModel
import com.weldaza.fma.feature.messengerai.domain.interactor.GetMessengerAiSnippet
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import org.koin.dsl.module

val messengerAiModule = module {
    single<GetMessengerAiSnippet> { GetMessengerAiSnippet(get<GetGymSettings>()) }
    factory<MessengerAiViewModel> { MessengerAiViewModel(get<GetMessengerAiSnippet>()) }
}
