package auth

import com.android.volley.Response
import com.galrelor.android.util.TaskCallback

/** Hands out a valid access token, refreshing it first when it has expired. */
interface AuthProvider {
    fun addCallback(callback: TaskCallback<*>)

    fun requestToken(onTokenReceived: Response.Listener<AccessToken>, onError: Response.ErrorListener)

    fun isRefreshing(): Boolean
}
