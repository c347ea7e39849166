/*
 * Carries the login screen's single Boolean navigation argument and converts it to and from a
 * Bundle. fromBundle reads the same "isCreateAccount" key that toBundle writes, so the two must
 * change together.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import androidx.navigation.NavArgs

data class LoginFragmentArgs(
    val isCreateAccount: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isCreateAccount", this.isCreateAccount)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginFragmentArgs {
            // The class loader is set before any read so the Bundle unparcels its values with this
            // app's classes.
            bundle.classLoader = LoginFragmentArgs::class.java.classLoader
            // isCreateAccount defaults to false when the start arguments leave it out.
            val __isCreateAccount: Boolean = if (bundle.containsKey("isCreateAccount")) bundle.getBoolean("isCreateAccount") else false
            return LoginFragmentArgs(__isCreateAccount)
        }
    }
}
