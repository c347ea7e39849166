package requestparams

/**
 * Encapsulation container for the id of the gym we are selecting.
 */
@ConsistentCopyVisibility
data class SelectGymParam internal constructor(val gymId: Long)
