/*
 * Maps a VolleyError to an Exception: a NetworkError becomes NoNetworkException, and any other
 * error becomes ServerException holding the response bytes as "[1, 2]"-style text, or the message
 * if there is no response.
 */
package app.errors

import com.android.volley.NetworkError
import com.android.volley.VolleyError
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.data.remote.exception.ServerException

fun VolleyError.toException(): Exception =
    when (this@toException) {
        is NetworkError -> NoNetworkException()
        else -> ServerException(
            networkResponse?.data?.contentToString() ?: message,
            this@toException
        )
    }
