package com.weldaza.fma.feature.book.presentation.viewmodel

/** What the user did on the class detail screen. */
sealed class ClassDetailEvent {
    /** The primary action of the class actions section (cancel or leave the waitlist). */
    object ActionClicked : ClassDetailEvent()
}

/** The next step of booking through the cart. */
sealed class CartStep {
    object SignIn : CartStep()
    object SwitchLocation : CartStep()
    object CreateProfile : CartStep()
    object BookingOptions : CartStep()
    object AddPaymentCard : CartStep()
    data class Checkout(val region: String) : CartStep()
    data class ContractDetails(val region: String) : CartStep()
}
