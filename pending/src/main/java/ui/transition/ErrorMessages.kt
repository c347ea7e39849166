/*
 * Turns any Throwable into a ResolvableString that can be shown to the user.
 */
package ui.transition

import com.stripe.android.c0_2
import com.stripe.android.core.exception.APIConnectionException
import com.stripe.android.core.strings.ResolvableString
import strings.ResolvableStrings

object ErrorMessages {
    fun Throwable.toResolvableMessage(): ResolvableString {
        // Connection failures map to one fixed string resource. Other errors show their localized
        // message, or a second resource when that message is null.
        return when (this) {
            is APIConnectionException -> ResolvableStrings.fromResource(c0_2.t0)
            else -> {
                localizedMessage?.let { ResolvableStrings.fromText(it) }
                    ?: ResolvableStrings.fromResource(c0_2.A0)
            }
        }
    }
}
