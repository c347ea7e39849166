package entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The activity (e.g. cycling, rowing) a visit's performance metrics were recorded for, handed to
 * the performance metrics screen with the visit.
 */
@Parcelize
data class ActivityEntity(
    val activityId: Long?,
    val activityName: String?,
) : Parcelable
