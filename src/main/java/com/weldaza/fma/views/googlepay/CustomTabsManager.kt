/*
 * Offers two ways to open a URI outside the app: buildCustomTabIntent returns a configured Custom
 * Tab intent, and launchBrowser starts a plain ACTION_VIEW activity. canResolveUri and
 * hasCustomTabsProvider query the package manager so a caller can test either path before using
 * it. Every method except unbindCustomTabsService catches Throwable and reports failure as a null
 * or false result plus a debug log rather than throwing. The session field is read by the builder,
 * and unbindCustomTabsService releases serviceConnection and clears both fields.
 */
package com.weldaza.fma.views.googlepay

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import logging.Logger2

/**
 * Builds Custom Tab intents and launches the browser as a fallback.
 */
class CustomTabsManager(private val context: Context) {

    private var serviceConnection: CustomTabsServiceConnection? = null
    private var session: CustomTabsSession? = null

    private fun log(str: String) {
        Logger2.tag("CustomTabsManager").debug(str)
    }

    /**
     * Build Custom Tab intent
     */
    fun buildCustomTabIntent(uri: Uri): Intent? {
        return try {
            val customTabsIntent = CustomTabsIntent.Builder(session)
                .setShowTitle(true)
                .setUrlBarHidingEnabled(true)
                .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                .build()

            // Set the URI and add flags
            customTabsIntent.intent.apply {
                data = uri
                // CLEAR_TOP combined with SINGLE_TOP reuses an existing instance of the target
                // activity when it is on top, instead of stacking a new one.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) // Don't show in recents
            }

            log("Custom Tab intent built successfully")
            // The raw Intent is returned, not the CustomTabsIntent, so the caller must start it
            // with startActivity.
            customTabsIntent.intent
        } catch (e: Throwable) {
            // Any failure, including Errors, becomes a null result instead of propagating.
            log("Failed to build Custom Tab intent: ${e.message}")
            null
        }
    }

    /**
     * Check if URI can be resolved by any app
     */
    fun canResolveUri(uri: Uri): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
                .addCategory(Intent.CATEGORY_BROWSABLE)

            // resolveActivity yields null when no activity matches, which gives false; a thrown
            // exception also gives false.
            val resolveInfo = intent.resolveActivity(context.packageManager)
            resolveInfo != null
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * Check if there's at least one app that supports CustomTabs
     */
    fun hasCustomTabsProvider(): Boolean {
        return try {
            val packageManager = context.packageManager
            // Lists the activities that handle a generic http link, which serve as candidate
            // browsers; the URL is only a sample to match against.
            val activities = packageManager.queryIntentActivities(
                Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")),
                0
            )
            for (info in activities) {
                // A candidate counts as a provider when its package also exposes a service for the
                // Custom Tabs connection action. The loop returns at the first match, and an empty
                // list gives false.
                val serviceIntent = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
                serviceIntent.setPackage(info.activityInfo.packageName)
                if (packageManager.resolveService(serviceIntent, 0) != null) {
                    return true
                }
            }
            return false
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Launch the URI in an external browser.
     */
    fun launchBrowser(uri: Uri): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY) // Don't save in back stack
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) // Don't show in recents
                addCategory(Intent.CATEGORY_BROWSABLE)
            }

            // True only means startActivity returned without throwing. For example, an
            // ActivityNotFoundException when nothing handles the URI is caught below and returns
            // false.
            context.startActivity(intent)

            log("Browser launched successfully")
            true
        } catch (e: Throwable) {
            log("Failed to launch browser: ${e.message}")
            false
        }
    }

    /**
     * Unbind from Custom Tabs service
     */
    fun unbindCustomTabsService() {
        // Does nothing when no connection is held. The fields are cleared only after unbindService
        // succeeds, so if it throws they keep their values.
        serviceConnection?.let { connection ->
            try {
                context.unbindService(connection)
                serviceConnection = null
                session = null
                log("CustomTabs service unbound successfully")
            } catch (e: Exception) {
                log("Failed to unbind CustomTabs service: ${e.message}")
            }
        }
    }
}
