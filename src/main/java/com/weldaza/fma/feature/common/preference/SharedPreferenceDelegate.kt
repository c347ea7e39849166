/*
 * Backs a Kotlin property with one SharedPreferences key, using getter and setter lambdas supplied
 * by the caller. Every read of the delegated property queries the preferences again, and every
 * write opens an editor, stores the value and applies it. The factory picks matching typed
 * accessors for Boolean, Int, Long, Float and String defaults.
 */
package com.weldaza.fma.feature.common.preference

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Both thisRef and property are ignored, because the key is fixed when the delegate is built.
 */
class SharedPreferenceDelegate<T>(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: T,
    private val getter: SharedPreferences.(String, T) -> T,
    private val setter: SharedPreferences.Editor.(String, T) -> SharedPreferences.Editor,
) : ReadWriteProperty<Any, T> {
    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        // SharedPreferences returns defaultValue when the key is absent, and nothing is cached
        // here.
        return preferences.getter(key, defaultValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        // apply() updates the in-memory preferences at once and writes to disk later, so the next
        // getValue already sees the new value.
        preferences.edit().setter(key, value).apply()
    }

    object DefaultSharedPreferenceDelegateFactory : SharedPreferenceDelegateFactory {
        // Chooses the SharedPreferences accessors from the runtime type of the default value.
        override fun <T> createDelegate(
            sharedPreferences: SharedPreferences,
            key: String,
            defaultValue: T,
        ): ReadWriteProperty<Any, T> {
            // A default of 0 picks the Int branch (getInt/putInt). A null default, or a Double or
            // Set default, reaches else and throws. The unchecked casts rely on T matching the
            // default's type.
            return when (defaultValue) {
                is Boolean -> SharedPreferenceDelegate(
                    sharedPreferences, key, defaultValue,
                    { key, default -> getBoolean(key, default as Boolean) as T },
                    { key, value -> putBoolean(key, value as Boolean) }
                )

                is Int -> SharedPreferenceDelegate(
                    sharedPreferences, key, defaultValue,
                    { key, default -> getInt(key, default as Int) as T },
                    { key, value -> putInt(key, value as Int) }
                )

                is Long -> SharedPreferenceDelegate(
                    sharedPreferences, key, defaultValue,
                    { key, default -> getLong(key, default as Long) as T },
                    { key, value -> putLong(key, value as Long) }
                )

                is Float -> SharedPreferenceDelegate(
                    sharedPreferences, key, defaultValue,
                    { key, default -> getFloat(key, default as Float) as T },
                    { key, value -> putFloat(key, value as Float) }
                )

                is String -> SharedPreferenceDelegate(
                    sharedPreferences, key, defaultValue,
                    { key, default -> getString(key, default as String) as T },
                    { key, value -> putString(key, value as String) }
                )

                else -> throw IllegalArgumentException()
            }
        }
    }

    /**
     * Callers can depend on this interface and receive another factory in place of
     * DefaultSharedPreferenceDelegateFactory.
     */
    interface SharedPreferenceDelegateFactory {
        fun <T> createDelegate(
            sharedPreferences: SharedPreferences,
            key: String,
            defaultValue: T,
        ): ReadWriteProperty<Any, T>
    }
}
