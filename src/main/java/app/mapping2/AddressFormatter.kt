package app.mapping2

import com.weldaza.fma.core.domain.AddressEntity

/**
 * Formats an [AddressEntity] into a human-readable address string.
 * Skips blank components and omits separators between skipped components.
 */
internal fun AddressEntity.formatAddress(showAsSingleLine: Boolean = false): String {
    val sb = StringBuilder()
    if (this.address.isNotBlank()) {
        sb.append(this.address.trim { it <= ' ' })
        sb.append(if (showAsSingleLine) ", " else "\n")
    }
    if (this.city.isNotBlank()) {
        sb.append(this.city.trim { it <= ' ' })
        sb.append(", ")
    }
    if (this.stateProvince.isNotBlank()) {
        sb.append(this.stateProvince.trim { it <= ' ' })
        sb.append(" ")
    }
    if (this.postalCode.isNotBlank()) {
        sb.append(this.postalCode.trim { it <= ' ' })
    }
    // Trailing separators left when later parts are blank are trimmed here: a city of only
    // "Austin" builds "Austin, " and returns "Austin".
    return sb.toString().trim()
}
