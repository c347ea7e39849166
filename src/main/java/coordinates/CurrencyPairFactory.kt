package coordinates

/**
 * Builds a (latitude, longitude) pair for the distance helpers.
 */
object CurrencyPairFactory {
    fun <A, B> create(first: A, second: B): Pair<A, B> = Pair(first, second)
}
