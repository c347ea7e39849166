package com.weldaza.fma.feature.location.util

import androidx.fragment.app.Fragment
import com.weldaza.fma.feature.location.RequestAlarmPermissionBottomSheet

/**
 * Asks for the exact-alarm permission in a bottom sheet over this fragment: "go to settings" runs
 * [onGoToSettingsClick], "deny" runs [onDenyClick]; either one closes the sheet.
 */
fun Fragment.showExactAlarmPermissionBottomSheet(
    onGoToSettingsClick: () -> Unit,
    onDenyClick: () -> Unit,
) = showBottomSheet { dismiss ->
    RequestAlarmPermissionBottomSheet(
        onGoToSettingsClick = { dismiss(); onGoToSettingsClick() },
        onDenyClick = { dismiss(); onDenyClick() },
    )
}
