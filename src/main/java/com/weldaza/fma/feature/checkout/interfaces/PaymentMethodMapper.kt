/*
 * Extension that wraps a sales API PaymentMethod, as it is, in a ConnectPaymentMethodType checkout
 * event.
 */
package com.weldaza.fma.feature.checkout.interfaces

import app.cart.state.PaymentMethodTypeEvent
import com.galrelor.android.api.sales.model.payments.PaymentMethod

fun PaymentMethod.toPaymentMethodWrapper(): PaymentMethodTypeEvent.ConnectPaymentMethodType = PaymentMethodTypeEvent.ConnectPaymentMethodType(this)
