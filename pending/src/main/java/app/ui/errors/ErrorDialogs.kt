package app.ui.errors

import android.app.Activity
import com.weldaza.fma.util.AlertDialogHelper

/**
 * Shows an error to the user in the app's error dialog, worded by the kind of error (network,
 * server data, other).
 */
object ErrorDialogs {
    fun showError(activity: Activity?, error: Throwable?) {
        // Without an activity (the screen is already gone) there is nothing to show the dialog on.
        activity ?: return
        AlertDialogHelper(activity).showErrorDialog(error)
    }
}
