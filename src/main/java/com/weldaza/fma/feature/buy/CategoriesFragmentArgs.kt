/*
 * Reads the fragment's single navigation argument from a Bundle and falls back to false when the
 * "isActivity" key is missing, the same as the constructor default.
 */
package com.weldaza.fma.feature.buy

import android.os.Bundle
import androidx.navigation.NavArgs

data class CategoriesFragmentArgs(val isActivity:Boolean=false) : NavArgs {
    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): CategoriesFragmentArgs {
            bundle.classLoader = CategoriesFragmentArgs::class.java.classLoader
            val __isActivity : Boolean
            if (bundle.containsKey("isActivity")) {
                __isActivity = bundle.getBoolean("isActivity")
            } else {
                __isActivity = false
            }
            return CategoriesFragmentArgs(__isActivity)
        }
    }
}
