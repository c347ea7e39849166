package com.weldaza.fma.feature.login

import android.os.Bundle
import androidx.navigation.NavArgs

data class LoginFragmentArgs(
    val userEmail: String? = null,
    val isCreateAccount: Boolean = false,
) : NavArgs {

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginFragmentArgs {
            // The class loader is set before any read so bundled values unparcel correctly.
            bundle.classLoader = LoginFragmentArgs::class.java.classLoader
            val __userEmail : String?
            if (bundle.containsKey("userEmail")) {
                // A key that is present can still hold null.
                __userEmail = bundle.getString("userEmail")
            } else {
                __userEmail = null
            }
            val __isCreateAccount : Boolean
            // Missing keys fall back to the constructor defaults, null and false.
            if (bundle.containsKey("isCreateAccount")) {
                __isCreateAccount = bundle.getBoolean("isCreateAccount")
            } else {
                __isCreateAccount = false
            }
            return LoginFragmentArgs(__userEmail, __isCreateAccount)
        }
    }
}
