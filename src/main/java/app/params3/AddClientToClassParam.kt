/*
 * Holds a class id and a waitlist flag that defaults to false.
 */
package app.params3

data class AddClientToClassParam(
    val classId: Long,
    val isWaitlist: Boolean = false,
)
