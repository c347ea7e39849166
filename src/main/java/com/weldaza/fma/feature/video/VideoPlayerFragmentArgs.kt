/*
 * Carries a VideoPlayerView into the player screen through a Bundle under the key video. In both
 * directions the code checks at run time how VideoPlayerView can be stored, and it throws
 * UnsupportedOperationException when the type is neither Parcelable nor Serializable.
 */
package com.weldaza.fma.feature.video

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.weldaza.fma.feature.video.presentation.VideoPlayerView
import java.io.Serializable

data class VideoPlayerFragmentArgs(
  val video: VideoPlayerView,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type that implements both interfaces is stored as a
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(VideoPlayerView::class.java)) {
      result.putParcelable("video", this.video as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(VideoPlayerView::class.java)) {
      result.putSerializable("video", this.video as Serializable)
    } else {
      throw UnsupportedOperationException(VideoPlayerView::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VideoPlayerFragmentArgs {
      bundle.classLoader = VideoPlayerFragmentArgs::class.java.classLoader
      val __video : VideoPlayerView?
      if (bundle.containsKey("video")) {
        if (Parcelable::class.java.isAssignableFrom(VideoPlayerView::class.java) ||
            Serializable::class.java.isAssignableFrom(VideoPlayerView::class.java)) {
          // Bundle.get returns whatever was stored, so this works for either storage form that
          // toBundle chose.
          __video = bundle.get("video") as VideoPlayerView?
        } else {
          throw UnsupportedOperationException(VideoPlayerView::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The property is non-null, so a key that is present but holds null is rejected here, just
        // as a missing key is rejected below.
        if (__video == null) {
          throw IllegalArgumentException("Argument \"video\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"video\" is missing and does not have an android:defaultValue")
      }
      return VideoPlayerFragmentArgs(__video)
    }
  }
}
