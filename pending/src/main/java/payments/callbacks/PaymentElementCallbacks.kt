/*
 * Holds the optional callbacks and handlers for the payment element in one immutable value. The
 * private constructor means instances come from Builder.build, which checks that at most one of
 * the three intent-creation paths is present. Every field is nullable, and null means that hook is
 * absent.
 */
package payments.callbacks

import com.stripe.android.paymentsheet.b
import com.stripe.android.paymentsheet.c0_2
import wm.c_2
import wm.d
import wm.e
import wm.h

/**
 * The fields are read-only. Equality and hashing cover all eight of them, including the lambda,
 * which compares by reference.
 */
data class PaymentElementCallbacks private constructor(
    val createIntentCallback: b?,
    val createIntentWithConfirmationTokenCallback: e?,
    val confirmCustomPaymentMethodCallback: c_2?,
    val externalPaymentMethodConfirmHandler: c0_2?,
    val analyticEventCallback: wm.b?,
    val rowSelectionCallback: (() -> Unit)?,
    val preparePaymentMethodHandler: h?,
    val createCardPresentSetupIntentCallback: d?
) {
    /**
     * Every slot starts as null. A fresh builder therefore builds an all-null value and passes
     * validation.
     */
    class Builder {
        private var createIntentCallback: b? = null
        private var createIntentWithConfirmationTokenCallback: e? = null
        private var confirmCustomPaymentMethodCallback: c_2? = null
        private var externalPaymentMethodConfirmHandler: c0_2? = null
        private var analyticEventCallback: wm.b? = null
        private var rowSelectionCallback: (() -> Unit)? = null
        private var preparePaymentMethodHandler: h? = null
        private var createCardPresentSetupIntentCallback: d? = null

        fun createIntentCallback(callback: b?) = apply {
            this.createIntentCallback = callback
        }

        fun createIntentWithConfirmationTokenCallback(callback: e?) = apply {
            this.createIntentWithConfirmationTokenCallback = callback
        }

        fun confirmCustomPaymentMethodCallback(callback: c_2?) = apply {
            this.confirmCustomPaymentMethodCallback = callback
        }

        fun externalPaymentMethodConfirmHandler(handler: c0_2?) = apply {
            this.externalPaymentMethodConfirmHandler = handler
        }

        fun analyticEventCallback(callback: wm.b?) = apply {
            this.analyticEventCallback = callback
        }

        fun rowSelectionCallback(callback: (() -> Unit)?) = apply {
            this.rowSelectionCallback = callback
        }

        fun preparePaymentMethodHandler(handler: h?) = apply {
            this.preparePaymentMethodHandler = handler
        }

        fun createCardPresentSetupIntentCallback(callback: d?) = apply {
            this.createCardPresentSetupIntentCallback = callback
        }

        /**
         * It counts the true flags among the three intent slots. Other slots do not affect
         * validation.
         */
        fun build(): PaymentElementCallbacks {
            // Validate that at most one of the three intent creation callbacks is set
            val intentCallbacksCount = listOf(
                createIntentCallback != null,
                createIntentWithConfirmationTokenCallback != null,
                preparePaymentMethodHandler != null
            ).count { it }

            // For example, if createIntentCallback and preparePaymentMethodHandler are both set,
            // the count is 2. The check then throws IllegalArgumentException with this message.
            require(intentCallbacksCount <= 1) {
                "Only one of createIntentCallback, createIntentWithConfirmationTokenCallback or preparePaymentMethodHandler can be set"
            }

            return PaymentElementCallbacks(
                createIntentCallback = createIntentCallback,
                createIntentWithConfirmationTokenCallback = createIntentWithConfirmationTokenCallback,
                confirmCustomPaymentMethodCallback = confirmCustomPaymentMethodCallback,
                externalPaymentMethodConfirmHandler = externalPaymentMethodConfirmHandler,
                analyticEventCallback = analyticEventCallback,
                rowSelectionCallback = rowSelectionCallback,
                preparePaymentMethodHandler = preparePaymentMethodHandler,
                createCardPresentSetupIntentCallback = createCardPresentSetupIntentCallback
            )
        }
    }
}
