/*
 * Carries the video id passed to the video details screen, writing it to a Bundle and reading it
 * back under the key "video_id".
 */
package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import androidx.navigation.NavArgs

data class VideoDetailsActivityArgs(
    val videoId: String?,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("video_id", this.videoId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VideoDetailsActivityArgs {
            bundle.classLoader = VideoDetailsActivityArgs::class.java.classLoader
            val __videoId: String?
            if (bundle.containsKey("video_id")) {
                __videoId = bundle.getString("video_id")
            } else {
                throw IllegalArgumentException("Required argument \"video_id\" is missing and does not have an android:defaultValue")
            }
            return VideoDetailsActivityArgs(__videoId)
        }
    }
}
