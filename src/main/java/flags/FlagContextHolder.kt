/*
 * Builds a FlagContext once from the Koin-provided Application, stored credentials and
 * preferences, then returns that cached instance until clearFlagContext resets it. If site,
 * location, country or area change without a clear, callers keep reading the old values.
 */
package flags

import android.app.Application
import com.weldaza.fma.util.GlobalPrefs
import app.constants.Constants
import app.credentials.CredentialsManager
import calledex.evaluator.FlagContext
import logging.Logger
import org.koin.core.context.GlobalContext

object FlagContextHolder {
    private const val TAG = "MDC-FLAGS"
    private var cachedContext: FlagContext? = null

    private fun buildFlagContext(): FlagContext {
        // Koin must already be started with an Application registered, or GlobalContext.get()
        // throws.
        val application: Application = GlobalContext.get().get()
        val country = CredentialsManager.getInstance(application).getCountry()
        val state = with(GlobalPrefs) { application.getPref("locationArea") }
        Logger.tag(TAG).log("[FlagContext built] country=%s area=%s", country, state)
        return FlagContext(
            siteId = with(GlobalPrefs) { application.getPref("siteId") },
            locationId = with(GlobalPrefs) { application.getPref("locationId") },
            ownerId = try { Constants.defaultId } catch (e: Exception) { null },
            country = country,
            area = state,
            appVersion = "8.8.1"
        )
    }

    fun getFlagContext(): FlagContext =
        cachedContext ?: buildFlagContext().also { cachedContext = it }

    fun clearFlagContext() {
        cachedContext = null
    }
}
