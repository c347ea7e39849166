package com.cyvotor.cyvalin.viewmodel

/** A short message the QR payment screen shows over its content (QrPaymentViewModel.showToast). */
data class Toast(val message: String, val type: ToastType = ToastType.Info) {
    enum class ToastType { Info, Success }
}
