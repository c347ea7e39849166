/*
 * Shows an error dialog on an activity: a network dialog for NoNetworkException and a generic
 * dialog for any other error.
 */
package app.ui.errors

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.feature.profile.presentation.ErrorDialogFragment
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialogFragment

fun FragmentActivity?.showError(error: Throwable) {
	if (this == null) return
	// Posting defers the show to the view's message queue, so the state checks below run when it
	// executes.
	window.decorView.post {
		showDialog(this, error)
	}
}

private fun showDialog(activity: FragmentActivity, e: Throwable) {
	if (activity.isFinishing || activity.isDestroyed) return
	val fm = activity.supportFragmentManager
	// Showing after the state is saved would throw, so the call is dropped.
	if (fm.isStateSaved) return
	val fragment: DialogFragment
	val tag: String
	if (e is NoNetworkException) {
		tag = "NETWORK_ERROR_DIALOG_TAG"
		fragment =
			fm.findFragmentByTag(tag) as DialogFragment? ?: NetworkErrorDialogFragment()
	} else {
		tag = "GENERIC_ERROR_DIALOG_TAG"
		fragment = fm.findFragmentByTag(tag) as DialogFragment? ?: ErrorDialogFragment()
	}
	// Reusing the fragment by its tag keeps an already shown dialog from being added twice.
	if (fragment.isAdded) return
	fragment.show(fm, tag)
}
