/*
 * Supplies the challenge component's dependency values as companion members. Each property has a
 * custom getter, so every read evaluates its expression again instead of returning a stored value.
 */
package payments.challenge

import com.stripe.android.challenge.confirmation.p
import com.stripe.android.core.networking.j0_2
import com.stripe.android.core.utils.DefaultDurationProvider
import com.stripe.android.core.utils.DurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope

interface ChallengeModule {
    companion object {
        /**
         * Turns the result of args.j() into a set, so duplicate entries collapse into one.
         */
        fun getAllowedKeys(args: p): Set<String> = args.j().toSet()

        val durationProvider: DurationProvider
            get() = DefaultDurationProvider.e.a()

        val isSkipDelay: Boolean
            get() = false

        val userAgent: String
            get() = j0_2.d.c()

        val coroutineScope: CoroutineScope
            get() = GlobalScope
    }
}
