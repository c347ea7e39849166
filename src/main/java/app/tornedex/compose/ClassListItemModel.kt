/*
 * Holds the display settings for one class row: the ClassEntity, flags that turn parts of the row
 * on or off, and two nested option groups for the first and second body lines. Every field has a
 * default, so callers set only what differs.
 */
package app.tornedex.compose

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import palette.AppColors
import app.date.DateFormats
import com.weldaza.fma.core.domain.ClassEntity
import java.time.format.DateTimeFormatter

data class ClassListItemModel(
    val classEntity: ClassEntity,
    val enabled: Boolean = true,
    val showAvatar: Boolean = true,
    val showDivider: Boolean = false,
    val showDuration: Boolean = true,
    val showInstructorName: Boolean = true,
    val showResourceName: Boolean = true,
    val showSubstituteInRed: Boolean = true,
    val body1Options: Body1Options = Body1Options(),
    val body2Options: Body2Options = Body2Options(),
) {

    data class Body1Options(
        val dateFormatter: DateTimeFormatter = DateFormats.localizedTimeFormat,
        @StringRes val alternateDateFormat: Int? = null,
    ) {
        companion object {
            val DEFAULT = Body1Options()
        }
    }

    data class Body2Options(
        val iconColor: Color = AppColors.defaultIconColor(),
        val enabledTextColor: Color = AppColors.enabledTextColor(),
        val disabledTextColor: Color = AppColors.disabledTextColor(),
    ) {
        companion object {
            /**
             * DEFAULT is built once, when the companion is initialized, so it keeps the colors
             * AppColors returned then; a fresh Body2Options() calls them again.
             */
            val DEFAULT = Body2Options()
        }
    }
}
