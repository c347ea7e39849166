/*
 * Reads the date picker dialog's navigation arguments out of a Bundle into an immutable NavArgs
 * value. fromBundle checks each key in turn and throws IllegalArgumentException for the first
 * missing required one. The three epoch-day values and selectedDateKey must therefore all be in
 * the bundle before the dialog opens, and only showYearSelection may be left out.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import androidx.navigation.NavArgs

data class DatePickerDialogFragmentArgs(
    val minDateEpochDay: Long,
    val maxDateEpochDay: Long,
    val initialDateEpochDay: Long,
    val selectedDateKey: String,
    val showYearSelection: Boolean
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DatePickerDialogFragmentArgs {
            val __newBundle = bundle
            // Sets the bundle's class loader before any read, so values are unparcelled with this
            // app's classes.
            __newBundle.classLoader = DatePickerDialogFragmentArgs::class.java.classLoader
            // containsKey is checked first because getLong returns 0 for an absent key, and that
            // could not be told apart from a real value of 0.
            val __min : Long
            if (__newBundle.containsKey("minDateEpochDay")) {
                __min = __newBundle.getLong("minDateEpochDay")
            } else {
                throw IllegalArgumentException("Required argument \"minDateEpochDay\" is missing and does not have an android:defaultValue")
            }
            val __max : Long
            if (__newBundle.containsKey("maxDateEpochDay")) {
                __max = __newBundle.getLong("maxDateEpochDay")
            } else {
                throw IllegalArgumentException("Required argument \"maxDateEpochDay\" is missing and does not have an android:defaultValue")
            }
            val __initialDateEpochDay : Long
            if (__newBundle.containsKey("initialDateEpochDay")) {
                __initialDateEpochDay = __newBundle.getLong("initialDateEpochDay")
            } else {
                throw IllegalArgumentException("Required argument \"initialDateEpochDay\" is missing and does not have an android:defaultValue")
            }
            // A key that is present but holds null is rejected too, so selectedDateKey is never
            // null in the result.
            val __selectedDateKey : String?
            if (__newBundle.containsKey("selectedDateKey")) {
                __selectedDateKey = __newBundle.getString("selectedDateKey")
                if (__selectedDateKey == null) {
                    throw IllegalArgumentException("Argument \"selectedDateKey\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedDateKey\" is missing and does not have an android:defaultValue")
            }
            // A missing showYearSelection defaults to false instead of throwing.
            val __showYearSelection : Boolean
            if (__newBundle.containsKey("showYearSelection")) {
                __showYearSelection = __newBundle.getBoolean("showYearSelection")
            } else {
                __showYearSelection = false
            }
            // Values are passed by position in the constructor's declared order, so a reordered
            // field list must be matched here.
            return DatePickerDialogFragmentArgs(__min, __max, __initialDateEpochDay, __selectedDateKey,
                __showYearSelection)
        }
    }
}
