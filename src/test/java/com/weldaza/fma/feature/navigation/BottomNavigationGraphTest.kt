/*
 * Inflates the real main_nav graph under Robolectric and checks its shape: each bottom tab id is a
 * nested graph, and the More screen's own and global actions lead to the expected destinations. A
 * bare NavigatorProvider supplies the graph and activity navigators plus name-only navigators for
 * fragment and dialog elements, so no fragment classes are needed. The graph is built lazily on
 * first use in each test.
 */
package com.weldaza.fma.feature.navigation

import androidx.navigation.ActivityNavigator
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavInflater
import androidx.navigation.Navigator
import androidx.navigation.NavigatorProvider
import org.robolectric.RuntimeEnvironment
import com.weldaza.yogasenses.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BottomNavigationGraphTest {

    // Fragment and dialog destinations only need their ids here, not their classes.
    private class PlainNavigator(private val navigatorName: String) : Navigator<NavDestination>() {
        /**
         * The inflater asks the navigator registered under an element's name for a destination, so
         * each fragment or dialog entry becomes a plain NavDestination that still carries its id
         * and actions.
         */
        override fun createDestination() = NavDestination(navigatorName)
    }

    private val mainNav: NavGraph by lazy {
        val context = RuntimeEnvironment.getApplication()
        val provider = NavigatorProvider().apply {
            addNavigator(NavGraphNavigator(this))
            addNavigator(ActivityNavigator(context))
            addNavigator("fragment", PlainNavigator("fragment"))
            addNavigator("dialog", PlainNavigator("dialog"))
        }
        // Inflation fails for any element whose navigator name is not registered, so all four
        // navigators must be added before this call.
        NavInflater(context, provider).inflate(R.navigation.main_nav)
    }

    @Test
    fun everyBottomTabIsAGraphOfTheMainScreen() {
        val tabs = listOf(
            BottomNavItem.HomeTab, BottomNavItem.BookTab, BottomNavItem.VideoTab, BottomNavItem.BuyTab,
            BottomNavItem.ProfileTab, BottomNavItem.MoreTab, BottomNavItem.CustomTab("https://studio.test", "star", "Shop"),
        )
        // The tab's navId is the failure message, so a failing check names which tab broke.
        tabs.forEach { tab -> assertTrue("${tab.navId}", mainNav.findNode(tab.navId) is NavGraph) }
    }

    @Test
    fun moreEntriesAndGlobalActionsLeadToTheirScreens() {
        val more = (mainNav.findNode(R.id.more_nav) as NavGraph).findNode(R.id.moreFragment)!!
        assertEquals(R.id.settingsFragment, more.getAction(R.id.action_moreFragment_to_settingsFragment)!!.destinationId)
        assertEquals(R.id.notificationFragment, more.getAction(R.id.action_moreFragment_to_notificationFragment)!!.destinationId)
        // Global actions are found from any tab's screen through the parent graph.
        assertEquals(R.id.confirmDialog, more.getAction(R.id.action_global_confirmDialog)!!.destinationId)
        assertEquals(R.id.staffActivity, more.getAction(R.id.action_global_staffActivity)!!.destinationId)
    }
}
