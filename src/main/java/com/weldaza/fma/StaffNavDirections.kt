/*
 * Builds the navigation action for the global staff activity destination. Its three values are
 * carried in an argument bundle that is rebuilt on each read.
 */
package com.weldaza.fma

import android.os.Bundle
import androidx.navigation.NavDirections
import com.weldaza.yogasenses.R

public class StaffNavDirections private constructor() {
  private data class ActionGlobalStaffActivity(
    public val staffId: Long,
    public val siteId: String,
    public val region: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_staffActivity

    /**
     * Keys are snake_case, so staffId 42 is stored as the long "staff_id" = 42. The receiving
     * screen must read these exact keys.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("staff_id", this.staffId)
        result.putString("site_id", this.siteId)
        result.putString("region", this.region)
        return result
      }
  }

  /**
   * The only way to obtain this action, because the data class is private.
   */
  public companion object {
    public fun actionGlobalStaffActivity(
      staffId: Long,
      siteId: String,
      region: String,
    ): NavDirections = ActionGlobalStaffActivity(staffId, siteId, region)
  }
}
