package com.weldaza.fma.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opens a payment's SCA / 3-D Secure page in a custom tab. When the app's return link comes back
 * (a new intent to this activity) it finishes with RESULT_OK and that link; when the tab is closed
 * without it, it finishes with RESULT_OK and EXTRA_IS_BACK_PRESS, which checkout tracks as a
 * cancelled authorization.
 */
class SCACustomTabActivity : AppCompatActivity() {

    private var tabOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabOpened = savedInstanceState?.getBoolean(KEY_TAB_OPENED) ?: false
    }

    override fun onResume() {
        super.onResume()
        if (!tabOpened) {
            tabOpened = true
            val builder = CustomTabsIntent.Builder().setShowTitle(true)
            if (intent.hasExtra(EXTRA_TOOLBAR_COLOR)) {
                builder.setDefaultColorSchemeParams(
                    CustomTabColorSchemeParams.Builder().setToolbarColor(intent.getIntExtra(EXTRA_TOOLBAR_COLOR, 0)).build()
                )
            }
            builder.build().launchUrl(this, Uri.parse(intent.getStringExtra(EXTRA_AUTH_URL)))
        } else {
            // Back from the tab without the return link.
            setResult(RESULT_OK, Intent().putExtra(EXTRA_IS_BACK_PRESS, true))
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setResult(RESULT_OK, Intent().setData(intent.data))
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_TAB_OPENED, tabOpened)
    }

    companion object {
        const val EXTRA_IS_BACK_PRESS = "SCACustomTabActivity.EXTRA_IS_BACK_PRESS"
        private const val EXTRA_AUTH_URL = "SCACustomTabActivity.EXTRA_AUTH_URL"
        private const val EXTRA_LOCATION_NAME = "SCACustomTabActivity.EXTRA_LOCATION_NAME"
        private const val EXTRA_TOOLBAR_COLOR = "SCACustomTabActivity.EXTRA_TOOLBAR_COLOR"
        private const val KEY_TAB_OPENED = "tabOpened"

        /** [customTabColorData] is the tab's toolbar colour; null keeps the browser's. */
        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, authUrl: String, locationName: String? = null, customTabColorData: Int? = null): Intent =
            Intent(context, SCACustomTabActivity::class.java)
                .putExtra(EXTRA_AUTH_URL, authUrl)
                .putExtra(EXTRA_LOCATION_NAME, locationName)
                .apply { customTabColorData?.let { putExtra(EXTRA_TOOLBAR_COLOR, it) } }
    }
}
