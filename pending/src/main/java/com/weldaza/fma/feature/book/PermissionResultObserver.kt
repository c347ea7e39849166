/*
 * Handles a permission result only when its permission appears in the given array; all other
 * results are ignored.
 */
package com.weldaza.fma.feature.book

import com.galrelor.gatekeeper.PermissionResult

class PermissionResultObserver(private val permissions: Array<String>) :
    (PermissionResult) -> Unit {

    override fun invoke(permissionResult: PermissionResult) {
        if (permissions.contains(permissionResult.permission)) {
            permissionResult.handle()
        }
    }
}
