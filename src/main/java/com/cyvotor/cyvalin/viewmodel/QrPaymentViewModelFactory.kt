/*
 * Builds the QR payment view model from a configuration through the KClass-based
 * ViewModelProvider.Factory API and rejects any other requested class.
 */
package com.cyvotor.cyvalin.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import qrpayment.QrPaymentConfiguration

internal class QrPaymentViewModelFactory(
    private val configuration: QrPaymentConfiguration,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        // Throws IllegalArgumentException for any other class, which is also what lets the
        // unchecked cast below hold.
        require(modelClass == QrPaymentViewModel::class) {
            "QrPaymentViewModelFactory can only create QrPaymentViewModel, got $modelClass"
        }
        // Each call creates a new ComposeStringResolver, while the service, input and context
        // properties come straight from the configuration.
        return QrPaymentViewModel(
            paymentService = configuration.service,
            paymentInput = configuration.input,
            stringResolver = ComposeStringResolver(),
            contextProperties = configuration.contextProperties,
        ) as T
    }
}
