/*
 * Hosts the appointment details navigation graph in its own activity. The incoming navArgs are
 * rebuilt as AppointmentDetailFragmentArgs with isModal forced to true, and that bundle is passed
 * to the start destination when the graph is set.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import app.binding.ActivityAppointmentDetailsBinding
import com.weldaza.fma.core.compose.utils.setNavigationBarInsetsListener
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.yogasenses.R

class AppointmentDetailsActivity: BmaAppCompatActivity() {
    private val navArgs: AppointmentDetailsArgs by navArgs<AppointmentDetailsArgs>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reading navArgs throws when the activity has no extras, so the activity closes before
        // any view is inflated.
        if (intent.extras == null) {
            finish()
            return
        }

        val appBinding = ActivityAppointmentDetailsBinding.inflate(layoutInflater)
        setContentView(appBinding.root)
        // Draws edge to edge; the listener registered next takes over navigation bar insets for
        // the root view.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setNavigationBarInsetsListener(appBinding.root)

        // The cast throws if nav_host_fragment is missing or is not a NavHostFragment.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        // Start destination gets the incoming arguments, shown as a modal
        val startDestinationArgs = AppointmentDetailFragmentArgs.fromBundle(navArgs.toBundle())
            .copy(isModal = true)
            .toBundle()
        navController.setGraph(R.navigation.appointment_details_nav, startDestinationArgs)
    }
}
