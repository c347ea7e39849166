package flags

import com.weldaza.fma.Application
import com.weldaza.fma.util.GlobalPrefs
import app.constants.Constants
import app.credentials.CredentialsManager
import calledex.evaluator.FlagContext
import logging.Logger

object FlagContextHolder {
    private const val TAG = "MDC-FLAGS"
    /**
     * Built on first request and reused until clearFlagContext resets it.
     */
    private var cachedContext: FlagContext? = null

    private fun buildFlagContext(): FlagContext {
        val application: Application = Application.requireApplication()
        val country = CredentialsManager.getInstance(application).getCountry()
        val state = GlobalPrefs.getPref(application, "locationArea")
        Logger.tag(TAG).log("[FlagContext built] country=%s area=%s", country, state)
        return FlagContext(
            siteId = GlobalPrefs.getPref(application, "siteId"),
            locationId = GlobalPrefs.getPref(application, "locationId"),
            businessType = try { Constants.getOwnerId() } catch (e: Exception) { null },
            country = country,
            state = state,
            appVersion = "8.8.1"
        )
    }

    fun getFlagContext(): FlagContext =
        cachedContext ?: buildFlagContext().also { cachedContext = it }

    /**
     * Call after site, location or credentials change so the next getFlagContext rebuilds from
     * current preferences.
     */
    fun clearFlagContext() {
        cachedContext = null
    }
}
