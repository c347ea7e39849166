package com.weldaza.fma.core.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * What an [Avatar] shows: a staff picture (or the person icon), or a user's picture with their
 * initials and colours for when there is no picture.
 */
sealed class AvatarSource {

    data class LabelModelText(
        val imageModel: CharSequence?,
        val size: Dp,
    ) : AvatarSource()

    data class UserAvatarData(
        val imageModel: CharSequence?,
        val size: Dp,
        val initials: String?,
        val backgroundColor: Color,
        val textColor: Color,
    ) : AvatarSource()
}
