/*
 * Reads the category screen's category id from a navigation bundle. If the key is missing, the
 * result is the text "null" as the default, while a key that is present but holds null gives a
 * real null.
 */
package com.weldaza.fma.feature.video

import android.os.Bundle
import androidx.navigation.NavArgs

data class VideoCategoryFragmentArgs(
    val categoryId: String? = "null"
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VideoCategoryFragmentArgs {
            bundle.classLoader = VideoCategoryFragmentArgs::class.java.classLoader
            val __categoryId : String?
            if (bundle.containsKey("categoryId")) {
                __categoryId = bundle.getString("categoryId")
            } else {
                __categoryId = "null"
            }
            return VideoCategoryFragmentArgs(__categoryId)
        }
    }
}
