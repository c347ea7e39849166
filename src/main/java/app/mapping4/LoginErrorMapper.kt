package app.mapping4

import com.weldaza.fma.core.data.remote.model.LoginError
import com.weldaza.fma.core.domain.LoginError2

internal fun LoginError.toLoginFailure(): LoginError2 {
    // A null or unlisted type becomes LoginErrorUnknown carrying detail, or an empty string. The
    // migration branches fill absent user fields with empty strings, and unauthorized always
    // carries 0.
    return when (type) {
        "account-unverified" -> LoginError2.LoginErrorUnverified
        "subscriber-consumer-conflict" -> LoginError2.LoginErrorNetwork
        "subscriber-consumer-existing-link" -> LoginError2.LoginErrorTimeout
        "unauthorized" -> LoginError2.LoginErrorUnauthorized(0)
        "external-authentication-failure" -> LoginError2.LoginErrorCancelled
        "account-locked" -> LoginError2.LoginErrorAccountDisabled
        "expired-password" -> LoginError2.LoginErrorPasswordExpired
        "migration-required" -> LoginError2.LoginErrorMigrationRequired(
            username = username.orEmpty(),
            firstName = firstName.orEmpty(),
            lastName = lastName.orEmpty(),
            countryCode = countryCode.orEmpty(),
        )

        "manual-migration-required" -> LoginError2.LoginErrorManualMigrationRequired(
            username = username.orEmpty(),
            firstName = firstName.orEmpty(),
            lastName = lastName.orEmpty(),
            countryCode = countryCode.orEmpty(),
        )

        else -> LoginError2.LoginErrorUnknown(detail.orEmpty())
    }
}
