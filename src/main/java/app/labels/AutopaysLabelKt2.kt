/*
 * Turns an AutopaysLabel into user-facing text: each fixed variant loads its string resource
 * through the given Context, while Custom returns its own title unchanged.
 */
package app.labels

import android.content.Context
import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import com.weldaza.yogasenses.R

fun AutopaysLabel.toDisplayString(context: Context): String = when (this) {
    is AutopaysLabel.Autopays -> context.getString(R.string.autopays)
    is AutopaysLabel.Memberships -> context.getString(R.string.memberships)
    is AutopaysLabel.Contracts -> context.getString(R.string.contracts)
    is AutopaysLabel.VIPs -> context.getString(R.string.vips)
    is AutopaysLabel.Custom -> title
}
