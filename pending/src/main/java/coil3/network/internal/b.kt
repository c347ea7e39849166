/*
 * Computes a value once, from the parameter of the first call, and returns that same value to
 * every later call whatever parameter it passes. This uses double-checked locking on a volatile
 * field.
 */
package coil3.network.internal

internal class b<in P, out T>(initializer: (P) -> T) {

    private var initializer: ((P) -> T)? = initializer
    @Volatile
    private var value: Any? = d.a

    fun a(parameter: P): T {
        // Lock-free fast path; the volatile read makes a value written under the lock visible
        // here.
        if (value !== d.a) {
            @Suppress("UNCHECKED_CAST")
            return value as T
        }

        synchronized(this) {
            if (value === d.a) {
                // Only the first caller's parameter reaches the initializer. Clearing the
                // initializer afterwards drops its reference, and it is never needed again because
                // value is no longer d.a.
                value = initializer!!(parameter)
                initializer = null
            }

            @Suppress("UNCHECKED_CAST")
            return value as T
        }
    }
}
