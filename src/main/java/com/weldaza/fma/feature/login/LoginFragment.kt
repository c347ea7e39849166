/*
 * Shows the login layout and, as soon as its view is created, navigates straight on to the sign-in
 * destination. The isCreateAccount navigation argument picks the create-account or login OpenID
 * provider, and the localized sign-in title goes along with it.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.weldaza.yogasenses.R
import com.galrelor.connect.utils.OpenIdProvider

open class LoginFragment : Fragment(R.layout.fragment_login) {

    /**
     * Parsed lazily from the fragment's arguments through LoginFragmentArgs.fromBundle on first
     * access.
     */
    private val args: LoginFragmentArgs by navArgs()

    override fun onStart() {
        super.onStart()

    }

    override fun onStop() {
        super.onStop()
    }

    private fun navigateToSignIn(openIdProvider: OpenIdProvider) {
        findNavController().navigate(LoginDirections.signIn(openIdProvider, getString(R.string.sign_in_title)))
    }

     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
         super.onViewCreated(view, savedInstanceState)

         if (args.isCreateAccount) {
             navigateToSignIn(OpenIdProvider.LORRENOR_CREATE_ACCOUNT)
         } else {
             navigateToSignIn(OpenIdProvider.LORRENOR_LOGIN)
         }
    }
}
