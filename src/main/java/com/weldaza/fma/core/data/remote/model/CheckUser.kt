/*
 * Result of a user check read from JSON: whether access is enabled, a message, the studio name,
 * settings and a version state, which three properties test against the constants below.
 */
package com.weldaza.fma.core.data.remote.model

import com.weldaza.fma.model.WapGlobalSettings
import com.google.gson.annotations.SerializedName

data class CheckUser(
    @SerializedName("enabled") val enabled: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("studio_name") var studioName: String? = null,
    // version_state: "active", "deprecated", "obsolete"
    @SerializedName("version_state") val versionState: String? = null,
    @SerializedName("settings") var settings: WapGlobalSettings? = null
) {
    /**
     * A null versionState is compared as an empty string, so all three flags are false, and case
     * is ignored, so "Active" counts as active.
     */
    val isVersionActive: Boolean
        get() = VERSION_ACTIVE.equals(versionState ?: "", ignoreCase = true)

    val isVersionDeprecated: Boolean
        get() = VERSION_DEPRECATED.equals(versionState ?: "", ignoreCase = true)

    val isVersionObsolete: Boolean
        get() = VERSION_OBSOLETE.equals(versionState ?: "", ignoreCase = true)

    companion object {
        const val VERSION_ACTIVE = "active"
        const val VERSION_DEPRECATED = "deprecated"
        const val VERSION_OBSOLETE = "obsolete"
    }
}
