/*
 * Shows the milestones screen inside an app bar host and draws the details dialog and the share
 * screen over it from local compose state. A badge tap stores the selection, which opens the
 * dialog. The dialog's share button sets the sharing flag, and the share screen is drawn while a
 * selection exists. Both book actions open the app's book URI and finish this activity.
 */
package com.weldaza.fma.feature.milestones.presentation

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import booking.BookingRepository
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.milestones.data.MilestoneSelection
import com.weldaza.fma.feature.milestones.data.MilestoneViewModel
import com.weldaza.fma.feature.milestones.ui.ClassCountMilestoneDetailsView
import com.weldaza.fma.feature.milestones.ui.ShareMilestoneScreen
import milestone.Milestone
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppBarHost

/**
 * The client's milestones (opened from the home milestones card): visit stats and the badge grid.
 * A badge opens its details, from where it can be shared or another class booked; the book button
 * opens the book tab.
 */
class MilestonesActivity : BmaAppCompatActivity() {

    private val viewModel: MilestoneViewModel by viewModel()
    private val bookingRepository: BookingRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppBarHost {
                MilestonesContent()
            }
        }
    }

    @Composable
    private fun MilestonesContent() {
        // Null means no dialog is shown. Dismissing the dialog sets it back to null, which also
        // hides the share screen.
        var selection by remember { mutableStateOf<MilestoneSelection?>(null) }
        // Set by the dialog's share button and cleared only by the share screen's own dismiss.
        var sharing by remember { mutableStateOf(false) }

        MilestonesScreen(
            viewModel = viewModel,
            onAchievementClick = { selection = it },
            onBookCtaClick = ::openBookTab,
            onBackClick = ::finish,
        )

        selection?.let { selected ->
            if (sharing) {
                ShareMilestoneScreen(
                    achievement = selected.achievement,
                    onDismiss = { sharing = false },
                )
            }
            // With usePlatformDefaultWidth off, the dialog's width comes from its content rather
            // than the platform's default.
            Dialog(
                onDismissRequest = { selection = null },
                properties = DialogProperties(usePlatformDefaultWidth = false),
            ) {
                // The details view needs a Milestone, so one is rebuilt from the badge. The badge
                // text is parsed as the threshold, so it must be a whole number or toInt throws;
                // hasBeenSeen is always true here.
                ClassCountMilestoneDetailsView(
                    milestone = Milestone(
                        threshold = selected.achievement.badgeText.toInt(),
                        isAchieved = selected.achievement.isAchieved,
                        hasBeenSeen = true,
                    ),
                    onShareClick = { sharing = true },
                    onBookAnotherClass = ::openBookTab,
                    onDismiss = { selection = null },
                )
            }
        }
    }

    private fun openBookTab() {
        // setPackage keeps the view intent inside this app, so one of the app's own screens
        // handles the book URI. finish then removes this screen, so Back does not return to it.
        startActivity(Intent(Intent.ACTION_VIEW, bookingRepository.bookUri).setPackage(packageName))
        finish()
    }
}
