/*
 * Hosts the appointment-selection navigation graph and seeds the shared
 * PendingAppointmentViewModel. onCreate reads the safe-args, stores the pending service and its
 * available add-ons in the view model, then picks the graph's start destination from the add-ons
 * it reports. The graph and its start arguments are set on the NavController only after that
 * choice is made.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import com.weldaza.fma.core.compose.utils.setNavigationBarInsetsListener
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.PendingAppointmentViewModel
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.yogasenses.R
import app.binding.ActivityAppointmentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class SelectAppointmentActivity : BmaAppCompatActivity() {

    private val navArgs: SelectAppointmentActivityArgs by navArgs()

    private val pendingAppointmentViewModel by viewModel<PendingAppointmentViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // navArgs() throws when extras are null, so the activity finishes before reading them and
        // sets no content.
        if (intent.extras == null) {
            finish()
        } else {
            val binding = ActivityAppointmentBinding.inflate(layoutInflater)
            setContentView(binding.root)
            WindowCompat.setDecorFitsSystemWindows(window, false)
            setNavigationBarInsetsListener(binding.root)

            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            val navController = navHostFragment.navController
            val navInflater = navController.navInflater
            val navGraph: NavGraph = navInflater.inflate(R.navigation.select_appointment_nav)

            val args = SelectAppointmentActivityArgs.fromBundle(navArgs.toBundle())
            val pendingServiceData = args.pendingServiceData
            val sessionType = pendingServiceData.toSessionType()
            pendingAppointmentViewModel.updatePending(pendingServiceData, args.availableAddOns.toList())
            // Read after updatePending so the start destination reflects the add-ons just stored.
            val addOns = pendingAppointmentViewModel.addOns

            val startId =
                if (addOns.isNullOrEmpty()) R.id.appointmentBookableTimesFragment
                else R.id.appointmentAddOnFragment
            // Must come before setGraph, which navigates to the start destination as soon as the
            // graph is set.
            navGraph.setStartDestination(startId)

            // These arguments go to whichever start destination was chosen; the keys must match
            // argument names declared in the graph.
            val bundleArgs = Bundle().apply {
                putSerializable("sessionType", sessionType)
                putBoolean("useAppointmentAddOnsV3", args.useAppointmentAddOnsV3)
            }
            navController.setGraph(navGraph, bundleArgs)
        }
    }

}
