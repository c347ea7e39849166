/*
 * Reads an Int from the global SharedPreferences file by key and logs it; an absent key yields
 * -1111, which cannot be told apart from a stored -1111.
 */
package com.weldaza.fma.util

import android.content.Context
import android.content.SharedPreferences
import com.weldaza.fma.core.domain.ParamResultFunction
import logging.Logger2

class IntPrefReader(private val context: Context): ParamResultFunction<String? , Int> {
    override operator fun invoke(param: String?): Int {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("BMAGlobalPref", 0)
        val toReturn = sharedPreferences.getInt(param, -1111)
        Logger2.tag("BMAGlobalPref").debug("Retrieved $param:$toReturn from shared prefs")
        return toReturn
    }

}
