/*
 * Reports whether Custom Tabs can be used by trying to bind to the Chrome package's Custom Tabs
 * service. getCapabilities maps a successful bind to CustomTabs and anything else to Unknown. The
 * bind is only a probe: the connection's callbacks do nothing and the service is unbound right
 * after a success.
 */
package browser

import android.content.ComponentName
import android.content.Context
import androidx.annotation.RestrictTo
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import com.stripe.android.core.browser.BrowserCapabilities

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class CustomTabsChecker(
    private val context: Context
) {

    fun getCapabilities(): BrowserCapabilities {
        return if (isCustomTabsAvailable()) {
            BrowserCapabilities.CustomTabs
        } else {
            BrowserCapabilities.Unknown
        }
    }

    /**
     * Any Throwable raised while binding yields false instead of propagating to the caller.
     */
    private fun isCustomTabsAvailable(): Boolean {
        return try {
            val connection = ChromeServiceConnection()
            val bound = CustomTabsClient.bindCustomTabsService(
                context,
                "com.android.chrome",
                connection
            )
            // Unbinding happens only after a successful bind; a failure while unbinding is
            // swallowed so the result still reflects the bind.
            if (bound) {
                runCatching { context.unbindService(connection) }
            }
            bound
        } catch (e: Throwable) {
            false
        }
    }

    private class ChromeServiceConnection : CustomTabsServiceConnection() {
        override fun onCustomTabsServiceConnected(componentName: ComponentName, customTabsClient: CustomTabsClient) {
            // ignored
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // ignored
        }
    }

    private companion object
}
