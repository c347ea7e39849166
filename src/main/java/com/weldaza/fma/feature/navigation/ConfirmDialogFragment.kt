package com.weldaza.fma.feature.navigation

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult

/**
 * The confirm dialog of [com.weldaza.fma.ConfirmDialogNavDirections]. The confirm button sends
 * the result action 3 under the caller's result listener key; the other button only closes it.
 */
class ConfirmDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("titleString"))
            .setMessage(args.getString("messageString"))
            .setPositiveButton(args.getString("positiveButtonLabel")) { _, _ ->
                args.getString("resultListenerKey")?.let { key ->
                    setFragmentResult(key, bundleOf("book.info.dialog.result.action" to 3))
                }
            }
            .setNegativeButton(args.getString("negativeButtonLabel"), null)
            .create()
    }
}
