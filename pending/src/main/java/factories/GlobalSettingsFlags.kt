/*
 * Reads flags from Settings.Global through the context's content resolver, giving null for unset
 * keys.
 */
package factories

import android.content.Context
import android.provider.Settings

/**
 * Implementation of a [FlagReader] based on Android's [Settings.Global]
 */
internal class GlobalSettingsFlags(context: Context) : FlagReader {

    private val resolver = context.contentResolver

    override fun readBoolean(key: String): Boolean? {
        // Values parse as integers, so "0" gives false and "1" or "2" give true.
        return this.readString(key)?.let { it.toInt() != 0 }
    }

    override fun readString(key: String): String? {
        return Settings.Global.getString(this.resolver, key)
    }
}
