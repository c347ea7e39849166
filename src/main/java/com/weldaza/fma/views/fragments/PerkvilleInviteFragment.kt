/*
 * Builds the invite screen from its layout and reads the perks array passed by navigation to pick
 * the refer-a-friend perk for the message. It sends the typed address with a ReferFriendRequest.
 * At most one request is tracked in request: each new send cancels the previous one, and onPause
 * cancels whatever is pending. A reply closes the progress dialog, then shows either a success
 * dialog that pops back or an error dialog.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import app.network.request.ReferFriendRequest
import com.android.volley.VolleyError
import com.galrelor.data.services.DataService
import com.weldaza.fma.model.PKVGenericResponse
import com.weldaza.fma.model.Perk
import com.weldaza.fma.model.filters.PerkFilters
import com.weldaza.yogasenses.R
import org.koin.java.KoinJavaComponent

/**
 * Invites a friend to the rewards program by e-mail: the program's refer-a-friend perk (from the
 * navigation's "perks") tells the points it earns.
 */
class PerkvilleInviteFragment : PerkvilleFragment() {

    /**
     * Koin resolves the service only on the first read of value, which happens when an invite is
     * sent.
     */
    private val dataService: Lazy<DataService> = KoinJavaComponent.inject(DataService::class.java)
    /**
     * The pending invite, or null; it is kept so that a new send or onPause can cancel it.
     */
    private var request: ReferFriendRequest? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_perkville_invite, container, false).apply {
            // The array comes back as Parcelable items, so each one is cast to Perk. A missing
            // argument, or no refer-a-friend perk among them, leaves referPerk null.
            @Suppress("DEPRECATION")
            val referPerk = arguments?.getParcelableArray("perks")?.map { it as Perk }
                ?.firstOrNull { PerkFilters.filterByTitleReferAFriend(it) }
            // With a refer perk the message states its points; for example, a perk worth 50 points
            // fills the placeholder with 50. Without one, the generic invite text is used.
            findViewById<TextView>(R.id.perkville_invite_message).text = referPerk
                ?.let { getString(R.string.pkv_invite_message_points, it.points) }
                ?: getString(R.string.pkv_invite_message)
            val email = findViewById<EditText>(R.id.perkville_invite_email)
            // The address is read and trimmed at click time, so it holds whatever the user has
            // typed by then.
            findViewById<View>(R.id.perkville_invite_send).setOnClickListener { sendInvite(email.text.toString().trim()) }
        }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground drops the pending invite and its progress dialog, so the next tap
        // starts over with a fresh request.
        request?.cancel()
        request = null
        dialogHelper.dismissProgressDialog()
    }

    private fun sendInvite(referredEmail: String) {
        // A second tap cancels the earlier invite before sending again, so only the latest request
        // is tracked.
        request?.cancel()
        dialogHelper.showProgressDialog()
        request = ReferFriendRequest(
            dataService.value.getSiteId(""),
            repository.getUserToken(),
            referredEmail,
            ::onInviteResponse,
            ::onInviteError,
        ).also { it.enqueue() }
    }

    /**
     * A null response, or one not marked successful, is treated as an error and shows the first
     * server error message. If there is none, the generic server error text is shown.
     */
    private fun onInviteResponse(response: PKVGenericResponse?) {
        dialogHelper.dismissProgressDialog()
        if (response?.isSuccess == true) {
            // Confirming the success dialog pops back to the previous screen.
            dialogHelper.showSuccessDialog(getString(R.string.pkv_invite_sent)) { _, _ -> findNavController().popBackStack() }
        } else {
            val message = response?.errors?.firstOrNull()?.message ?: getString(R.string.server_data_error)
            dialogHelper.showErrorDialog(Throwable(message))
        }
    }

    /**
     * A network failure closes the progress dialog and shows the Volley error itself.
     */
    private fun onInviteError(error: VolleyError) {
        dialogHelper.dismissProgressDialog()
        dialogHelper.showErrorDialog(error)
    }
}
