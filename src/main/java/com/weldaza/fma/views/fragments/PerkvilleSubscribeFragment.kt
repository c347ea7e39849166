/*
 * Shows a subscribe screen whose button sends an add-client request built from the repository's
 * site id and user token, then reports the outcome in a dialog. onCreateView wires the send button
 * to handleButtonClick and puts a tinted email icon on the email view; onResume fills that view
 * from getEmail in a coroutine. At most one request is held in pendingRequest: a new send cancels
 * the previous one, and onPause cancels and clears it. Confirming the success dialog pops the back
 * stack.
 */
package com.weldaza.fma.views.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.fragment.findNavController
import com.android.volley.VolleyError
import com.weldaza.fma.model.PKVAddClientResponse
import com.weldaza.fma.util.setButtonColor
import com.weldaza.yogasenses.R
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController
import app.ui.util.getTintedDrawable
import kotlinx.coroutines.launch
import app.network.request.AddClientRequest

@Instrumented
class PerkvilleSubscribeFragment : PerkvilleFragment() {
    
    /**
     * Set in onCreateView and read in onResume; null until the layout has been inflated.
     */
    private var emailView: TextView? = null
    /**
     * The latest request sent, kept so a later send or onPause can cancel it.
     */
    private var pendingRequest: AddClientRequest? = null
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_perkville_subscribe, container, false).apply {
            emailView = findViewById(R.id.email)
        
            val tintColor = ContextCompat.getColor(context, R.color.successAction)
            // The listener routes clicks by view id through handleButtonClick; the cast assumes
            // only Buttons are given it.
            val listener = View.OnClickListener { v ->
                handleButtonClick(v as Button)
            }
            
            val sendButton = findViewById<Button>(R.id.send_email)
            sendButton.setButtonColor(tintColor)
            sendButton.setOnClickListener(listener)
            
            // The icon uses a fixed ARGB colour rather than the successAction colour used for the
            // button.
            val drawable = context.getTintedDrawable(
                0xFF333333.toInt(),
                R.drawable.ic_email_24
            )
            emailView?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
    
    override fun onPause() {
        super.onPause()
        // Nothing re-sends the request on resume, so a send interrupted by a pause needs another
        // click.
        pendingRequest?.cancel()
        pendingRequest = null
    }
    
    override fun onResume() {
        super.onResume()
        
        // getEmail may suspend, so it runs in the lifecycle scope; each resume overwrites the
        // view's current text.
        lifecycleScope.launch {
            emailView?.let { it.text = getEmail() }
        }
    }
    
    private fun handleButtonClick(button: Button) {
        when (button.id) {
            R.id.send_email -> sendSubscription()
        }
    }
    
    private fun sendSubscription() {
        // Cancels a request left from an earlier click so only the newest one is tracked.
        pendingRequest?.cancel()
        
        val siteId = repository.getSiteId().toString()
        val userToken = repository.getUserToken()
        
        val request = AddClientRequest(
            siteId,
            userToken,
            { onSubscribeResponse(it) },
            { onSubscribeError(it) }
        )
        
        pendingRequest = request
        request.enqueue()
    }
    
    private fun onSubscribeResponse(response: PKVAddClientResponse?) {
        // Checked in order: success first, then a failure with at least one error, which shows
        // only the first error's message; anything else, such as a null response or a failure with
        // an empty error list, gets the generic failure string.
        when {
            response?.isSuccess == true -> {
                val message = getString(R.string.pkv_subscription_success)
                dialogHelper.showSuccessDialog(message, ::onSuccessConfirmed)
            }
            response?.isFailure == true && !response.errors.isNullOrEmpty() -> {
                val error = response.errors!![0]
                dialogHelper.showErrorDialog(Throwable(error.message))
            }
            else -> {
                val message = getString(R.string.pkv_subscription_failed)
                dialogHelper.showErrorDialog(Throwable(message))
            }
        }
    }
    
    private fun onSuccessConfirmed(dialog: DialogInterface, which: Int) {
        findNavController().apply {
            when {
                // A NavHostController is popped through NavigationController.popBackStack; any
                // other controller calls popBackStack itself.
                this is NavHostController -> NavigationController.popBackStack(this)
                else -> popBackStack()
            }
        }
    }
    
    /**
     * The VolleyError goes to the dialog as-is, while response errors are wrapped in a new
     * Throwable.
     */
    private fun onSubscribeError(error: VolleyError) {
        dialogHelper.showErrorDialog(error)
    }
    
}
