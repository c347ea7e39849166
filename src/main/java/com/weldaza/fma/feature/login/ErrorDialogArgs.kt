package com.weldaza.fma.feature.login

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The sign-in error dialog's arguments: its title and message, and [clientData], the sign-in
 * screen's own arguments (openIdProvider, title), which its retry opens that screen with again.
 */
data class ErrorDialogArgs(
    val title: String,
    val message: String,
    val clientData: Bundle
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("message", this.message)
        result.putBundle("clientData", this.clientData)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ErrorDialogArgs {
            bundle.classLoader = ErrorDialogArgs::class.java.classLoader
            return ErrorDialogArgs(
                requireNotNull(bundle.getString("title")) { "Argument \"title\" is missing" },
                requireNotNull(bundle.getString("message")) { "Argument \"message\" is missing" },
                requireNotNull(bundle.getBundle("clientData")) { "Argument \"clientData\" is missing" }
            )
        }
    }
}
