/*
 * Builds the Stripe network client from a logger and a coroutine context, so callers get a
 * StripeNetworkClient without naming the default implementation.
 */
package payments.network

import androidx.annotation.RestrictTo
import com.stripe.android.core.networking.DefaultStripeNetworkClient
import com.stripe.android.core.networking.StripeNetworkClient
import core.RepositorySource
import kotlin.coroutines.CoroutineContext

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class NetworkClientFactory {

    fun createClient(logger: RepositorySource, workContext: CoroutineContext): StripeNetworkClient {
        return DefaultStripeNetworkClient(workContext, logger = logger)
    }
}
