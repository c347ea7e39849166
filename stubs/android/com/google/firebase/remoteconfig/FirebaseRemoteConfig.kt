// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served here).
// Keeps the in-app defaults (an XML resource in the Remote Config defaults format) and the values
// activated by the app in memory; there is no network, so a fetch brings nothing new.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import firebase.remoteconfig.ConfigUpdate
import firebase.remoteconfig.ConfigUpdateListener
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val context: Context) {

    private val defaults = mutableMapOf<String, String>()
    private val fetched = mutableMapOf<String, String>()
    private val activated = mutableMapOf<String, String>()
    private val listeners = mutableListOf<ConfigUpdateListener>()

    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        val parsed = readDefaults(resourceId)
        synchronized(this) {
            defaults.clear()
            defaults.putAll(parsed)
        }
        return Tasks.forResult(null)
    }

    /** True when fetched values differ from the active ones and were made active. */
    fun activate(): Task<Boolean> {
        val changed: Set<String>
        synchronized(this) {
            changed = fetched.filter { activated[it.key] != it.value }.keys.toSet()
            activated.putAll(fetched)
            fetched.clear()
        }
        if (changed.isNotEmpty()) {
            val update = ConfigUpdate.create(changed)
            listeners.toList().forEach { it.onUpdate(update) }
        }
        return Tasks.forResult(changed.isNotEmpty())
    }

    /** Without a server the fetch brings nothing new, so this activates what was fetched before. */
    fun fetchAndActivate(): Task<Boolean> = activate()

    fun addOnConfigUpdateListener(listener: ConfigUpdateListener): ConfigUpdateListenerRegistration {
        listeners.add(listener)
        return ConfigUpdateListenerRegistration { listeners.remove(listener) }
    }

    fun getString(key: String): String = getValue(key).asString()

    @Synchronized
    fun getValue(key: String): FirebaseRemoteConfigValue = when (key) {
        in activated -> Value(activated.getValue(key), VALUE_SOURCE_REMOTE)
        in defaults -> Value(defaults.getValue(key), VALUE_SOURCE_DEFAULT)
        else -> Value("", VALUE_SOURCE_STATIC)
    }

    /** Every key that has a default or an active value. */
    val all: Map<String, FirebaseRemoteConfigValue>
        @Synchronized get() = (defaults.keys + activated.keys).associateWith { getValue(it) }

    /** What a fetch from the server would bring; becomes visible to getters after [activate]. */
    @Synchronized
    fun putFetchedValues(values: Map<String, String>) {
        fetched.putAll(values)
    }

    private fun readDefaults(resourceId: Int): Map<String, String> {
        val result = mutableMapOf<String, String>()
        val parser = context.resources.getXml(resourceId)
        var tag: String? = null
        var key: String? = null
        var value: String? = null
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text
                    "value" -> value = parser.text
                }
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry" && key != null) result[key] = value ?: ""
                    if (parser.name == "entry") { key = null; value = null }
                    tag = null
                }
            }
            event = parser.next()
        }
        return result
    }

    private class Value(private val value: String, private val source: Int) : FirebaseRemoteConfigValue {
        override fun asString(): String = value

        override fun asBoolean(): Boolean {
            if (source == VALUE_SOURCE_STATIC) return false
            return when (value.trim().lowercase()) {
                "1", "true", "t", "yes", "y", "on" -> true
                "0", "false", "f", "no", "n", "off", "" -> false
                else -> throw IllegalArgumentException("[Value: $value] cannot be interpreted as a boolean.")
            }
        }

        override fun getSource(): Int = source
    }

    companion object {
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_DEFAULT = 1
        const val VALUE_SOURCE_REMOTE = 2

        @Volatile
        private var instance: FirebaseRemoteConfig? = null

        /** The instance for the running application (found the way the framework keeps it). */
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance ?: synchronized(this) {
            instance ?: FirebaseRemoteConfig(currentApplication()).also { instance = it }
        }

        private fun currentApplication(): Context =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
    }
}
