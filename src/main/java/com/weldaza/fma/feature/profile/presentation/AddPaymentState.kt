/*
 * The add-payment control has three states: hidden, enabled, or a fields state that carries the
 * result of the profile-creation check.
 */
package com.weldaza.fma.feature.profile.presentation

import app.profile.AllowCreateSubscriberClientProfileResult

sealed class AddPaymentState {
    object AddPaymentHiddenState : AddPaymentState()
    data class AddPaymentRequiresFields(val canCreateProfile: AllowCreateSubscriberClientProfileResult) : AddPaymentState()
    object AddPaymentEnabledState : AddPaymentState()
}
