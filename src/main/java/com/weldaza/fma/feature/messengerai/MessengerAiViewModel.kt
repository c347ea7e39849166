package com.weldaza.fma.feature.messengerai

import androidx.lifecycle.ViewModel
import com.weldaza.fma.feature.messengerai.domain.interactor.GetMessengerAiSnippet

/**
 * The messenger AI screen's view model, as the Koin module builds it: one per resolution, sharing
 * the single [GetMessengerAiSnippet].
 */
class MessengerAiViewModel(
    private val getMessengerAiSnippet: GetMessengerAiSnippet,
) : ViewModel()
