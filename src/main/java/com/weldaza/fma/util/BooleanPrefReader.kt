/*
 * Reads a Boolean from the global SharedPreferences file by key and logs it, returning false when
 * the key is absent.
 */
package com.weldaza.fma.util

import android.content.Context
import android.content.SharedPreferences
import com.weldaza.fma.core.domain.ParamResultFunction
import logging.Logger2

class BooleanPrefReader(private val context: Context): ParamResultFunction<String? , Boolean> {
    override operator fun invoke(param: String?): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("BMAGlobalPref", 0)
        // Throws ClassCastException if the key holds a non-Boolean value.
        val toReturn = sharedPreferences.getBoolean(param, false)
        Logger2.tag("BMAGlobalPref").debug("Retrieved $param:$toReturn from shared prefs")
        return toReturn
    }

}
