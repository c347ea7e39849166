package com.weldaza.fma.feature.login

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.auth2.ThirdPartyAuthState
import app.binding.ThirdPartyAuthBinding
import com.galrelor.connect.utils.OpenIdProvider
import com.weldaza.yogasenses.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The sign-in screen of authentication_options_nav (LoginFragment's signIn action): starts the
 * OpenID sign-in with the provider it is given and shows progress while it runs. Signed in or
 * cancelled, the authentication screen closes; an error opens the error dialog over it (retry or cancel).
 */
class ThirdPartyAuthFragment : Fragment(R.layout.fragment_third_party_auth) {

    private val viewModel: ThirdPartyAuthViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = ThirdPartyAuthBinding.bind(view)
        val args = ThirdPartyAuthArgsProvider(this)()
        requireActivity().title = args.getString("title")
        viewModel.state.observe(viewLifecycleOwner) { state ->
            binding.loadingIcon.isVisible =
                state == ThirdPartyAuthState.AwaitingAuthCode || state == ThirdPartyAuthState.AwaitingAuthToken
            when (state) {
                ThirdPartyAuthState.Success, ThirdPartyAuthState.Cancelled -> requireActivity().finish()
                is ThirdPartyAuthState.Error -> findNavController().navigate(
                    R.id.showSignInError,
                    ErrorDialogArgs(
                        getString(R.string.generic_error_message_header),
                        state.error.message ?: getString(R.string.generic_error_message),
                        args
                    ).toBundle()
                )
                else -> Unit
            }
        }
        if (savedInstanceState == null) {
            viewModel.logIn(args.getSerializable("openIdProvider") as OpenIdProvider, requireActivity().activityResultRegistry)
        }
    }
}
