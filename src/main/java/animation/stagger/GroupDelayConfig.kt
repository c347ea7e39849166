package animation.stagger

import androidx.annotation.AnimatorRes

/**
 * @param animatorResId for e.g. `shimmer_loading` from `res/animator/shimmer_loading.xml`
 * @param groupDelays Array of start delays in milliseconds for each group
 */
open class GroupDelayConfig(@AnimatorRes val animatorResId: Int, val groupDelays: LongArray)
