/*
 * Provides two global navigations, one to the complete-profile call screen and one to a confirm
 * dialog. Each comes in two forms, one taking a Fragment and one as an extension on NavController.
 * The Fragment form finds the fragment's NavController and delegates to the extension, which
 * builds the directions from a global action and navigates. JvmName makes Java callers see these
 * as static methods of NavigationExtensions.
 */
@file:JvmName("NavigationExtensions")

package com.weldaza.fma.feature.navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.weldaza.fma.CallToCompleteProfileNavDirections
import com.weldaza.fma.ConfirmDialogNavDirections
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment

/**
 * Global navigation extension functions
 */

    fun navigateToCompleteProfileCall(
        fragment: Fragment,
        rawPhoneNumber: String?,
        displayPhoneNumber: String?,
        action: CallToCompleteProfileFragment.Action
    ) {
        // findNavController throws IllegalStateException if the fragment is not hosted in a
        // navigation graph.
        fragment.findNavController().navigateToCompleteProfileCall(rawPhoneNumber, displayPhoneNumber, action)
    }

    fun NavController.navigateToCompleteProfileCall(
        rawPhoneNumber: String?,
        displayPhoneNumber: String?,
        action: CallToCompleteProfileFragment.Action
    ) {
        // Both phone numbers are nullable and are forwarded unchanged, nulls included.
        navigate(
            CallToCompleteProfileNavDirections.actionGlobalCallToCompleteProfile(
                rawPhoneNumber,
                displayPhoneNumber,
                action
            )
        )
    }

    /**
     * Navigates to a confirm dialog
     */
    fun showConfirmDialog(
        fragment: Fragment,
        titleString: String?,
        messageString: String?,
        positiveButtonLabel: String?,
        negativeButtonLabel: String?,
        resultListenerKey: String?
    ) {
        // Named arguments keep the five same-typed String? parameters from being swapped, since a
        // positional mix-up would still compile.
        fragment.findNavController().showConfirmDialog(
            titleString = titleString,
            messageString = messageString,
            positiveButtonLabel = positiveButtonLabel,
            negativeButtonLabel = negativeButtonLabel,
            resultListenerKey = resultListenerKey
        )
    }

    /**
     * Navigates to a confirm dialog
     */
    fun NavController.showConfirmDialog(
        titleString: String?,
        messageString: String?,
        positiveButtonLabel: String?,
        negativeButtonLabel: String?,
        resultListenerKey: String?
    ) {
        // These positional arguments must follow actionToConfirmDialog's parameter order; because
        // all five are String?, a swap would compile silently.
        navigate(
            ConfirmDialogNavDirections.actionToConfirmDialog(
                titleString,
                messageString,
                positiveButtonLabel,
                negativeButtonLabel,
                resultListenerKey
            )
        )
    }
