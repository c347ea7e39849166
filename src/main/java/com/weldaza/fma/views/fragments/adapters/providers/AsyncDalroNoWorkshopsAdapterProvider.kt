/*
 * Loads enrollment schedules for the tab's program IDs with a coroutine instead of a request
 * handle, then feeds the result into the base class's response path. startRequest cancels any
 * running job, calls the use case on the IO dispatcher, wraps the list in a GetEnrollmentsResponse
 * and calls onResponse on the main thread. Any exception goes to the listener's onError with its
 * message. The base class then calls createAdapter, which fills one reused EnrollmentListAdapter
 * with the entries sorted by date.
 */
package com.weldaza.fma.views.fragments.adapters.providers

import android.content.Context
import adapter.EnrollmentListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.params2.GetEnrollmentSchedulesParam
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetEnrollmentSchedules
import com.weldaza.fma.model.GetEnrollmentsResponse
import com.weldaza.fma.model.MBOTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext
import requests.RequestHandle
import java.util.Collections

internal class AsyncDalroNoWorkshopsAdapterProvider @JvmOverloads constructor(
    context: Context?,
    mboTab: MBOTab,
    private val getEnrollmentSchedules: GetEnrollmentSchedules = GlobalContext.get().get<GetEnrollmentSchedules>()
) : BaseAdapterProvider<GetEnrollmentsResponse>(context, mboTab) {

    /**
     * Coroutine for the current load, replaced by each startRequest and cleared by cancel.
     */
    private var job: Job? = null

    override fun cancel() {
        job?.cancel()
        job = null
        super.cancel()
    }

    /**
     * Returns null because the startRequest below does not call the base version, so loading never
     * goes through a RequestHandle.
     */
    override fun createRequest(): RequestHandle<GetEnrollmentsResponse>? {
        // No-op
        return null
    }

    override fun getErrorMessage(exception: Exception?): String? = exception?.message

    override fun startRequest() {
        job?.cancel()

        // A new scope is made per call and is not tied to any lifecycle, so the job reference is
        // the only way to stop it.
        job = CoroutineScope(Dispatchers.IO).launch {
            try {
                val enrollments = getEnrollmentSchedules(GetEnrollmentSchedulesParam(mboTab.programIDs))
                val response = GetEnrollmentsResponse().apply {
                    this.enrollments = ArrayList(enrollments)
                }
                // The base onResponse then prepares on a background thread and posts delivery back
                // to the main looper.
                withContext(Dispatchers.Main) {
                    onResponse(response)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    listener?.onError(this@AsyncDalroNoWorkshopsAdapterProvider, e.message)
                }
            }
        }
    }

    override fun createAdapter(response: GetEnrollmentsResponse): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        // Null enrollments count as an empty list; the copy is sorted, leaving the response's own
        // list in its order.
        val workshops = ArrayList(response.enrollments ?: listOf())
        Collections.sort(workshops, GetEnrollmentsResponse.getClassScheduleByDate())
        // Reuses the adapter from an earlier load so the list keeps the same adapter instance
        // across reloads.
        var adapter: EnrollmentListAdapter? = this.adapter as? EnrollmentListAdapter
        if (adapter == null) {
            adapter = EnrollmentListAdapter(context, ArrayList())
        }
        adapter.clear()
        adapter.addAll(workshops)
        return adapter
    }

}
