/*
 * Base for objects that load one response and turn it into a RecyclerView adapter for a listener.
 * startRequest cancels any pending request and stores the handle from createRequest, and the
 * provider acts as its own success and error listener. On success, onResponse starts a thread that
 * runs onPrepare and then posts to a main-looper handler, where createAdapter builds the adapter
 * and the listener gets onLoaded. Errors reach onError with the text from getErrorMessage. With no
 * listener set, both results are dropped.
 */
package com.weldaza.fma.views.fragments.adapters.providers

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import listener.ProviderListener as AdapterProviderListener
import com.android.volley.Response
import com.android.volley.VolleyError
import com.weldaza.fma.model.MBOTab
import java.time.ZonedDateTime
import requests.RequestHandle

abstract class BaseAdapterProvider<T>(
    context: Context?,
    mboTab: MBOTab
) : Response.Listener<T>, Response.ErrorListener {
    var mboTab: MBOTab
    var adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null
    var listener: AdapterProviderListener? = null
    /**
     * An async handler, so posted deliveries are not held back by synchronization barriers on the
     * main looper.
     */
    private val handler: Handler = Handler.createAsync(Looper.getMainLooper())
    protected var request: RequestHandle<T>? = null
        private set
    open var context: Context? = context
    open var date: ZonedDateTime? = null

    init {
        this.mboTab = mboTab
    }

    protected abstract fun createAdapter(response: T): RecyclerView.Adapter<out RecyclerView.ViewHolder>
    protected abstract fun createRequest(): RequestHandle<T>?
    protected abstract fun getErrorMessage(exception: Exception?): String?

    open fun cancel() {
        // Clearing the handle after cancelling keeps a later cancel or startRequest from touching
        // a finished request.
        if (request != null) {
            request!!.cancel()
            request = null
        }
    }

    override fun onErrorResponse(error: VolleyError) {
        if (listener != null) {
            listener!!.onError(this, getErrorMessage(error))
        }
    }

    override fun onResponse(response: T) {
        if (listener != null) {
            // onPrepare runs on this background thread, so overrides may do slow work there before
            // delivery returns to the main thread.
            Thread {
                postResponse(response)
            }.start()
        }
    }

    open fun startRequest() {
        if (request != null) {
            request!!.cancel()
        }
        request = createRequest()
    }

    protected open fun onPrepare() {
        // Override for any desired processing
    }

    private fun postResponse(response: T) {
        onPrepare()
        handler.post { deliverResponse(response) }
    }

    private fun deliverResponse(response: T) {
        // With a null context the previous adapter, possibly null, is kept and still passed to
        // onLoaded.
        if (context != null) {
            adapter = createAdapter(response)
        }

        if (listener != null) {
            listener!!.onLoaded(this, adapter)
        }
    }
}
