/*
 * Builds the navigation requests that leave the edit-profile screen: one opens a birthday date
 * picker with five arguments, and one opens a liability waiver screen with none. Callers go
 * through the companion's factory methods, which return the private action class typed only as
 * NavDirections. A NavController can then navigate with the action id and read the argument Bundle
 * from that object.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.yogasenses.R.id as NavigationIds

@Suppress("ClassName", "RedundantVisibilityModifier")
public class EditProfileDirections {
  /**
   * Holds the picker's bounds, starting date, result key and year-selection flag; two instances
   * are equal only when all five fields match, so identical requests compare equal.
   */
  private class BirthdayDatePickerAction(
    private val minDateEpochDay: Long,
    private val maxDateEpochDay: Long,
    private val initialDateEpochDay: Long,
    private val selectedDateKey: String,
    private val showYearSelection: Boolean
  ) : NavDirections {
    public override val actionId: Int =
        NavigationIds.action_editProfileFragment_to_birthdayDatePickerDialog

    /**
     * Builds a fresh Bundle on every read; each key is the parameter's name, so renaming one
     * changes what the dialog receives under that key.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("minDateEpochDay", this.minDateEpochDay)
        result.putLong("maxDateEpochDay", this.maxDateEpochDay)
        result.putLong("initialDateEpochDay", this.initialDateEpochDay)
        result.putString("selectedDateKey", this.selectedDateKey)
        result.putBoolean("showYearSelection", this.showYearSelection)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is BirthdayDatePickerAction) return false
      if (this.minDateEpochDay != other.minDateEpochDay) return false
      if (this.maxDateEpochDay != other.maxDateEpochDay) return false
      if (this.initialDateEpochDay != other.initialDateEpochDay) return false
      if (this.selectedDateKey != other.selectedDateKey) return false
      if (this.showYearSelection != other.showYearSelection) return false
      return true
    }

    /**
     * Combines the fields with the usual multiply-by-31 scheme in constructor order; for example,
     * if minDateEpochDay is 1 and maxDateEpochDay is 2 (their Long hashes are 1 and 2), the
     * running value after two fields is 31 * 1 + 2 = 33.
     */
    public override fun hashCode(): Int {
      var result = minDateEpochDay.hashCode()
      result = 31 * result + maxDateEpochDay.hashCode()
      result = 31 * result + initialDateEpochDay.hashCode()
      result = 31 * result + selectedDateKey.hashCode()
      result = 31 * result + showYearSelection.hashCode()
      return result
    }

    public override fun toString(): String =
        """ActionEditProfileFragmentToBirthdayDatePickerDialog(minDateEpochDay=$minDateEpochDay, maxDateEpochDay=$maxDateEpochDay, initialDateEpochDay=$initialDateEpochDay, selectedDateKey=$selectedDateKey, showYearSelection=$showYearSelection)"""
  }

  public companion object ActionFactory {
    public fun birthdayDatePicker(
      minDateEpochDay: Long,
      maxDateEpochDay: Long,
      initialDateEpochDay: Long,
      selectedDateKey: String,
      showYearSelection: Boolean
    ): NavDirections = BirthdayDatePickerAction(
        minDateEpochDay, 
        maxDateEpochDay, 
        initialDateEpochDay, 
        selectedDateKey, 
        showYearSelection
    )


    /**
     * ActionOnlyNavDirections supplies just the action id and an empty argument Bundle.
     */
    public fun liabilityWaiver(): NavDirections =
        ActionOnlyNavDirections(NavigationIds.action_editProfileFragment_to_liabilityWaiverFragment)
  }
}
