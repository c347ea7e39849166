/*
 * Maps location settings to the passes config. Null settings leave the buy button hidden.
 */
package app.profile.mapper

import com.weldaza.fma.core.domain.WapLocationSettingsEntity
import com.weldaza.fma.feature.profile.presentation.PassesViewConfig

internal fun WapLocationSettingsEntity?.toToggleItem() =
    PassesViewConfig(showBuyButton = this?.enableBuy ?: false)
