/*
 * Reads the navigation argument for an info dialog from a Bundle.
 */
package com.weldaza.fma.feature.profile.presentation

import android.os.Bundle
import androidx.navigation.NavArgs

data class InfoDialogFragmentArgs(val message: String?) :
    NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InfoDialogFragmentArgs {
            // Setting the class loader lets the bundle unparcel its contents with this app's
            // classes.
            bundle.setClassLoader(InfoDialogFragmentArgs::class.java.classLoader)
            // The key must be present, but the value stored under it may be null.
            if (!bundle.containsKey("message")) {
                throw IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
            }
            val message = bundle.getString("message")
            return InfoDialogFragmentArgs(message)
        }
    }
}
