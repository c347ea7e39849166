/*
 * Supplies the NavDirections for each action that leaves the More screen. Every action except one
 * takes no arguments and is an ActionOnlyNavDirections around its action id. The authentication
 * action carries a launchMode, which is written into a Bundle whenever its arguments are read. All
 * access goes through the companion object, because the class cannot be instantiated.
 */
package com.weldaza.fma.feature.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.yogasenses.R
import java.io.Serializable

class MoreFragmentDirections private constructor() {
    companion object {
        fun actionMoreFragmentToBuyActivity(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_moreFragment_to_buyActivity)
        }

        fun actionMoreFragmentToNotificationFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_moreFragment_to_notificationFragment)
        }

        fun actionMoreFragmentToPerkvilleMainFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_moreFragment_to_perkvilleMainFragment)
        }

        fun actionMoreFragmentToReviewsFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_moreFragment_to_reviewsFragment)
        }

        fun actionMoreFragmentToProfileFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_moreFragment_to_profileFragment)
        }

        fun actionMoreFragmentToContactFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_moreFragment_to_contactFragment)
        }

        fun actionMoreFragmentToProfileMemberCardFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_moreFragment_to_profileMemberCardFragment)
        }

        fun actionMoreFragmentToSettingsFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_moreFragment_to_settingsFragment)
        }

        /**
         * This is the only factory that takes an argument, and callers see the result only through
         * the NavDirections type.
         */
        fun actionMoreFragmentToAuthenticationActivity(
            launchMode: AuthenticationActivity.StartMode,
            ): NavDirections {
            return ActionMoreFragmentToAuthenticationActivity(launchMode)
        }
    }

    /**
     * As a data class, two instances with the same launchMode compare equal.
     */
    private data class ActionMoreFragmentToAuthenticationActivity(
        private val launchMode: AuthenticationActivity.StartMode
    ) : NavDirections {
        override val actionId: Int = R.id.action_moreFragment_to_authenticationActivity

        /**
         * A new Bundle is built on every read, and the receiving side must read the key
         * "launchMode".
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The branch is chosen at run time from StartMode's class, with Parcelable checked
                // first and Serializable second. A Kotlin enum implements Serializable through
                // java.lang.Enum, so an enum StartMode would take the second branch.
                if (Parcelable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
                    result.putParcelable("launchMode", launchMode as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
                    result.putSerializable("launchMode", launchMode as Serializable)
                } else {
                    // The failure surfaces when arguments are read during navigation, not when the
                    // directions object is created.
                    throw UnsupportedOperationException(AuthenticationActivity.StartMode::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }
}
