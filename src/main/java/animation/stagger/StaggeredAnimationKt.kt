package animation.stagger

import android.animation.AnimatorSet
import android.view.View

/**
 * Plays a staggered animation onto the target view groups. Each group's items will be animated
 * together at the same time, delayed by the group delay at the group's index.
 */
fun AnimatorSet.playInGroups(groupDelayAnimation: GroupDelayConfig, vararg views: List<View>) {
    // Each group needs its own delay entry. For example, ShimmerLoadingDelays allows at most five
    // groups.
    require(groupDelayAnimation.groupDelays.size >= views.size) {
        "Animation only allows for ${groupDelayAnimation.groupDelays.size}" +
                " group(s) but there are ${views.size} groups(s)."
    }

    val animators = views.mapIndexed { viewsIndex, viewSet ->
        viewSet.map { view ->
            view.createGroupAnimator(groupDelayAnimation, viewsIndex)
        }
    }
    // Every animator goes into one set; the stagger comes only from each animator's startDelay.
    playTogether(animators.flatten())
}
