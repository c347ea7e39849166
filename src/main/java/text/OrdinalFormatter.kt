package text

import android.content.Context
import android.icu.text.RuleBasedNumberFormat

/** Day-of-month numbers as ordinals in the app's language ("15th", "15."). */
object OrdinalFormatter {
    @JvmStatic
    fun formatDayOfMonth(context: Context, day: Int): String {
        val locale = context.resources.configuration.locales[0]
        return RuleBasedNumberFormat(locale, RuleBasedNumberFormat.ORDINAL).format(day.toLong())
    }
}
