/*
 * With a single method, a lambda returning an Int can implement it.
 */
package app.numbers

fun interface NumberProvider {
    fun getNumber(): Int
}
