/*
 * Builds the navigation action that carries a SessionType and a boolean flag to the bookable-times
 * destination under a single action id. The companion factory is the only way to create it because
 * the constructors are private. The arguments Bundle is rebuilt on every read, and equality is by
 * value over both fields.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.fma.model.SessionType
import com.weldaza.yogasenses.R
import java.io.Serializable

class AppointmentFragmentDirections private constructor() {
  private class ActionAppointmentAddOnToBookableTimes(
    private val sessionType: SessionType,
    private val useAppointmentAddOnsV3: Boolean,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_appointmentAddOnFragment_to_appointmentBookableTimesFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check runs at runtime against the SessionType class, so the key "sessionType" is
        // stored as Parcelable when possible and otherwise as Serializable.
        if (Parcelable::class.java.isAssignableFrom(SessionType::class.java)) {
          result.putParcelable("sessionType", this.sessionType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SessionType::class.java)) {
          result.putSerializable("sessionType", this.sessionType as Serializable)
        } else {
          // Reaching here means reading arguments throws, not constructing the action.
          throw UnsupportedOperationException(SessionType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("useAppointmentAddOnsV3", this.useAppointmentAddOnsV3)
        return result
      }

    /**
     * Hashing and equality cover both fields, so two actions with the same session type and flag
     * compare equal and hash alike.
     */
    public override fun hashCode(): Int {
      var result = sessionType.hashCode()
      result = 31 * result + useAppointmentAddOnsV3.hashCode()
      return result
    }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionAppointmentAddOnToBookableTimes) return false
      if (sessionType != other.sessionType) return false
      if (useAppointmentAddOnsV3 != other.useAppointmentAddOnsV3) return false
      return true
    }

    public override fun toString(): String =
        "ActionAppointmentAddOnFragmentToAppointmentBookableTimesFragment(sessionType=${sessionType}, useAppointmentAddOnsV3=${useAppointmentAddOnsV3})"
  }

  public companion object {
    public fun actionToBookableTimes(sessionType: SessionType, useAppointmentAddOnsV3: Boolean):
        NavDirections = ActionAppointmentAddOnToBookableTimes(sessionType, useAppointmentAddOnsV3)
  }
}
