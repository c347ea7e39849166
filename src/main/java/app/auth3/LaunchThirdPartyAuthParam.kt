/*
 * Pairs a non-null OpenIdProvider with an AndroidX ActivityResultRegistry; neither has a default.
 */
package app.auth3

import androidx.activity.result.ActivityResultRegistry
import com.galrelor.connect.utils.OpenIdProvider

data class LaunchThirdPartyAuthParam(
    val provider: OpenIdProvider,
    val activityResultRegistry: ActivityResultRegistry,
)
