package jp

/** Comparisons of values that may be missing. */
object ComparisonUtils {

    /**
     * Orders two nullable values ascending with a missing value after any present one (two missing
     * values are equal), so a minimum never picks a missing price over a known one.
     */
    fun <T : Comparable<T>> compareNullable(a: T?, b: T?): Int = when {
        a == null && b == null -> 0
        a == null -> 1
        b == null -> -1
        else -> a.compareTo(b)
    }
}
