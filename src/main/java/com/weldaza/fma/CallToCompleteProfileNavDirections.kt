/*
 * Builds the navigation action for the global complete-profile destination. The companion factory
 * returns a private data class whose argument bundle is rebuilt on every read.
 */
package com.weldaza.fma

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment.Action
import com.weldaza.yogasenses.R
import java.io.Serializable

/**
 * Never instantiated; only the companion factory is used.
 */
public class CallToCompleteProfileNavDirections private constructor() {
  private data class ActionGlobalCallToCompleteProfile(
    public val rawPhoneNumber: String?,
    public val displayPhoneNumber: String?,
    public val action: Action,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_callToCompleteProfile

    /**
     * The phone numbers may be null and are stored as null string entries.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("rawPhoneNumber", this.rawPhoneNumber)
        result.putString("displayPhoneNumber", this.displayPhoneNumber)
        // The check uses Action's declared class, not the runtime value. Parcelable is tried
        // first, so a type implementing both is parcelled. Enums are Serializable and take the
        // second branch.
        if (Parcelable::class.java.isAssignableFrom(Action::class.java)) {
          result.putParcelable("action", this.action as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Action::class.java)) {
          result.putSerializable("action", this.action as Serializable)
        } else {
          // Raised only when arguments are read, not when the directions object is created.
          throw UnsupportedOperationException(Action::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionGlobalCallToCompleteProfile(
      rawPhoneNumber: String?,
      displayPhoneNumber: String?,
      action: Action,
    ): NavDirections = ActionGlobalCallToCompleteProfile(rawPhoneNumber, displayPhoneNumber, action)
  }
}
