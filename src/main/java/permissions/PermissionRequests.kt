package permissions

/** A permission to ask for, with the reason shown when the system wants one. */
fun permissionRequestOf(permission: String, rationale: String): Pair<String, String> = permission to rationale
