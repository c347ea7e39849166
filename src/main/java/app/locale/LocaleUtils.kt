/*
 * Turns a nullable Locale or a locale code string into a non-null Locale, falling back to the
 * default or system locale.
 */
package app.locale

import android.content.res.Resources
import java.util.Locale

fun Locale?.orDefault(): Locale {
    return this ?: Locale.getDefault()
}

fun String?.parseLocale(): Locale {
    return if (this.isNullOrEmpty()) {
        Resources.getSystem().configuration.locales[0]!!
    } else {
        // Only these codes get a region; any other string, such as "en_US", becomes a
        // language-only Locale.
        when (this) {
            "de_CH" -> Locale("de", "CH")
            "fr_CA" -> Locale.CANADA_FRENCH
            "zh_TW" -> Locale.TRADITIONAL_CHINESE
            "zh_CN" -> Locale.SIMPLIFIED_CHINESE
            "sl_SI" -> Locale("sl", "SI")
            "pt_BR" -> Locale("pt", "BR")
            else -> Locale(this)
        }
    }
}
