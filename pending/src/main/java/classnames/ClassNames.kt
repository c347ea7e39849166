/*
 * Returns a class's name from the shared TypeNameProvider map, and on a miss computes it and
 * stores it there for later lookups.
 */
package classnames

import kotlin.reflect.KClass
import typenames.TypeNameProvider

private val cache = TypeNameProvider.names()

fun KClass<*>.getCachedName() = cache[this] ?: computeName()

fun KClass<*>.computeName() = TypeNameProvider.nameOf(this).also { cache[this] = it }
