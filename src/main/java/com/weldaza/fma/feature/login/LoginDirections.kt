/*
 * Builds the navigation action that leads to the sign-in screen. signIn wraps the provider and
 * title in a NavDirections whose action id is R.id.signIn. Its arguments bundle carries them under
 * the keys "openIdProvider" and "title", which the sign-in fragment reads back.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import androidx.navigation.NavDirections
import com.galrelor.connect.utils.OpenIdProvider
import com.weldaza.yogasenses.R
import java.io.Serializable

/**
 * The private constructor means no instance is ever made; callers use only the companion's signIn.
 */
class LoginDirections private constructor() {
    private data class SignIn(
        val openIdProvider: OpenIdProvider,
        val title: String
    ) : NavDirections {
        override val actionId: Int = R.id.signIn

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The provider is put into the bundle as a Serializable, so the reading side gets
                // it back with getSerializable and a cast.
                result.putSerializable("openIdProvider", this.openIdProvider as Serializable)
                result.putString("title", this.title)
                return result
            }
    }

    companion object {
        fun signIn(openIdProvider: OpenIdProvider, title: String): NavDirections = SignIn(openIdProvider, title)
    }
}
