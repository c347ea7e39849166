/*
 * Translates a login error from the server into a LoginFailure by matching its type string.
 */
package app.mapping4

import com.weldaza.fma.core.data.remote.model.LoginError
import com.weldaza.fma.core.domain.LoginFailure

internal fun LoginError.toLoginFailure(): LoginFailure {
    // Each known type maps to exactly one failure case. Both migration cases carry the username,
    // first and last name and country code, each empty when absent. Any unlisted type becomes
    // LoginErrorUnknown, holding the detail text or an empty string.
    return when (type) {
        "account-unverified" -> LoginFailure.LoginErrorUnverified
        "subscriber-consumer-conflict" -> LoginFailure.LoginErrorNetwork
        "subscriber-consumer-existing-link" -> LoginFailure.LoginErrorTimeout
        "unauthorized" -> LoginFailure.LoginErrorUnauthorized(0)
        "external-authentication-failure" -> LoginFailure.LoginErrorCancelled
        "account-locked" -> LoginFailure.LoginErrorAccountDisabled
        "expired-password" -> LoginFailure.LoginErrorPasswordExpired
        "migration-required" -> LoginFailure.LoginErrorMigrationRequired(
            username = username.orEmpty(),
            firstName = firstName.orEmpty(),
            lastName = lastName.orEmpty(),
            countryCode = countryCode.orEmpty(),
        )

        "manual-migration-required" -> LoginFailure.LoginErrorManualMigrationRequired(
            username = username.orEmpty(),
            firstName = firstName.orEmpty(),
            lastName = lastName.orEmpty(),
            countryCode = countryCode.orEmpty(),
        )

        else -> LoginFailure.LoginErrorUnknown(detail.orEmpty())
    }
}
