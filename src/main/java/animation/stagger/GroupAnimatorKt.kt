/*
 * Builds one view's animator for a stagger group, taking the resource and the delay at groupIndex
 * from the config.
 */
package animation.stagger

import android.animation.Animator
import android.view.View

import androidx.vectordrawable.graphics.drawable.AnimatorInflaterCompat

internal fun View.createGroupAnimator(animation: GroupDelayConfig, groupIndex: Int): Animator {
    // With five delays, valid indices are 0 to 4, so index 5 throws IllegalArgumentException.
    require(groupIndex >= 0 && groupIndex < animation.groupDelays.size) {
        "groupIndex: $groupIndex is out of range of groupDelays: ${animation.groupDelays.size}"
    }
    return AnimatorInflaterCompat.loadAnimator(context, animation.animatorResId).apply {
        // The inflated animator has no target until this call binds it to the receiver view.
        this.setTarget(this@createGroupAnimator)
        this.startDelay = animation.groupDelays[groupIndex]
    }
}
