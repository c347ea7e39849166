/*
 * Each resume loads the member's account and then the program's perks through two chained
 * requests, and onPause cancels both. onResume opens the progress dialog and starts the balance
 * request. onBalanceLoaded fills in the name, balance and subscribe button, and for a member
 * starts the perks request. That request's handler closes the dialog and reveals the four
 * navigation rows. The loaded entity and perks are kept in fields that the click listeners read
 * when navigating, so each row passes whatever was loaded last.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.network.request.GetBalanceRequest
import app.network.request.GetPerksRequest
import com.android.volley.VolleyError
import com.galrelor.data.services.DataService
import com.weldaza.fma.model.GetBalanceResponse
import com.weldaza.fma.model.PKVEntity
import com.weldaza.fma.model.PKVGetPerksResponse
import com.weldaza.fma.model.Perk
import com.weldaza.yogasenses.R
import org.koin.java.KoinJavaComponent

/**
 * The rewards (Perkville) entry of the More tab: the member's name and points, and the ways on to
 * the perks, redeeming, vouchers and inviting a friend; one who is not a member yet is offered to
 * subscribe. The account and the program's perks are loaded on every resume.
 */
class PerkvilleMainFragment : PerkvilleFragment() {

    /**
     * Koin resolves the service on the first read of value, in onResume.
     */
    private val dataService: Lazy<DataService> = KoinJavaComponent.inject(DataService::class.java)
    /**
     * The two requests in flight, kept so that onPause can cancel them.
     */
    private var balanceRequest: GetBalanceRequest? = null
    private var perksRequest: GetPerksRequest? = null
    /**
     * The member account from the last successful balance reply, or null for someone who is not a
     * member.
     */
    private var entity: PKVEntity? = null
    /**
     * Sent as an array to the perks, redeem and invite screens. It is empty until a perks reply
     * succeeds, and it keeps its old value when a later reply fails.
     */
    private var perks: List<Perk> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_perkville_main, container, false).apply {
            findViewById<View>(R.id.perkville_perks).setOnClickListener {
                navigate(PerkvilleMainFragmentDirections.toPerkvillePerksFragment(perks.toTypedArray()))
            }
            findViewById<View>(R.id.perkville_redeem).setOnClickListener {
                // Redeem needs the member account as well as the perks; without an account the tap
                // is ignored.
                entity?.let { navigate(PerkvilleMainFragmentDirections.toPerkvilleRedeemFragment(perks.toTypedArray(), it)) }
            }
            findViewById<View>(R.id.perkville_vouchers).setOnClickListener {
                navigate(PerkvilleMainFragmentDirections.toPerkvilleVouchersFragment())
            }
            findViewById<View>(R.id.perkville_invite).setOnClickListener {
                navigate(PerkvilleMainFragmentDirections.toPerkvilleInviteFragment(perks.toTypedArray()))
            }
            findViewById<View>(R.id.perkville_subscribe).setOnClickListener {
                navigate(PerkvilleMainFragmentDirections.toPerkvilleSubscribeFragment())
            }
        }

    override fun onResume() {
        super.onResume()
        // The site id and token are read once and handed on to onBalanceLoaded, so the perks
        // request uses the same values as the balance request.
        val siteId = dataService.value.getSiteId("")
        val userToken = repository.getUserToken()
        dialogHelper.showProgressDialog()
        balanceRequest = GetBalanceRequest(siteId, userToken, { onBalanceLoaded(siteId, userToken, it) }, ::onError)
            .also { it.enqueue() }
    }

    override fun onPause() {
        super.onPause()
        balanceRequest?.cancel()
        perksRequest?.cancel()
        balanceRequest = null
        perksRequest = null
        dialogHelper.dismissProgressDialog()
    }

    /** A member's perks are loaded next; one who is not a member is offered to subscribe. */
    private fun onBalanceLoaded(siteId: String, userToken: String?, response: GetBalanceResponse?) {
        // A reply may arrive after the view is gone; then nothing is updated.
        val view = view ?: return
        // A response not marked successful counts as no membership, even if it carries an entity.
        val member = response?.entity?.takeIf { response.isSuccess }
        entity = member
        // Null name parts are dropped before joining; for example, first name Ana with no last
        // name shows "Ana". A non-member gets a null (empty) name.
        view.findViewById<TextView>(R.id.perkville_name).text =
            member?.let { listOfNotNull(it.firstName, it.lastName).joinToString(" ") }
        view.findViewById<TextView>(R.id.perkville_balance).text =
            member?.let { getString(R.string.pkv_balance, it.balance) } ?: getString(R.string.pkv_not_member)
        // The subscribe button shows only for someone who is not a member.
        view.findViewById<View>(R.id.perkville_subscribe).visibility = if (member == null) View.VISIBLE else View.GONE
        if (member == null) {
            dialogHelper.dismissProgressDialog()
        } else {
            // The progress dialog stays open through the perks request and is closed by
            // onPerksLoaded or onError.
            perksRequest = GetPerksRequest(siteId, userToken, ::onPerksLoaded, ::onError).also { it.enqueue() }
        }
    }

    private fun onPerksLoaded(response: PKVGetPerksResponse?) {
        dialogHelper.dismissProgressDialog()
        if (response?.isSuccess == true) {
            // A failed perks reply keeps the previous list.
            perks = response.perks.orEmpty()
        }
        val view = view ?: return
        // The four rows are revealed after any perks reply, successful or not, as long as the view
        // still exists.
        for (id in intArrayOf(R.id.perkville_perks, R.id.perkville_redeem, R.id.perkville_vouchers, R.id.perkville_invite)) {
            view.findViewById<View>(id).visibility = View.VISIBLE
        }
    }

    /**
     * Either request failing closes the dialog and shows the error; after a balance error the
     * perks request is never started.
     */
    private fun onError(error: VolleyError) {
        dialogHelper.dismissProgressDialog()
        dialogHelper.showErrorDialog(error)
    }

    private fun navigate(directions: NavDirections) {
        findNavController().navigate(directions)
    }
}
