/*
 * Carries the activity's launch mode and converts it to and from a Bundle under the key
 * launchMode. toBundle writes it, and fromBundle reads it back, failing on a missing or null
 * value.
 */
package com.weldaza.fma.feature.authentication

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class AuthenticationActivityArgs(
    val launchMode: AuthenticationActivity.StartMode
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // StartMode is a Kotlin enum, so it is Serializable and not Parcelable, and this resolves
        // to the putSerializable branch.
        if (Parcelable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
            result.putParcelable("launchMode", this.launchMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
            result.putSerializable("launchMode", this.launchMode as Serializable)
        } else {
            throw UnsupportedOperationException(AuthenticationActivity.StartMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AuthenticationActivityArgs {
            // Lets the Bundle resolve app classes such as StartMode when it unparcels its
            // contents.
            bundle.classLoader = AuthenticationActivityArgs::class.java.classLoader
            val __launchMode : AuthenticationActivity.StartMode?
            if (bundle.containsKey("launchMode")) {
                if (Parcelable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java) || Serializable::class.java.isAssignableFrom(AuthenticationActivity.StartMode::class.java)) {
                    // A stored value of another type fails this cast with ClassCastException.
                    __launchMode = bundle.get("launchMode") as AuthenticationActivity.StartMode?
                    if (__launchMode == null) {
                        throw IllegalArgumentException("Argument \"launchMode\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(AuthenticationActivity.StartMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // The argument has no default value, so a Bundle without the key is rejected.
                throw IllegalArgumentException("Required argument \"launchMode\" is missing and does not have an android:defaultValue")
            }
            return AuthenticationActivityArgs(launchMode = __launchMode)
        }
    }
}
