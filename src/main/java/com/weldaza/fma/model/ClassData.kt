package com.weldaza.fma.model

import android.os.Parcelable
import java.io.Serializable
import java.util.Date
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A class held in a class schedule's list. The booking summary reads its name (from the class
 * description) and start time; both are set by the XML class parser.
 */
@Parcelize
class ClassData : Parcelable, Serializable {
    @IgnoredOnParcel
    var classDescription: ClassDescription? = null

    @IgnoredOnParcel
    var startDateTime: Date? = null
}
