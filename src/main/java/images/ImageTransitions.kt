package images

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/** The transitions images use when they are loaded. */
object ImageTransitions {
    @JvmStatic
    fun defaultTransition(): DrawableTransitionOptions = DrawableTransitionOptions.withCrossFade()
}
