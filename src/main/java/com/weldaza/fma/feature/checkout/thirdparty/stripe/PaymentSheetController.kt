/*
 * Lets a Stripe PaymentSheet host receive sheet results and a stream of actions to apply to its
 * sheet.
 */
package com.weldaza.fma.feature.checkout.thirdparty.stripe

import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import kotlinx.coroutines.flow.Flow

interface PaymentSheetController {
    fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult)

    fun paymentSheetActions(): Flow<(PaymentSheet) -> Unit>
}
