/*
 * Arguments of the date picker dialog, read back from the Bundle that EditProfileDirections'
 * birthday action writes (the same five keys).
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Dates are epoch days, as LocalDate.toEpochDay gives them; selectedDateKey is the key the caller
 * observes for the picked date, as EditProfileFragment does with its birth date key.
 */
data class DatePickerDialogArgs(
    val minDateEpochDay: Long,
    val maxDateEpochDay: Long,
    val initialDateEpochDay: Long,
    val selectedDateKey: String,
    val showYearSelection: Boolean,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DatePickerDialogArgs {
            // This is set before any value is read, so the Bundle can unparcel with this app's
            // classes.
            bundle.classLoader = DatePickerDialogArgs::class.java.classLoader
            // A missing key fails here. Otherwise getLong and getBoolean would quietly return 0 or
            // false for it, and the picker would open at epoch day 0.
            for (key in listOf("minDateEpochDay", "maxDateEpochDay", "initialDateEpochDay", "selectedDateKey", "showYearSelection")) {
                if (!bundle.containsKey(key)) {
                    throw IllegalArgumentException("Required argument \"$key\" is missing and does not have an android:defaultValue")
                }
            }
            // containsKey also passes for a key stored with a null value, so the string is checked
            // separately.
            val selectedDateKey = bundle.getString("selectedDateKey")
                ?: throw IllegalArgumentException("Argument \"selectedDateKey\" is marked as non-null but was passed a null value.")
            return DatePickerDialogArgs(
                bundle.getLong("minDateEpochDay"),
                bundle.getLong("maxDateEpochDay"),
                bundle.getLong("initialDateEpochDay"),
                selectedDateKey,
                bundle.getBoolean("showYearSelection"),
            )
        }
    }
}
