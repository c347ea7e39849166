/*
 * Context helpers for theme lookups, tinted drawables and applying the saved language. Colour and
 * font lookups resolve a theme attribute into a TypedValue, and the font path then loads the
 * resolved resource ID. applyLanguage reads the language preference, makes it the default locale
 * and returns a new Context whose configuration holds that locale. Callers must use the returned
 * Context for the language to apply.
 */
@file:JvmName("ContextExtensionsKt")

package app.ui.util

import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.LocaleList
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.preference.PreferenceManager
import app.locale.parseLocale
import timber.log.Timber
import com.weldaza.yogasenses.R
import java.util.Locale

val Context.themeTypeface: Typeface?
    get() {
        // Any exception from getFont, such as a missing resource, gives a null typeface instead of
        // propagating.
        return try {
            ResourcesCompat.getFont(
                this,
                resolveFontResource(android.R.attr.fontFamily)
            )
        } catch (e: Exception) {
            null
        }
    }

fun Context.getTintedDrawable(@ColorInt color: Int, @DrawableRes drawableRes: Int): Drawable? {
    val drawable = AppCompatResources.getDrawable(this, drawableRes)
    // A missing drawable resource yields null, which is returned untouched.
    if (drawable != null) {
        DrawableCompat.setTint(drawable, color)
    }
    return drawable
}

fun Context.applyLanguage(): Context {
    val language =
        PreferenceManager.getDefaultSharedPreferences(this)
            .getString(getString(R.string.preference_key_language), "")
    Timber.d("Language selected: %s", language)
    val configuration = Configuration()
    val locale: Locale = language.parseLocale()
    // setDefault changes the process-wide default locale, so formatting outside this Context
    // follows it too.
    Locale.setDefault(locale)
    configuration.setLocales(LocaleList(locale))
    // The receiver is left unchanged; only the returned Context carries the locale.
    return createConfigurationContext(configuration)
}

@ColorInt
fun Context.getThemeColor(@AttrRes colorAttribute: Int): Int {
    val color = TypedValue()
    // Passing true follows references, so data holds the final colour rather than a reference to
    // it.
    theme.resolveAttribute(colorAttribute, color, true)
    return color.data
}

@FontRes
private fun Context.resolveFontResource(fontAttribute: Int): Int {
    val attribute = TypedValue()
    // References are followed here as well, so resourceId points at the final font resource.
    theme.resolveAttribute(fontAttribute, attribute, true)
    // we're assuming that the themed font families are a font resource
    return attribute.resourceId
}
