/*
 * Maps a milestone threshold to the string resource for its achievement message. For most
 * thresholds, it picks the v2 wording when the client achievements v2 development flag is on. Any
 * other value gives null, so callers must handle a missing message.
 */
package com.weldaza.fma.feature.milestones.presentation

import androidx.annotation.StringRes
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.yogasenses.R

/**
 * Achievement message resource for a milestone threshold, or null if the threshold has none.
 */
@StringRes
fun Int.getMessageRes(): Int? {
    // The flag is read on every call, so the chosen wording follows the flag's state at lookup
    // time rather than at startup.
    val emphasizeV2 = DevelopmentFlags.CLIENT_ACHIEVEMENTS_V2.isEnabled()

    // Only exact values match. For example, 3 with the flag on gives the three-class v2 message,
    // while 4 gives null.
    return when (this) {
        // Thresholds 1, 50 and 75 each have a single message and ignore the flag.
        1 -> R.string.one_class_complete_achievement_message
        3 -> if (emphasizeV2) R.string.three_class_complete_achievement_message_v2 else R.string.three_class_complete_achievement_message
        5 -> if (emphasizeV2) R.string.five_class_complete_achievement_message_v2 else R.string.five_class_complete_achievement_message
        10 -> if (emphasizeV2) R.string.ten_class_complete_achievement_message_v2 else R.string.ten_class_complete_achievement_message
        25 -> if (emphasizeV2) R.string.twenty_five_class_complete_achievement_message_v2 else R.string.twenty_five_class_complete_achievement_message
        50 -> R.string.fifty_class_complete_achievement_message
        75 -> R.string.seventy_five_class_complete_achievement_message
        100 -> if (emphasizeV2) R.string.one_hundred_class_complete_achievement_message_v2 else R.string.one_hundred_class_complete_achievement_message
        250 -> if (emphasizeV2) R.string.two_hundred_class_complete_achievement_message_v2 else R.string.two_hundred_class_complete_achievement_message
        500 -> if (emphasizeV2) R.string.five_hundred_class_complete_achievement_message_v2 else R.string.five_hundred_class_complete_achievement_message
        // 750 returns its v2 resource whether the flag is on or off.
        750 -> R.string.seven_fifty_class_complete_achievement_message_v2
        1000 -> if (emphasizeV2) R.string.one_thousand_class_complete_achievement_message_v2 else R.string.one_thousand_class_complete_achievement_message
        1500 -> if (emphasizeV2) R.string.one_thousand_five_hundred_class_complete_achievement_message_v2 else R.string.one_thousand_five_hundred_class_complete_achievement_message
        2500 -> if (emphasizeV2) R.string.two_thousand_five_hundred_class_complete_achievement_message_v2 else R.string.two_thousand_five_hundred_class_complete_achievement_message
        else -> null
    }
}
