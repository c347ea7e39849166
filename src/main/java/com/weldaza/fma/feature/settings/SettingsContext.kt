/*
 * Context extensions that open the system settings for this app, either its notification page
 * through the package extra or its details page through a package: URI.
 */
package com.weldaza.fma.feature.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

fun Context.openNotificationSettings() {
    // Returns without launching anything when packageName is null.
    val packageName = packageName ?: return
    startActivity(
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
    )
}

fun Context.openAppSettings() {
    val packageName = packageName ?: return
    startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.parse("package:$packageName"))
    )
}
