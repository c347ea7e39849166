package com.weldaza.fma.util

import app.booking.ClassSettings
import com.weldaza.fma.core.domain.ClassEntity

/**
 * SettingsGuard centralizes small guard functions to enforce settings only when explicitly enabled.
 */
internal fun ClassEntity?.isSettingsEnabledFor(settings: ClassSettings?): Boolean {
    val settingEnabled = settings?.showClassCapacity ?: false
    // Null settings give false. A null entity passes, since its capacity is null, not 0.
    return settingEnabled && (this?.capacity != 0)
}
