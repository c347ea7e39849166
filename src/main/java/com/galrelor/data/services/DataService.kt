package com.galrelor.data.services

import app.credentials.CredentialsManager

/** The selected studio's data the legacy screens send with their calls. */
class DataService(private val credentialsManager: CredentialsManager) {

    /** The selected gym's site id, or [defaultValue] when no gym is selected. */
    fun getSiteId(defaultValue: String): String =
        credentialsManager.getSiteId().takeIf { it != 0 }?.toString() ?: defaultValue
}
