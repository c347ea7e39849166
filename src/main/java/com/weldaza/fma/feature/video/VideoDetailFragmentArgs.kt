/*
 * Converts the video detail screen's arguments to and from a Bundle, using the keys video_id and
 * is_modal.
 */
package com.weldaza.fma.feature.video

import android.os.Bundle
import androidx.navigation.NavArgs

data class VideoDetailFragmentArgs(
    val videoId: String?,
    val isModal: Boolean
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("video_id", this.videoId)
        result.putBoolean("is_modal", this.isModal)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VideoDetailFragmentArgs {
            bundle.classLoader = VideoDetailFragmentArgs::class.java.classLoader
            val isModal : Boolean
            // Only the presence of video_id is required, so a key that holds null still gives a
            // null videoId. A missing is_modal falls back to false.
            if (bundle.containsKey("video_id")) {
                val videoId = bundle.getString("video_id")
                isModal = if (bundle.containsKey("is_modal")) {
                    bundle.getBoolean("is_modal")
                } else {
                    false
                }
                return VideoDetailFragmentArgs(videoId, isModal)
            } else {
                // Without video_id the arguments cannot be built, so reading them throws instead
                // of returning a default.
                throw IllegalArgumentException("Required argument \"video_id\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
