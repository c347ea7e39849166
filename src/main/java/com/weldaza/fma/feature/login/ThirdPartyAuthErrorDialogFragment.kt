/*
 * Shows a sign-in failure as an alert dialog whose title and message come from its navigation
 * arguments. Try again navigates back to the sign-in destination with the client data carried in
 * those arguments. Cancel pops the back stack down through the third-party auth screen.
 */
package com.weldaza.fma.feature.login

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.weldaza.yogasenses.R
import dialog.AlertDialogBuilder

class ThirdPartyAuthErrorDialogFragment : DialogFragment() {

    val args: ErrorDialogArgs by navArgs()

    override fun onStart() {
        super.onStart()

    }

    override fun onStop() {
        super.onStop()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Wrapping the context gives the built dialog the attributes of the app theme style.
        return AlertDialogBuilder(ContextThemeWrapper(requireContext(), R.style.FitnessBmaTheme))
            .setMessage(args.message)
            .setTitle(args.title)
            .setPositiveButton(R.string.try_again) { _, _ ->
                navigateToRetry()
            }
            .setNegativeButton(R.string.cancel_button) { _, _ ->
                popToThirdPartyAuth()
            }
            .create()
    }

    private fun popToThirdPartyAuth(): Boolean {
        // Passing true as inclusive removes thirdPartyAuthFragment itself as well. The result is
        // false when that destination is not on the back stack, and the click handler ignores it.
        return findNavController().popBackStack(R.id.thirdPartyAuthFragment, true)
    }

    /**
     * Retry reopens the sign-in screen with its arguments, carried in the dialog's own, so it needs
     * no other state.
     */
    private fun navigateToRetry() {
        findNavController()
            .navigate(R.id.signIn, args.clientData)
    }
}
