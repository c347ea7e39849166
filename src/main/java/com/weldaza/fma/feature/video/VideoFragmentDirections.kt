/*
 * Builds the navigation actions that leave the video categories screen, each as a NavDirections
 * value that holds a destination id and an argument Bundle. The action classes are private and the
 * outer class cannot be constructed, so callers reach them only through the companion factories.
 * Each arguments getter builds a new Bundle on every read. Because the actions are data classes,
 * two actions with equal arguments compare equal.
 */
package com.weldaza.fma.feature.video

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.fma.feature.authentication.AuthenticationActivity.StartMode
import com.weldaza.yogasenses.R
import java.io.Serializable

class VideoFragmentDirections private constructor() {
  private data class ActionVideoCategoriesFragmentToVideoCategoryFragment(
    public val categoryId: String?
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_videoCategoriesFragment_to_videoCategoryFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The destination reads its arguments by these Bundle keys, so renaming a key breaks the
        // hand-off. A null categoryId is stored as a null string.
        result.putString("categoryId", this.categoryId)
        return result
      }
  }

  private data class ActionVideoCategoriesFragmentToAuthenticationActivity(
    public val launchMode: StartMode
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_videoCategoriesFragment_to_authenticationActivity

    @Suppress("UNCHECKED_CAST")
    @get:SuppressLint("RestrictedApi")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The type is checked at runtime. An enum StartMode takes the Serializable branch, because
        // every Java enum implements Serializable. A type that implements neither interface fails
        // only when arguments is read, not when the action is created.
        if (Parcelable::class.java.isAssignableFrom(StartMode::class.java)) {
          result.putParcelable("launchMode", this.launchMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(StartMode::class.java)) {
          result.putSerializable("launchMode", this.launchMode as Serializable)
        } else {
          throw UnsupportedOperationException(StartMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionVideoCategoriesFragmentToVideoDetailFragment(
    public val videoId: String?,
    public val isModal: Boolean = false
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_videoCategoriesFragment_to_videoDetailFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("video_id", this.videoId)
        // isModal is always written, and it is false when the factory is called without it.
        result.putBoolean("is_modal", this.isModal)
        return result
      }
  }

  public companion object {
    public fun actionVideoCategoriesFragmentToVideoCategoryFragment(categoryId: String?):
        NavDirections =
        ActionVideoCategoriesFragmentToVideoCategoryFragment(categoryId)

    public fun actionVideoCategoriesFragmentToAuthenticationActivity(launchMode: StartMode):
        NavDirections = ActionVideoCategoriesFragmentToAuthenticationActivity(launchMode)

    public fun actionVideoCategoriesFragmentToVideoDetailFragment(videoId: String?, isModal:
        Boolean = false): NavDirections =
        ActionVideoCategoriesFragmentToVideoDetailFragment(videoId, isModal)
  }
}
