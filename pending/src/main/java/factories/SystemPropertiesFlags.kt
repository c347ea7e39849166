/*
 * Reads flags from android.os.SystemProperties by reflection: readString loads the class, finds
 * its static get(String) and invokes it. Any failing step, or an empty value, gives null.
 * readBoolean then yields true only for "true" in any case.
 */
package factories

import java.lang.reflect.Method

/**
 * Implementation of a [FlagReader] based on Android's `android.os.SystemProperties`, read through reflection.
 * Empty values are reported as missing.
 */
internal class SystemPropertiesFlags : FlagReader {

    private fun loadSystemPropertiesClass() = Class.forName("android.os.SystemProperties")
    private fun Class<*>.findGetMethod() = getMethod("get", String::class.java)
    private fun Method.invokeGet(key: String): String {
        return invoke(null, key) as String
    }

    /**
     * Turns any exception thrown by block into null, so one failed reflection step ends the
     * lookup.
     */
    private fun <R, T> R.runCatchingAndGet(block: R.() -> T): T? = runCatching(block).getOrNull()

    override fun readBoolean(key: String): Boolean? {
        return this.readString(key)?.toBoolean()
    }

    override fun readString(key: String): String? {
        val systemPropertiesClass = this.runCatchingAndGet { loadSystemPropertiesClass() } ?: return null
        val methodGet = systemPropertiesClass.runCatchingAndGet { findGetMethod() } ?: return null
        // Empty values become null, so an unset property reads as missing.
        return methodGet.runCatchingAndGet { invokeGet(key) }?.takeIf { it.isNotEmpty() }
    }

}
