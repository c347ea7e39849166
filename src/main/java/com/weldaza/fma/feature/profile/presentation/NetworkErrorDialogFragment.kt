/*
 * Builds an error alert whose message depends on whether the network is reachable, with an OK
 * button and, when withRetry is set, a retry button.
 */
package com.weldaza.fma.feature.profile.presentation

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment

import com.weldaza.yogasenses.R
import com.galrelor.connect.utils.NetworkUtils
import dialog.AlertDialogBuilder

class NetworkErrorDialogFragment(
    private val listener: DialogInterface.OnClickListener? = null,
    private val withRetry: Boolean = false
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Network availability is checked each time the dialog is created, so a recreated dialog
        // shows the current connection state.
        val messageRes = if (!NetworkUtils.isNetworkAvailable(context))
            R.string.generic_error_message_network_unavailable else R.string.generic_error_message
        val dialogBuilder = AlertDialogBuilder(ContextThemeWrapper(requireContext(), R.style.FitnessBmaTheme))
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, listener)
        // Both buttons call the same listener, which can tell them apart by the button argument it
        // receives.
        if (withRetry) dialogBuilder.setNegativeButton(R.string.retry, listener)
        return dialogBuilder.create()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
