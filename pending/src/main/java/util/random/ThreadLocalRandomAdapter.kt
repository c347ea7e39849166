/*
 * Implements the overridden random-number methods by delegating each call to the calling thread's
 * ThreadLocalRandom.
 */
package util.random

internal class ThreadLocalRandomAdapter : wp.a_2() {
    /**
     * current() is called on every use instead of being stored, because each thread has its own
     * instance.
     */
    override fun n(): java.util.Random = java.util.concurrent.ThreadLocalRandom.current()
    override fun j(from: Int, until: Int): Int {
        // The upper bound is exclusive. For example, j(1, 4) returns 1, 2 or 3, and from >= until
        // throws.
        return java.util.concurrent.ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun l(until: Long): Long {
        // Returns a value in [0, until). It throws unless until is positive.
        return java.util.concurrent.ThreadLocalRandom.current().nextLong(until)
    }

    override fun m(from: Long, until: Long): Long {
        // Returns a value in [from, until). It throws if from is not less than until.
        return java.util.concurrent.ThreadLocalRandom.current().nextLong(from, until)
    }
}
