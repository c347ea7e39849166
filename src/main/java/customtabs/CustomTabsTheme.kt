package customtabs

import android.content.Context
import android.util.TypedValue
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent

/** Colours the custom tab's toolbar with the theme's primary colour of [themedContext]. */
fun CustomTabsIntent.Builder.applyTheme(themedContext: Context): CustomTabsIntent.Builder {
    val value = TypedValue()
    if (themedContext.theme.resolveAttribute(android.R.attr.colorPrimary, value, true)) {
        setDefaultColorSchemeParams(CustomTabColorSchemeParams.Builder().setToolbarColor(value.data).build())
    }
    return this
}
