/*
 * Writes one GlobalKeyPair into the same global SharedPreferences file the pref readers use,
 * choosing the put call by the value's runtime type.
 */
package com.weldaza.fma.util

import android.content.Context
import android.content.SharedPreferences
import com.weldaza.fma.core.domain.ParamResultFunction
import logging.Logger2

class GlobalPrefWriter(private val context: Context): ParamResultFunction<GlobalKeyPair? , Unit> {

    /**
     * A null pair is ignored. Any value type other than String, Int or Boolean, null included, is
     * logged and the return inside the inline apply leaves without writing or the success log.
     */
    private fun saveGlobalPref(param: GlobalKeyPair?) {
        param?.apply {
            val sharedPreferences: SharedPreferences = context.getSharedPreferences("BMAGlobalPref", 0)
            if(value is String) {
                val prefsEditor = sharedPreferences.edit()
                prefsEditor.putString(key, value)
                // apply() updates the in-memory prefs at once and writes to disk in the
                // background.
                prefsEditor.apply()
            } else if (value is Int) {
                val prefsEditor = sharedPreferences.edit()
                prefsEditor.putInt(key, value)
                prefsEditor.apply()
            } else if (value is Boolean) {
                val prefsEditor = sharedPreferences.edit()
                prefsEditor.putBoolean(key, value)
                prefsEditor.apply()
            } else {
                Logger2.tag("BMAGlobalPref").debug("Saving param not accepted")
                return
            }
            Logger2.tag("BMAGlobalPref").debug("Saved $key:$value into shared prefs")
        }
    }

    override operator fun invoke(param: GlobalKeyPair?) {
        saveGlobalPref(param)
    }

}
