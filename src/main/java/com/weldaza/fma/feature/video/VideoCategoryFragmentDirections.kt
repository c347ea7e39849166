/*
 * Builds the navigation action from the category screen to the video detail screen. It packs the
 * video id and the modal flag under the same keys that VideoDetailFragmentArgs.fromBundle reads.
 */
package com.weldaza.fma.feature.video

import android.os.Bundle
import androidx.navigation.NavDirections
import com.weldaza.yogasenses.R

class VideoCategoryFragmentDirections private constructor() {
    companion object {
        fun toVideoDetail(videoId: String?, isModal: Boolean = false): NavDirections =
            ActionVideoDetail(
                videoId, isModal
            )
    }

    private data class ActionVideoDetail(val videoId: String?, val isModal: Boolean) : NavDirections {
        override val actionId: Int get() = R.id.action_videoCategoryFragment_to_videoDetailFragment

        /**
         * A new Bundle is built on each read, so a caller that changes the returned bundle does
         * not affect this action.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("video_id", this.videoId)
            result.putBoolean("is_modal", this.isModal)
            return result
        }

        override fun toString(): String =
            "ActionVideoCategoryFragmentToVideoDetailFragment(videoId=$videoId, isModal=$isModal)"
    }
}
