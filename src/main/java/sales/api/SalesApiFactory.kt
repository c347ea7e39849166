package sales.api

import access.AccessParams
import android.app.Application
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.galrelor.android.api.VolleySalesApi

// Uses the given request queue, or creates a new one when none is supplied.
fun createSalesApi(application: Application, accessParams: AccessParams, requestQueue: RequestQueue?): SalesApi {
    return VolleySalesService(
        requestQueue?.let { VolleySalesApi(it, accessParams, application ) } ?: run {
            // With no queue given, every call builds and starts its own new Volley queue, shared
            // with nothing else.
            VolleySalesApi(
                Volley.newRequestQueue(application), accessParams, application
            )
        }
    )
}
