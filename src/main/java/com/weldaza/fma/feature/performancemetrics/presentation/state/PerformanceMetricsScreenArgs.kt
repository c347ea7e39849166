package com.weldaza.fma.feature.performancemetrics.presentation.state

import android.os.Parcelable
import androidx.annotation.Keep
import entity.ActivityEntity
import kotlinx.parcelize.Parcelize

/**
 * Arguments for the performance metrics screen.
 *
 * @property siteId ID of the site the class occurred at
 * @property visitId ID of the clients visit
 * @property className Name of the class
 * @property classDate Date the class occurred
 * @property classTime Time the class occurred
 * @property classDuration Duration of the class for display
 * @property classDurationDescription Description of the class duration
 * @property activityEntity Optional activity entity
 */
@Keep
@Parcelize
data class PerformanceMetricsScreenArgs(
    val siteId: Long,
    val visitId: Long,
    val className: String,
    val classDate: String,
    val classTime: String,
    val classDuration: String,
    val classDurationDescription: String,
    val activityEntity: ActivityEntity? = null,
) : Parcelable
