package com.weldaza.fma.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/**
 * A class held in a class schedule's list. The app only carries these along with the schedule
 * (parcelled with it) and reads nothing from them.
 */
@Parcelize
class ClassData : Parcelable, Serializable
