package com.weldaza.fma.core.functional

import android.content.Context
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.browser.customtabs.CustomTabsIntent
import com.weldaza.yogasenses.R
import customtabs.applyTheme

/**
 * Builds a themed [CustomTabsIntent] from the app theme by default.
 *
 * The method [buildIntent] accepts a lambda which allows a caller to further configure the intent
 */
class CustomTabsLauncher(
  appContext: Context,
  @StyleRes themeResId: Int = R.style.FitnessBmaTheme
) {

  /**
   * Themed context used to style the custom tab
   */
  private val themedContext = ContextThemeWrapper(appContext, themeResId)

  fun buildIntent(builder: (CustomTabsIntent.Builder) -> Unit = {}): CustomTabsIntent {
    val tabsIntentBuilder: CustomTabsIntent.Builder = CustomTabsIntent.Builder()
      .applyTheme(themedContext)

    // Runs after applyTheme, so anything the caller sets replaces the themed values. Each call
    // starts a fresh builder, so settings never carry over between intents.
    builder(tabsIntentBuilder)

    return tabsIntentBuilder.build()
  }
}
