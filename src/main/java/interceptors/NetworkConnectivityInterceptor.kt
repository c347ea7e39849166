package interceptors

import app.datasource.NetworkMonitor
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import okhttp3.Interceptor
import okhttp3.Response

/** Fails a call at once with [NoNetworkException] while the device has no connection. */
class NetworkConnectivityInterceptor(private val networkMonitor: NetworkMonitor) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!networkMonitor.isConnected()) {
            throw NoNetworkException("No network connection")
        }
        return chain.proceed(chain.request())
    }
}
