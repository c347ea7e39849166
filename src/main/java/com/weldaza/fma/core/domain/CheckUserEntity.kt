/*
 * Groups an owner id, an enabled flag, version state and global settings.
 */
package com.weldaza.fma.core.domain

data class CheckUserEntity(
    val ownerId: Int,
    val enabled: Boolean,
    val versionState: WapVersionStateEntity,
    val settings: GlobalSettings
) {
}
