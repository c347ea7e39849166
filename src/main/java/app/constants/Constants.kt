/*
 * Exposes shared constant strings through companion getters that return fixed literals.
 */
package app.constants

class Constants {
    companion object {
        val emptyString: String
            get() = ""
        val defaultId: String
            get() = "32631"
    }
}
