/*
 * Feeds a ViewPager2 with one fragment per entry in tabs, choosing the fragment class by Tab
 * subtype and passing group ids and the tab's item id as arguments. Item ids come from itemsId(),
 * and containsItem checks them against the current list so FragmentStateAdapter can keep or
 * discard existing fragments when tabs is replaced. Assigning tabs triggers a full refresh.
 */
package app.tabs

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.weldaza.fma.core.domain.Tab
import com.weldaza.fma.core.domain.mapper.itemsId
import com.weldaza.fma.feature.book.appointment.presentation.BookAppointmentFragment
import com.weldaza.fma.feature.book.classes.TorneDexFragment
import com.weldaza.fma.views.fragments.ScheduleDalroNoFragment
import com.weldaza.fma.views.fragments.ScheduleSingleDayEnrollmentsFragment

class TabsAdapter(
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    private fun createArguments(tab: Tab): Bundle {
        // TabLink carries no group ids, so its argument ends up as an empty string.
        val groupIds = when (tab) {
            is Tab.TabAppointments -> tab.groupIds
            is Tab.TabClasses -> tab.groupIds
            is Tab.TabEnrollments -> tab.groupIds
            is Tab.TabSingleDayEnrollments -> tab.groupIds
            is Tab.TabLink -> emptyList()
        }
        return Bundle().apply {
            // Ids are joined with commas: [3, 7] gives "3,7", an empty list gives "".
            putString("ScheduleMainAbstract.ARG_PROGRAM_IDS", groupIds.joinToString(","))
            putLong("TAB_ITEMS_ID", tab.itemsId())
        }
    }

    var tabs : List<Tab> = listOf()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            // After a full refresh, the adapter consults getItemId and containsItem to decide
            // which existing fragments survive.
            notifyDataSetChanged()
        }

    /**
     * Returns null for an out-of-range position, unlike createFragment and getItemId, which index
     * the list directly and throw.
     */
    fun getTabAt(position: Int) = tabs.getOrNull(position)

    /**
     * Must agree with getItemId; a fragment whose id is absent from the current tabs is dropped by
     * FragmentStateAdapter.
     */
    override fun containsItem(itemId: Long): Boolean {
        return tabs.any { it.itemsId() == itemId }
    }

    override fun createFragment(position: Int): Fragment {
        val tab      = tabs[position]
        val fragment = when (tab) {
            is Tab.TabAppointments         -> BookAppointmentFragment()
            is Tab.TabClasses              -> TorneDexFragment()
            is Tab.TabEnrollments          -> ScheduleDalroNoFragment()
            is Tab.TabSingleDayEnrollments -> ScheduleSingleDayEnrollmentsFragment()
            is Tab.TabLink                 -> Fragment()
        }
        // Arguments are attached before the fragment is returned and added, so they are readable
        // in its lifecycle callbacks.
        fragment.arguments = createArguments(tab)
        return fragment
    }

    override fun getItemCount(): Int = tabs.size
    override fun getItemId(position: Int): Long = tabs[position].itemsId()
}
