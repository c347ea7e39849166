/*
 * Stores and reads string values in one private SharedPreferences file through Context extensions,
 * logging each key and value. Writes use apply, so they are saved asynchronously, and reading an
 * absent key yields null.
 */
package com.weldaza.fma.util

import android.content.Context
import logging.Logger2

object GlobalPrefs {
    @JvmStatic
    fun Context.savePref(key: String, value:String){
        getSharedPreferences("BMAGlobalPref", Context.MODE_PRIVATE).edit().putString(key,value).apply()
        Logger2.tag("BMAGlobalPref").debug("Saved $key:$value into shared prefs")
    }

    fun Context.getPref(key: String): String? {
        val value = getSharedPreferences("BMAGlobalPref", Context.MODE_PRIVATE).getString(key,null)
        Logger2.tag("BMAGlobalPref").debug("Retrieved $key:$value from shared prefs")
        return value
    }

}
