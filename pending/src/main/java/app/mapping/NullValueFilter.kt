/*
 * Copies a map, keeping only non-null entries in the source's iteration order.
 */
package app.mapping

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
fun <K, V> Map<K, V?>.withoutNullValues(): Map<K, V> {
    return buildMap {
        for ((key, value) in this@withoutNullValues) {
            if (value != null) put(key, value)
        }
    }
}
