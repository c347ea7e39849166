/*
 * Lets callers switch an object on or off and query it.
 */
package app.ui

interface Toggleable {
    fun setEnabled(enabled: Boolean)
    fun isEnabled(): Boolean
}
