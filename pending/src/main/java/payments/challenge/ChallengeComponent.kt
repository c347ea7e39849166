/*
 * Exposes the confirmation-challenge view model. Its nested Factory builds a component from a
 * Context and the challenge arguments.
 */
package payments.challenge

import android.content.Context
import com.stripe.android.challenge.confirmation.IntentConfirmationChallengeViewModel
import com.stripe.android.challenge.confirmation.p

interface ChallengeComponent {
    val viewModel: IntentConfirmationChallengeViewModel

    interface Factory {
        fun create(context: Context, args: p): ChallengeComponent
    }
}
