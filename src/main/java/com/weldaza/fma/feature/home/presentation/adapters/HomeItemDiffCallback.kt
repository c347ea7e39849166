/*
 * Decides how a home-screen list of mixed view models is diffed. Two items count as the same row
 * when they share a runtime class, so each view-model type acts as one row identity. Content
 * equality is then checked per type. Each check reads the current LiveData values of both items
 * and compares only chosen fields, such as ids, statuses, titles or counts.
 */
package com.weldaza.fma.feature.home.presentation.adapters

import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DiffUtil
import com.weldaza.fma.feature.home.presentation.viewmodel.ClassListViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.EntityLabelsViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassesViewModel
import com.weldaza.fma.feature.milestones.data.MilestoneViewModel
import app.viewmodel2.RewardViewModel

class HomeItemDiffCallback : DiffUtil.ItemCallback<ViewModel>() {
    override fun areItemsTheSame(
        oldItem: ViewModel,
        newItem: ViewModel,
    ): Boolean {
        // Fields play no part in identity, so a new instance of the same class counts as the same
        // row, and only areContentsTheSame decides whether it is rebound.
        return oldItem.javaClass == newItem.javaClass
    }

    override fun areContentsTheSame(
        oldItem: ViewModel,
        newItem: ViewModel,
    ): Boolean {
        // DiffUtil calls this only for pairs that areItemsTheSame accepted, so casting newItem to
        // oldItem's class in each branch cannot fail.
        return when (oldItem) {
            is EntityLabelsViewModel -> {
                val newEntityLabels = newItem as EntityLabelsViewModel

                val oldWelcomeTitle = oldItem.entity.value?.title
                val oldWelcomeBody = oldItem.entity.value?.body

                val newWelcomeTitle =
                    newEntityLabels.entity.value?.title
                val newWelcomeBody =
                    newEntityLabels.entity.value?.body

                // When both entities are null the titles and bodies all match, so a row still
                // unloaded on both sides counts as unchanged.
                return oldWelcomeTitle == newWelcomeTitle && oldWelcomeBody == newWelcomeBody
            }

            is UpcomingClassesViewModel -> {
                val newUpcoming = newItem as UpcomingClassesViewModel
                val oldClasses = oldItem.getUpcomingClasses().value?.classes
                val newClasses =
                    newUpcoming.getUpcomingClasses().value?.classes
                // Lists of different size differ, and two null lists match. With equal sizes, a
                // position counts as changed when its class id, bookability status or spot id
                // differ.
                return if (oldClasses?.size == newClasses?.size) {
                    // Because forEachIndexed is inline, a return false inside the lambda leaves
                    // areContentsTheSame at the first position that differs.
                    oldClasses?.forEachIndexed { index, it ->
                        val newOldSpot = newClasses?.get(index)
                        if (newOldSpot == null || it.classInstanceId != newOldSpot.classInstanceId) return false
                        if (it.bookabilityStatus != newOldSpot.bookabilityStatus) return false
                        val spot = it.spotReservation?.spotId
                        val newOldSpotId = newOldSpot.spotReservation?.spotId
                        if (spot != newOldSpotId) return false
                    }
                    true
                } else {
                    false
                }
            }

            is NextVisitViewModel -> {
                val newNextVisit = newItem as NextVisitViewModel
                val oldNextVisit = oldItem.visitState.value
                val newNextVisitState = newNextVisit.visitState.value

                // Other changes to the visit do not rebind the row, and two null states count as
                // equal.
                return oldNextVisit?.visitId == newNextVisitState?.visitId &&
                    oldNextVisit?.spotReservationState ==
                    newNextVisitState?.spotReservationState
            }
            is LastVisitViewModel -> {
                val newNextVisit = newItem as LastVisitViewModel
                val oldNextVisit = oldItem.lastVisit.value
                val newLastVisitState = newNextVisit.lastVisit.value

                return oldNextVisit?.visitId == newLastVisitState?.visitId &&
                    oldNextVisit?.spotReservationState ==
                    newLastVisitState?.spotReservationState
            }
            is ClassListViewModel -> {
                val newList = newItem as ClassListViewModel

                val oldClasses = oldItem.getEntity().value?.videos
                val newClasses = newList.getEntity().value?.videos
                // Only video ids are compared, in order: [a, b] against [b, a] differs, while a
                // video whose other fields changed but whose id stayed the same does not.
                return if (oldClasses?.size == newClasses?.size) {
                    oldClasses?.forEachIndexed { index, listItem ->
                        if (listItem.videoId != newClasses?.get(index)?.videoId) return false
                    }
                    true
                } else {
                    false
                }
            }

            is MilestoneViewModel -> {
                val newMilestone = newItem as MilestoneViewModel
                return (oldItem.getVisitCount().value ?: 0) == (newMilestone.getVisitCount().value ?: 1)
            }

            is RewardViewModel -> {
                val newReward = newItem as RewardViewModel
                // Changes to any other reward field do not count as new content.
                return oldItem.locationName == newReward.locationName &&
                    oldItem.rewardAmount == newReward.rewardAmount
            }

            else -> {
                // Any other view-model type always reports unchanged content, so a change in its
                // data never triggers a rebind through this callback.
                true
            }
        }
    }
}
