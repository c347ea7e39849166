/*
 * Converts a throwable into a user-facing resolvable string by checking exception kinds in a fixed
 * order. It returns the first match, or a default resource string otherwise.
 */
package errors

import com.stripe.android.core.exception.APIConnectionException
import com.stripe.android.core.exception.LocalStripeException
import com.stripe.android.core.exception.StripeException
import com.stripe.android.core.strings.ResolvableString
import com.stripe.android.paymentsheet.o2_2
import strings.ResolvableStrings

fun Throwable.toResolvableMessage(): ResolvableString {
    (this as? APIConnectionException)?.let {
        return ResolvableStrings.fromResId(o2_2.D)
    }

    (this as? LocalStripeException)?.g()?.let {
        return ResolvableStrings.fromString(it)
    }

    (this as? StripeException)?.stripeError?.let { apiError ->
        if (apiError.type == "card_error") {
            apiError.o()?.let {
                return ResolvableStrings.fromString(it)
            }
        }
    }

    return fallbackMessage() ?: ResolvableStrings.fromResId(o2_2.y1)
}

private fun Throwable.fallbackMessage(): ResolvableString? {
    return null
}
