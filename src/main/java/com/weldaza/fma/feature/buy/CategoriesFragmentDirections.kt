/*
 * Builds the navigation action from the categories screen to the authentication activity. The
 * start mode is carried in the arguments Bundle under the key "launchMode".
 */
package com.weldaza.fma.feature.buy

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.yogasenses.R
import java.io.Serializable

class CategoriesFragmentDirections private constructor() {
    private data class ActionCategoriesFragmentToAuthenticationActivity(val launchMode: AuthenticationActivity.StartMode) : NavDirections {
        override val actionId: Int = R.id.action_categoriesFragment_to_authenticationActivity

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is checked before Serializable, so a type that implements both is
                // stored as a Parcelable. A type that implements neither throws when arguments is
                // read, not when the action is created.
                if (Parcelable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
                    result.putParcelable("launchMode", this.launchMode as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
                    result.putSerializable("launchMode", this.launchMode as Serializable)
                } else {
                    throw UnsupportedOperationException(AuthenticationActivity.StartMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        /**
         * Because the constructor is private, this operator lets callers write
         * CategoriesFragmentDirections(mode), and it returns the action as a NavDirections.
         */
        operator fun invoke(launchMode: AuthenticationActivity.StartMode): NavDirections =
            ActionCategoriesFragmentToAuthenticationActivity(launchMode = launchMode)
    }
}
