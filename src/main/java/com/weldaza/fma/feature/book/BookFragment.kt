package com.weldaza.fma.feature.book

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.domain.messages.LoadState
import app.tabs.TabsAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.weldaza.fma.core.domain.StaffEntity
import com.weldaza.fma.core.domain.Tab
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.feature.book.classes.BookFilterViewModel
import com.weldaza.fma.feature.book.classes.TorneDexFragment
import com.weldaza.fma.feature.location.presentation.viewmodel.MultiLocationSelectorViewModel
import com.weldaza.fma.feature.location.util.showBottomSheet
import com.weldaza.fma.views.fragments.BaseFragment
import com.weldaza.yogasenses.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import theme.AppTheme
import toolbars.FilterMenuItem

/**
 * The Book tab (destination navigationBook): one page per schedule tab of the studio (classes,
 * enrollments, appointments) in a [TabsAdapter], under a tab row. The selected page sets the
 * shared [BookViewModel]'s index and whether the schedule filter is on; a change of the studio's
 * locations re-checks it ([LocationsCollector]). Beside the tab row, the filter button (shown on
 * the classes tab when the studio's settings allow it) opens the staff filter over the classes.
 */
class BookFragment : BaseFragment() {

    val bookViewModel: BookViewModel by sharedViewModel()
    val bookFilterViewModel: BookFilterViewModel by sharedViewModel()
    val multiLocationSelectorViewModel: MultiLocationSelectorViewModel by sharedViewModel()

    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager2? = null
    private var tabsAdapter: TabsAdapter? = null
    private var filterCount by mutableStateOf(0)

    /** The tab of the page on screen, or null before the tabs load. */
    val selectedTab: Tab?
        get() = viewPager?.let { tabsAdapter?.getTabAt(it.currentItem) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_book, container, false)
        tabLayout = view.findViewById(R.id.tabLayout)
        viewPager = view.findViewById(R.id.book_view_pager)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = TabsAdapter(this).also { tabsAdapter = it }
        val pager = requireNotNull(viewPager)
        val tabs = requireNotNull(tabLayout)
        pager.adapter = adapter
        pager.registerOnPageChangeCallback(PageChangeListener(this))
        tabs.addOnTabSelectedListener(TabSelectedListener(this))
        TabLayoutMediator(tabs, pager) { tab, position -> tab.text = adapter.getTabAt(position)?.title }.attach()

        bookViewModel.loadTabs().observe(viewLifecycleOwner) { result ->
            if (result is ApiResult.ApiResultSuccess) {
                adapter.tabs = result.value
                tabs.visibility = if (result.value.size > 1) View.VISIBLE else View.GONE
                pager.setCurrentItem(bookViewModel.getSelectedIndex(), false)
                bookViewModel.updateShowFilter(true)
            }
        }
        bookViewModel.getTabIndex().observe(viewLifecycleOwner) { index ->
            if (index != pager.currentItem && index < adapter.itemCount) pager.setCurrentItem(index, false)
        }
        viewLifecycleOwner.lifecycleScope.launch { LocationsCollector(this@BookFragment).collect() }

        bookViewModel.getFilterReset().observe(viewLifecycleOwner) { reset -> if (reset) filterCount = 0 }
        view.findViewById<ComposeView>(R.id.book_filter).setContent {
            AppTheme {
                val show = bookViewModel.getShowFilter().observeAsState(false).value
                val visible = bookViewModel.getFilterVisibility().observeAsState(false).value
                val enabled by bookViewModel.getEnableFilter().collectAsState()
                if (show && visible) {
                    FilterMenuItem(count = filterCount, onClick = ::showStaffFilter, enabled = enabled)
                }
            }
        }
    }

    /** Opens the staff filter with the studio's staff, the applied selection checked. */
    private fun showStaffFilter() {
        bookViewModel.getAllStaff().observe(viewLifecycleOwner) { staff ->
            showBottomSheet { dismiss ->
                StaffFilterView(
                    staffData = StaffFilterData(fullStaffList = staff, selectedStaff = bookFilterViewModel.checkedStaffFilter),
                    onCancel = dismiss,
                    onApply = { picked ->
                        dismiss()
                        onStaffFilterApplied(picked)
                    }
                )
            }
        }
    }

    /**
     * The picked staff filter the classes pages' cached classes (none picked: all of them): an Empty
     * status makes each page re-run the filters, as on its resume.
     */
    private fun onStaffFilterApplied(staff: List<StaffEntity>) {
        bookViewModel.setFilterReset(false)
        filterCount = staff.size
        bookFilterViewModel.checkedStaffFilter = staff
        childFragmentManager.fragments.filterIsInstance<TorneDexFragment>().forEach {
            it.torneDexViewModel.setStatus(LoadState.Empty)
        }
    }

    override fun onDestroyView() {
        tabLayout = null
        viewPager = null
        tabsAdapter = null
        super.onDestroyView()
    }

    /** The page on screen changed: remember it and re-check the filter for its tab. */
    fun onPageChanged() {
        val pager = viewPager ?: return
        bookViewModel.setSelectedIndex(pager.currentItem, true)
        viewLifecycleOwner.lifecycleScope.launch {
            bookViewModel.updateEnableFilter(
                multiLocationSelectorViewModel.isMultiLocationModeActive(),
                selectedTab is Tab.TabClasses
            )
        }
    }

    /** A tab was picked in the tab row; the pager follows it, and the page change does the rest. */
    fun onTabChanged() {
        bookViewModel.setFilterVisible(selectedTab is Tab.TabClasses)
    }

    /** The schedule page cleared its filters: the Book tab's filter state is reset with them. */
    fun onFiltersCleared() {
        bookViewModel.setFilterReset(true)
    }
}
