/*
 * Builds navigation directions from the appointment detail destination to the staff activity. The
 * companion factory wraps the three values in a private data class, and its arguments getter packs
 * them into a new Bundle under fixed keys on every read.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import androidx.navigation.NavDirections
import com.weldaza.yogasenses.R

class AppointmentDetailFragmentDirections private constructor() {
  private data class ActionAppointmentDetailToStaffActivity(
    public val staffId: Long,
    public val siteId: String,
    public val region: String
  ) : NavDirections {
    override public val actionId: Int = R.id.action_appointmentDetail_to_staffActivity

    override public val arguments: Bundle
      get() {
        val result = Bundle()
        // The receiving side must read these exact key strings.
        result.putLong("staff_id", this.staffId)
        result.putString("site_id", this.siteId)
        result.putString("region", this.region)
        return result
      }
  }

  public companion object {
    public fun actionAppointmentDetailToStaffActivity(
      staffId: Long,
      siteId: String,
      region: String
    ): NavDirections = ActionAppointmentDetailToStaffActivity(staffId, siteId, region)
  }
}
