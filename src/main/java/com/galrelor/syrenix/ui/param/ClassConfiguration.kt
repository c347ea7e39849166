package com.galrelor.syrenix.ui.param

import android.os.Parcelable
import com.galrelor.syrenix.domain.ClassId
import com.galrelor.syrenix.domain.ClassLocation
import com.galrelor.syrenix.domain.LocationId
import com.galrelor.syrenix.domain.SiteId
import com.galrelor.syrenix.domain.StudioId
import kotlinx.parcelize.Parcelize

/** The class the pick-a-spot screen shows: its id and location, and what the client may do there. */
data class ClassConfiguration(
    val classId: ClassId,
    val classLocation: ClassLocation,
    val canWaitlist: Boolean,
    val readOnly: Boolean,
) {
    /** The Pick-a-Spot class instance of the class. */
    val classInstanceId: String get() = classId.value
}

/** [ClassConfiguration] as a navigation argument. */
@Parcelize
data class ClassConfigurationAndroid(
    val classId: String,
    val siteId: String,
    val locationId: String?,
    val studioId: String?,
    val canWaitlist: Boolean,
    val readOnly: Boolean,
) : Parcelable {
    fun toConfiguration(): ClassConfiguration = ClassConfiguration(
        ClassId(classId),
        ClassLocation(SiteId(siteId), locationId?.let { LocationId(it) }, studioId?.let { StudioId(it) }),
        canWaitlist,
        readOnly,
    )
}

fun ClassConfiguration.toAndroid(): ClassConfigurationAndroid = ClassConfigurationAndroid(
    classId.value,
    classLocation.siteId.value,
    classLocation.locationId?.value,
    classLocation.studioId?.value,
    canWaitlist,
    readOnly,
)
