/*
 * Reads a String from the global SharedPreferences file by key and logs it, returning null when
 * the key is absent; a non-String value there throws ClassCastException.
 */
package com.weldaza.fma.util

import android.content.Context
import android.content.SharedPreferences
import com.weldaza.fma.core.domain.ParamResultFunction
import logging.Logger2

class StringPrefReader(private val context: Context): ParamResultFunction<String? , String?> {
    override operator fun invoke(param: String?): String? {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("BMAGlobalPref", 0)
        val toReturn = sharedPreferences.getString(param, null)
        Logger2.tag("BMAGlobalPref").debug("Retrieved $param:$toReturn from shared prefs")
        return toReturn
    }

}
