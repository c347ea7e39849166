/*
 * Loads class schedules a page at a time and shows them in a ClassListAdapter with one section
 * date per day. createRequest asks for up to 50 enrollments starting at date on the first page and
 * at the last listed class's start after that. createAdapter filters canceled classes, sorts by
 * start time and appends to the adapter. The initialLoad flag ties the two together: it is true at
 * creation and after each date change, makes the request start at date and makes the adapter clear
 * its old items, then createAdapter sets it false. date must be set before a response arrives,
 * because the section dates start from it.
 */
package com.weldaza.fma.views.fragments.adapters.providers

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import adapter.ClassListAdapter
import app.api.ApiClient
import app.credentials.CredentialsManager
import app.date.DateFormats
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.weldaza.fma.model.MBOTab
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Enrollment
import com.galrelor.domain.comparator.ClassObjectOrderHelper
import requests.RequestHandle
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.Collections

class ClassScheduleAdapterProvider(ctx: Context, credentialsManager: CredentialsManager, mboTab: MBOTab, private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo) : BaseAdapterProvider<Array<Enrollment>>(ctx, mboTab) {
    /**
     * True until a page is put into the adapter, and set again by each date change.
     */
    private var initialLoad = true
    private var credentialsManager: CredentialsManager

    init {
        this.credentialsManager = credentialsManager
    }

    override
    var context: Context?
        get() = super.context
        set(value) {
            super.context = value
            // The credentials manager is fetched again for the new context so later settings and
            // IDs come from it.
            this.credentialsManager = CredentialsManager.getInstance(context!!)
        }

    fun isSectionHeaderEnabled(): Boolean {
        return false
    }

    override
    var date: ZonedDateTime?
        get() = super.date
        set(value) {
            super.date = value
            // Makes the next request start at the new date and the next adapter build drop the old
            // day's classes.
            initialLoad = true
        }

    override fun getErrorMessage(exception: Exception?): String {
        return exception?.message ?: ""
    }

    override fun createAdapter(response: Array<Enrollment>): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // Filter out canceled classes if necessary according to the
        // hide canceled classes setting.
        val showCanceled = credentialsManager.gymInfo == null
                || credentialsManager.gymInfo!!.settings == null
                || !credentialsManager.gymInfo!!.settings!!.hideCanceledClasses!!

        val classes: MutableList<ClassTypeObject> = ArrayList()
        // With no gym info or settings, canceled classes are kept.
        for (clazz in response) {
            if (!clazz.isCancelled || showCanceled) {
                classes.add(clazz)
            }
        }
        // Sorting puts the latest class last, which the header count below and the next page's
        // start date both read.
        Collections.sort(classes, ClassObjectOrderHelper.getClassDateTimeComparator())

        // True only when location settings exist and subsInRed is true; missing settings give
        // false.
        val hasNegativeBalance = credentialsManager.getLocationSettings()?.subsInRed == true

        val gymSettings = if (credentialsManager.gymInfo != null) credentialsManager.gymInfo!!.settings else null
        // A reused adapter only gets updated settings; hasNegativeBalance is applied only when the
        // adapter is first created.
        var adapter: ClassListAdapter? = this.adapter as? ClassListAdapter
        if (adapter == null) {
            adapter = ClassListAdapter(context, ArrayList(), gymSettings, hasNegativeBalance)
        } else {
            adapter.setSettings(gymSettings)
        }

        // Later pages are appended to the items already listed.
        if (initialLoad) {
            adapter.clear()
            initialLoad = false
        }

        // get the current classes date as the start date for the
        // corresponding dates array
        var startDateTime = ZonedDateTime.from(date)

        // create section header dates array
        var count = 1
        // With zero or one class there is one header day. Otherwise it is the number of calendar days
        // from date to the last class's start, inclusive: Mon 09:00 to Thu 18:00 gives 4 (Mon to Thu).
        if (classes.size > 0) {
            val endDateTime: ClassTypeObject = classes[classes.size - 1]
            if (classes.size > 1) {
                count = ChronoUnit.DAYS.between(startDateTime.toLocalDate(), endDateTime.startDateTime.toLocalDate()).toInt() + 1
            }
        }

        // One label per day from date on, e.g. count 4 from a Monday gives Monday, Tuesday,
        // Wednesday and Thursday labels.
        val dates = arrayOfNulls<String>(count)
        for (i in 0 until count) {
            val date = DateFormats.weekdayShortMonthDayFormat.format(startDateTime)
            dates[i] = date
            startDateTime = startDateTime.plus(1, ChronoUnit.DAYS)
        }

        adapter.setDates(dates as Array<String>)
        adapter.setItems(classes, true)
        return adapter
    }

    override fun createRequest(): RequestHandle<Array<Enrollment>>? {
        var startDate = date
        var classAdapter: ClassListAdapter? = null
        if (adapter is ClassListAdapter) {
            classAdapter = adapter as ClassListAdapter
        }
        // Later pages start at the start time of the last listed class rather than at
        // date.
        if (classAdapter != null && !initialLoad) {
            // The adapter's last item is the latest class shown, since each page is added in
            // start-time order.
            val lastClass = classAdapter.getItem(classAdapter.itemCount - 1)
            if (lastClass != null) {
                startDate = lastClass.startDateTime
            }
        }
        val siteId = credentialsManager.getSiteId()
        // locationId stays 0 when the stored value is not numeric.
        var locationId = 0
        try {
            locationId = credentialsManager.credentials.locationId!!.toInt()
        } catch (ignore: NumberFormatException) {
        }
        val programIdsAttr: String = mboTab.programIDs
        // Each entry is trimmed before parsing, so "12, 7" gives [12, 7]. A non-numeric entry
        // becomes 0 in its position.
        val programIdArray = programIdsAttr.split(",".toRegex()).toTypedArray()
        val programIds = IntArray(programIdArray.size)
        for (j in programIdArray.indices) {
            try {
                programIds[j] = programIdArray[j].trim().toInt()
            } catch (ignore: NumberFormatException) {
            }
        }

        // Asks for 50 enrollments from startDate for the selected user, who may be null, and
        // routes the result through this provider's onResponse and onErrorResponse.
        return ApiClient.getInstance().authService.getEnrollments(
            siteId,
            locationId,
            getSelectedUserIdentityInfo()?.id?.value,
            startDate,
            null,
            programIds,
            50,
            null,
            null,
            this,
            this
        )
    }

    companion object
}
