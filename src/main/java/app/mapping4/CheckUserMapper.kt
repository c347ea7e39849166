/*
 * Builds a CheckUserEntity from a remote CheckUser for a given owner, mapping the version-state
 * string to an enum and taking settings from the response or a default that carries only the
 * ownerId.
 */
package app.mapping4

import com.weldaza.fma.core.data.remote.model.CheckUser
import com.weldaza.fma.core.domain.CheckUserEntity
import com.weldaza.fma.core.domain.GlobalSettings
import com.weldaza.fma.core.domain.WapVersionStateEntity

fun CheckUser.toWapStatus(
    ownerId: Int,
): CheckUserEntity {
    // Only the exact strings "obsolete" and "deprecated" match; null or any other value counts as
    // active.
    return CheckUserEntity(
        ownerId = ownerId,
        enabled = this.enabled,
        versionState = when (versionState) {
            "obsolete" -> WapVersionStateEntity.VERSION_OBSOLETE
            "deprecated" -> WapVersionStateEntity.VERSION_DEPRECATED
            else -> WapVersionStateEntity.VERSION_ACTIVE
        },
        settings = settings?.toAppSettings(ownerId) ?: GlobalSettings(
            ownerId = ownerId,
        ),

    )
}
