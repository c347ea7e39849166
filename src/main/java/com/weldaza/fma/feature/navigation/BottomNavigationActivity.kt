package com.weldaza.fma.feature.navigation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.navOptions
import app.binding.ActivityBottomNavigationBinding
import com.weldaza.fma.feature.book.AppointmentDetailsActivity
import com.weldaza.fma.feature.book.AppointmentDetailsArgs
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.home.presentation.ClassDetailsActivity
import com.weldaza.fma.feature.home.presentation.ClassDetailsActivityArgs
import com.weldaza.fma.util.DeepLink
import com.weldaza.yogasenses.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The main screen: hosts the tabs [BottomNavigationViewModel] publishes (each tab is the nested
 * graph [BottomNavItem.navId] of main_nav) and opens the deep link or web link it was started
 * with ("deep_link_arg", "web_link_arg", "region", "home_enabled" from NavigationActivityHelper).
 */
class BottomNavigationActivity : BmaAppCompatActivity() {

    private lateinit var binding: ActivityBottomNavigationBinding

    private lateinit var navController: NavController

    // Shared with MoreFragment (sharedViewModel), so the overflow tabs come from this instance.
    private val viewModel by viewModel<BottomNavigationViewModel>()

    // Tab a deep link named before the tabs were shown.
    private var pendingTabId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBottomNavigationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        if (savedInstanceState == null) {
            // Home is hidden when the location's settings ask for it; Book is then the first tab.
            val homeEnabled = intent.getBooleanExtra("home_enabled", true)
            navController.graph = navController.navInflater.inflate(R.navigation.main_nav).apply {
                setStartDestination(if (homeEnabled) R.id.home_nav else R.id.book_nav)
            }
        }
        // A tab keeps its own back stack: leaving it saves the stack, coming back restores it.
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            navController.navigate(item.itemId, null, navOptions {
                popUpTo(navController.graph.startDestinationId) { saveState = true }
                launchSingleTop = true
                restoreState = true
            })
            true
        }
        navController.addOnDestinationChangedListener { _, destination, _ ->
            val menu = binding.bottomNavigation.menu
            destination.hierarchy.firstNotNullOfOrNull { menu.findItem(it.id) }?.isChecked = true
        }

        lifecycleScope.launch {
            viewModel.tabs.collect { tabs -> if (tabs != null) showTabs(tabs) }
        }

        if (savedInstanceState == null) {
            intent.extras?.let { extras ->
                val region = extras.getString("region") ?: viewModel.consumePendingRegion().orEmpty()
                IntentCompat.getParcelableExtra(intent, "deep_link_arg", DeepLink::class.java)?.let { handleDeepLink(it, region) }
                IntentCompat.getParcelableExtra(intent, "web_link_arg", Uri::class.java)?.let { openWebLink(it) }
            }
        }
    }

    /**
     * Fills the bar with the given tabs in order. The first tab becomes the start of the graph,
     * so Back from any tab returns to it; a selected tab that is no longer shown falls back to it.
     */
    private fun showTabs(tabs: List<BottomNavItem>) {
        val menu = binding.bottomNavigation.menu
        menu.clear()
        tabs.forEachIndexed { index, item ->
            val title = item.titleRes?.let { getString(it) } ?: item.customTitle.orEmpty()
            menu.add(Menu.NONE, item.navId, index, title).setIcon(item.iconRes)
        }
        val graph = navController.graph
        if (tabs.none { it.navId == graph.startDestinationId }) {
            graph.setStartDestination(tabs.first().navId)
        }
        pendingTabId?.takeIf { menu.findItem(it) != null }?.let {
            pendingTabId = null
            binding.bottomNavigation.selectedItemId = it
            return
        }
        val current = navController.currentDestination?.let { destination ->
            tabs.firstOrNull { tab -> destination.hierarchy.any { it.id == tab.navId } }
        }
        if (current == null) {
            binding.bottomNavigation.selectedItemId = graph.startDestinationId
        } else {
            menu.findItem(current.navId)?.isChecked = true
        }
    }

    /**
     * Opens the screen a deep link names: its tab, then the class or appointment it points at.
     */
    fun handleDeepLink(deepLink: DeepLink, region: String) {
        val tab = when (deepLink.tab) {
            "home" -> BottomNavItem.HomeTab
            "book" -> BottomNavItem.BookTab
            "buy" -> BottomNavItem.BuyTab
            "video" -> BottomNavItem.VideoTab
            "profile" -> BottomNavItem.ProfileTab
            "more" -> BottomNavItem.MoreTab
            else -> null
        }
        if (tab != null && binding.bottomNavigation.menu.findItem(tab.navId) != null) {
            binding.bottomNavigation.selectedItemId = tab.navId
        } else if (tab != null) {
            // The tabs are not shown yet: the tab is opened when they are.
            pendingTabId = tab.navId
        }
        val linkRegion = deepLink.uri.getQueryParameter("region") ?: region
        when {
            deepLink.hasClassId -> startActivity(
                Intent(this, ClassDetailsActivity::class.java).putExtras(
                    ClassDetailsActivityArgs(
                        deepLink.classId,
                        deepLink.siteId,
                        deepLink.locationId,
                        deepLink.isBookable,
                        linkRegion,
                        deepLink.uri.getBooleanQueryParameter("isEnrollment", false)
                    ).toBundle()
                )
            )

            deepLink.hasAppointmentId -> startActivity(
                Intent(this, AppointmentDetailsActivity::class.java).putExtras(
                    AppointmentDetailsArgs(deepLink.appointmentId, deepLink.siteId, deepLink.locationId, linkRegion).toBundle()
                )
            )
        }
    }

    private fun openWebLink(webLink: Uri) {
        CustomTabsIntent.Builder().build().launchUrl(this, webLink)
    }
}
