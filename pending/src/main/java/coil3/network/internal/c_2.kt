/*
 * Factory that wraps an initializer lambda in class b.
 */
@file:JvmName("c_2")

package coil3.network.internal

internal fun <P, T> a(initializer: (P) -> T) = b(initializer)
