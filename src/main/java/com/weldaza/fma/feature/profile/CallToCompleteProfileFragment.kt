package com.weldaza.fma.feature.profile

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.weldaza.yogasenses.R

/**
 * Tells a client whose profile lacks information the studio requires to call the studio before
 * booking or buying. Reached through the global action `action_global_callToCompleteProfile`
 * with the studio's raw and display phone numbers and the [Action] that was stopped.
 */
class CallToCompleteProfileFragment : DialogFragment() {

    /** What the client was doing when the missing profile information stopped them. */
    enum class Action { BOOK, BUY }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val rawPhoneNumber = args.getString("rawPhoneNumber")
        val displayPhoneNumber = args.getString("displayPhoneNumber") ?: rawPhoneNumber
        val action = args.getSerializable("action") as? Action ?: Action.BOOK
        val message = getString(
            when (action) {
                Action.BOOK -> R.string.call_to_complete_profile_message_book
                Action.BUY -> R.string.call_to_complete_profile_message_buy
            }
        )
        val builder = AlertDialog.Builder(ContextThemeWrapper(requireContext(), R.style.FitnessBmaTheme))
            .setTitle(R.string.call_to_complete_profile_title)
            .setMessage(displayPhoneNumber?.let { "$message\n\n$it" } ?: message)
            .setNegativeButton(android.R.string.cancel, null)
        // Without a studio phone number there is nothing to dial.
        if (!rawPhoneNumber.isNullOrBlank()) {
            builder.setPositiveButton(R.string.call_to_complete_profile_call) { _, _ ->
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$rawPhoneNumber")))
            }
        }
        return builder.create()
    }
}
