/*
 * Shows a single message, read from the navigation arguments, in an alert dialog with an OK button
 * that has no click handler of its own. The dialog is built with a context themed by
 * R.style.FitnessBmaTheme, and the trace hooks let instrumentation hand the fragment a Trace
 * object.
 */
package com.weldaza.fma.feature.profile.presentation

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import dialog.AlertDialogBuilder
import com.weldaza.yogasenses.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
class InfoDialogFragment : DialogFragment(), TraceFieldInterface {
    /**
     * Assigned only through _nr_setTrace, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var trace: Trace

    override fun _nr_setTrace(trace: Trace) {
        this.trace = trace
    }

    /**
     * Resolved lazily from the fragment's arguments, so the fragment must be launched with a
     * Bundle matching InfoDialogFragmentArgs or the first access throws.
     */
    private val args by navArgs<InfoDialogFragmentArgs>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialogBuilder(ContextThemeWrapper(requireContext(), R.style.FitnessBmaTheme))
            .setMessage(args.message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
