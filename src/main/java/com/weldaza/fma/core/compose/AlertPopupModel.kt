/*
 * Defines the content of alert popups, with one subclass per kind of alert and the strings taken
 * from a Context when the object is built. Each of the six subclasses fixes the title, message,
 * button text and the two behaviour flags. Only ErrorPopup and ServiceFeePopup take text from the
 * caller. Strings are resolved once, at construction, so a popup built earlier keeps the text of
 * the configuration it was built in.
 */
package com.weldaza.fma.core.compose

import android.content.Context
import com.weldaza.yogasenses.R

/**
 * The five public values are the only display data a consumer gets from a popup. Subclasses supply
 * them through this constructor and never change them afterwards.
 */
sealed class AlertPopupModel(
    val viewContext: Context,
    val title: String,
    val message: String,
    val buttonText: String,
    val isClosable: Boolean,
    val isDismissible: Boolean
) {
    /**
     * As a data class, its equality and hashCode depend only on the Context. Two instances built
     * from the same Context compare equal. It is one of only two subclasses with isClosable set to
     * true.
     */
    data class  StripePaymentFailure(
        private val context: Context,
    ): AlertPopupModel(
        viewContext = context,
        title = context.getString(R.string.heads_up),
        message = context.getString(R.string.you_have_not_been_charged),
        buttonText = context.getString(R.string.ok_button),
        isClosable = true,
        isDismissible = true
    )


    /**
     * A plain class, unlike the others, so two ErrorPopups with the same message are still
     * unequal. Only the message comes from the caller; the title and button come from resources.
     */
    class ErrorPopup(
        context: Context,
        message: String,
    ): AlertPopupModel(
        viewContext = context,
        title = context.getString(R.string.error),
        message = message,
        buttonText = context.getString(R.string.ok_button),
        isClosable = false,
        isDismissible = true
    )


    /**
     * The only subclass that sets isDismissible to false, and it also sets isClosable to false, so
     * both flags are off for this alert alone.
     */
    data class FullDiscountedContractPromoError(
        private val context: Context
    ): AlertPopupModel(
        viewContext = context,
        title = context.getString(R.string.promo_code_not_applicable),
        message = context.getString(R.string.full_discount_promo_code_not_valid_with_payment),
        buttonText = context.getString(R.string.ok_button),
        isClosable = false,
        isDismissible = false
    )

    data class QrPaymentExpired(
        private val context: Context
    ): AlertPopupModel(
        viewContext = context,
        title = context.getString(R.string.qr_payment_code_expired_title),
        message = context.getString(R.string.qr_payment_code_expired_message),
        buttonText = context.getString(R.string.ok_button),
        isClosable = false,
        isDismissible = true
    )

    data class RecurringPaymentAlert(private val context: Context): AlertPopupModel(
        viewContext = context,
        title = context.getString(R.string.recurring_payment_title),
        message = context.getString(R.string.recurring_payment_alert_message),
        buttonText = context.getString(R.string.text_continue),
        isClosable = false,
        isDismissible = true
    )

    /**
     * Title and message are used exactly as passed in, with no resource lookup. Because the label
     * and description are constructor properties, they take part in data-class equality along with
     * the Context.
     */
    data class ServiceFeePopup(
        private val context: Context,
        private val serviceFeeLabel: String,
        private val serviceFeeDescription: String
    ) : AlertPopupModel(
        viewContext = context,
        title = serviceFeeLabel,
        message = serviceFeeDescription,
        buttonText = context.getString(R.string.close),
        isClosable = true,
        isDismissible = true
    )
}
