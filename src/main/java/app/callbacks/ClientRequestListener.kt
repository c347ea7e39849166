/*
 * Client request callbacks; both the success and failure handlers default to doing nothing.
 */
package app.callbacks

import com.weldaza.fma.core.domain.SubscriberClientId

interface ClientRequestListener {

    fun onSuccess() {
        // Default no-op
    }

    fun onFailure(mboClient: SubscriberClientId, exception: Exception) {
        // Default no-op
    }
}
