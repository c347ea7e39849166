/*
 * Contract for setting a tick interval and reading the tick count.
 */
package app.clock

interface TickSource {
    fun setTickInterval(interval: Int)
    fun getTickCount(): Int
}
