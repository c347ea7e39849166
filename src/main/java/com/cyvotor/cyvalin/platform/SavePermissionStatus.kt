package com.cyvotor.cyvalin.platform

/**
 * Permission state used to choose between saving, prompting and opening settings.
 */
enum class SavePermissionStatus {
    /** Not yet asked. */
    NotDetermined,

    /** User granted; saving is allowed. */
    Granted,

    /** User denied the permission. */
    Denied,
}
