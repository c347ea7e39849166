/*
 * Holds one shared Compose content transform that cross-fades swapped content and animates its
 * size change.
 */
package ui.transition

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut

object AnimationDefaults {
    /**
     * The fade-in, the fade-out and the resize all last 300 ms, so the fade and the size change
     * finish together.
     */
    val contentTransform = ContentTransform(
        targetContentEnter = fadeIn(animationSpec = tween(300)),
        initialContentExit = fadeOut(animationSpec = tween(300)),
        sizeTransform = SizeTransform { _, _ ->
            tween(300, easing = FastOutSlowInEasing)
        }
    )
}
