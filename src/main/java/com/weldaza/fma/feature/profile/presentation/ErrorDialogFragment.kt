/*
 * Shows a dialog with a generic error message and one OK button, and passes the OK click to the
 * optional listener given at construction.
 */
package com.weldaza.fma.feature.profile.presentation

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import dialog.AlertDialogBuilder
import com.weldaza.yogasenses.R

class ErrorDialogFragment(
    private val okListener: DialogInterface.OnClickListener? = null
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Wrapping the context applies R.style.FitnessBmaTheme to the dialog built from it.
        val builder = AlertDialogBuilder(ContextThemeWrapper(requireContext(), R.style.FitnessBmaTheme))
            .setMessage(R.string.generic_error_message)
            .setPositiveButton(android.R.string.ok, okListener)

        return builder.create()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
