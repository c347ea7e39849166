package com.weldaza.fma.feature.book

import android.os.Bundle
import androidx.browser.customtabs.CustomTabsCallback
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel

class NavigationEventCallback(private val fragment: ClassDetailFragment) : CustomTabsCallback() {
    override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
        super.onNavigationEvent(navigationEvent, extras)

        // Only the tab-hidden event is handled; the view model gets this class's id and site from
        // the search args, which carry no start time.
        if (navigationEvent == TAB_HIDDEN) {
            val args = fragment.getSearchArgs()
            ClassDetailFragment.getViewModelOf(fragment).onCustomTabNavigation(
                args.classId,
                args.siteId,
                null
            )
        }
    }
}
