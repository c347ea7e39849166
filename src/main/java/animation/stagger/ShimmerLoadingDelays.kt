package animation.stagger

import com.weldaza.yogasenses.R

/**
 * Five groups, 250 ms apart, so group 3 starts at 750 ms; a sixth group fails the require.
 */
object ShimmerLoadingDelays : GroupDelayConfig(
    animatorResId = R.animator.shimmer_loading, groupDelays = longArrayOf(
        // First shimmer item starts immediately
        0, // First item
        // subsequent items start at a stagger of 250ms
        250, // Second item
        500, // Third item
        750, // Fourth item
        1000, // Fifth item
    )
)
