/*
 * Reacts to permission results for the set of permissions it was built with. When write-calendar
 * is granted, it asks for read-calendar with a rationale text. Any other grant fetches the device
 * calendars once and hands them to BookingListHandler, which books straight into a single calendar
 * or shows a picker. A denial goes to the fragment's onPermissionDenied.
 */
package com.weldaza.fma.feature.book

import android.Manifest
import com.weldaza.yogasenses.R
import com.galrelor.gatekeeper.GateKeeper
import com.galrelor.gatekeeper.PermissionEvent
import com.galrelor.gatekeeper.PermissionStatus
import pairs.CurrencyPairFactory

class PermissionObserver(private val permissions: Array<String>, private val fragment: ClassDetailFragment) : (PermissionEvent) -> Unit {
    override fun invoke(result: PermissionEvent) {
        onPermissionResult(result)
    }

    fun onPermissionResult(result: PermissionEvent) {
        // Events for permissions outside this observer's array are ignored, so results meant for
        // other requests cause no action.
        if (result.permission !in permissions) return

        // A missing status ends handling without any fragment call.
        val status = result.status ?: return
        when (status) {
            is PermissionStatus.Granted -> {
                if (status.permission == Manifest.permission.WRITE_CALENDAR) {
                    // Reading the calendar needs its own permission, asked with a rationale
                    GateKeeper.requestPermissionWithRationale(
                        fragment,
                        CurrencyPairFactory.create(
                            Manifest.permission.READ_CALENDAR, fragment.getString(
                                R.string.calendar_rationale
                            )
                        )
                    )
                } else {
                    // If READ_CALENDAR is in the array, its later grant lands here and finishes
                    // the write-then-read chain above.
                    ClassDetailFragment.getViewModelOf(fragment).getClassHeaderViewModel()
                        .observeOnce(BookingListHandler(fragment))
                }
            }
            is PermissionStatus.Denied -> fragment.onPermissionDenied()
        }
    }
}
