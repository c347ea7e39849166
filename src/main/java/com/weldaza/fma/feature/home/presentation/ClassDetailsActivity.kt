/*
 * Shows class details by hosting a navigation graph inside this activity. On creation it finishes
 * at once if there are no intent extras. Otherwise it inflates the layout, draws behind the system
 * bars and sets the navigation bar insets listener on the root view. It then starts the graph with
 * this activity's arguments, converted to fragment arguments with isModal forced on. It also
 * observes login status and fetches guest bookings each time an authenticated status is emitted.
 */
package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import com.weldaza.fma.core.compose.utils.setNavigationBarInsetsListener
import com.weldaza.fma.feature.profile.domain.LoginStatus
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.map
import com.weldaza.fma.feature.book.ClassDetailFragmentArgs
import com.weldaza.fma.feature.book.GuestBookingsViewModel
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.yogasenses.R
import app.binding.ActivityClassDetailsBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class ClassDetailsActivity : BmaAppCompatActivity() {

    private val navArgs by navArgs<ClassDetailsActivityArgs>()
    private val userViewModel by viewModel<UserViewModel>()
    private val guestBookingsViewModel by viewModel<GuestBookingsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // navArgs is read from the intent extras, so the activity stops here before anything
        // touches navArgs.
        if (intent.extras == null) {
            finish()
            return
        }

        val binding = ActivityClassDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        WindowCompat.setDecorFitsSystemWindows(window, false)
        setNavigationBarInsetsListener(binding.root)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navGraph = R.navigation.class_details_nav
        // Set isModal arg to true, when this activity is used.
        val args = ClassDetailFragmentArgs.fromBundle(navArgs.toBundle())
            .copy(isModal = true)
        // Passing the bundle to setGraph hands the modal arguments to the graph's start
        // destination.
        navHostFragment.navController.setGraph(navGraph, args.toBundle())

        // Emissions that are not authenticated map to false, so logging out triggers no fetch and
        // no clearing.
        userViewModel.observeLoginStatus().map { it == LoginStatus.AUTHENTICATED }.asLiveData().observe(this) { isLoggedIn ->
            if (isLoggedIn) {
                guestBookingsViewModel.fetchGuestBookings()
            }
        }
    }

}
