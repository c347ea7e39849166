/*
 * Gives a tab's display title: a set name wins, otherwise a string resource chosen by tab type.
 * Both enrollment tab kinds share one resource, and TabLink has no fallback.
 */
package app.booking.presentation

import android.content.Context
import com.weldaza.fma.core.domain.Tab
import com.weldaza.yogasenses.R

fun Tab.getTabTitle(context: Context) = when (this) {
    is Tab.TabAppointments -> name ?: context.getString(R.string.tab_appointments)
    is Tab.TabClasses -> name ?: context.getString(R.string.tab_classes)
    is Tab.TabEnrollments -> name ?: context.getString(R.string.tab_enrollments)
    is Tab.TabSingleDayEnrollments -> name ?: context.getString(R.string.tab_enrollments)
    is Tab.TabLink -> name
}
