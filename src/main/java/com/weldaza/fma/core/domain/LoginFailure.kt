/*
 * Lists the ways a login attempt can fail as a closed sealed hierarchy, so a when over
 * LoginFailure can be exhaustive without an else branch. Failures that carry details are classes
 * with value equality over their private fields. Failures without details are singleton objects
 * compared by identity. Because the fields are private, code outside each class can only compare
 * or print them, not read them.
 */
package com.weldaza.fma.core.domain

sealed class LoginFailure {
    /**
     * Carries the user's identity details. It never equals LoginErrorManualMigrationRequired, even
     * when all four fields match, since equals checks the exact class.
     */
    class LoginErrorMigrationRequired(
        private val username: String,
        private val firstName: String,
        private val lastName: String,
        private val countryCode: String
    ) : LoginFailure() {
        override fun toString(): String {
            return "LoginErrorMigrationRequired(username=$username, firstName=$firstName, lastName=$lastName, countryCode=$countryCode)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoginErrorMigrationRequired) return false

            if (username != other.username) return false
            if (firstName != other.firstName) return false
            if (lastName != other.lastName) return false
            if (countryCode != other.countryCode) return false

            return true
        }

        override fun hashCode(): Int {
            var result = username.hashCode()
            result = 31 * result + firstName.hashCode()
            result = 31 * result + lastName.hashCode()
            result = 31 * result + countryCode.hashCode()
            return result
        }
    }

    /**
     * Has the same four fields as LoginErrorMigrationRequired but is a distinct type, so callers
     * can branch on it separately.
     */
    class LoginErrorManualMigrationRequired(
        private val username: String,
        private val firstName: String,
        private val lastName: String,
        private val countryCode: String
    ) : LoginFailure() {
        override fun toString(): String {
            return "LoginErrorManualMigrationRequired(username=$username, firstName=$firstName, lastName=$lastName, countryCode=$countryCode)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoginErrorManualMigrationRequired) return false

            if (username != other.username) return false
            if (firstName != other.firstName) return false
            if (lastName != other.lastName) return false
            if (countryCode != other.countryCode) return false

            return true
        }

        override fun hashCode(): Int {
            var result = username.hashCode()
            result = 31 * result + firstName.hashCode()
            result = 31 * result + lastName.hashCode()
            result = 31 * result + countryCode.hashCode()
            return result
        }
    }

    /**
     * Wraps a free-text error; two instances are equal when their error strings match.
     */
    class LoginErrorUnknown(
        private val error: String
    ) : LoginFailure() {
        override fun toString(): String {
            return "LoginErrorUnknown(error=$error)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoginErrorUnknown) return false

            if (error != other.error) return false

            return true
        }

        override fun hashCode(): Int {
            return error.hashCode()
        }
    }

    /**
     * Holds the count of attempts left; equality and hash depend on that count alone.
     */
    class LoginErrorUnauthorized(
        private val remainingAttempts: Int
    ) : LoginFailure() {
        override fun toString(): String {
            return "LoginErrorUnauthorized(remainingAttempts=$remainingAttempts)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoginErrorUnauthorized) return false

            if (remainingAttempts != other.remainingAttempts) return false

            return true
        }

        override fun hashCode(): Int {
            // The Int itself is the hash, so 3 attempts hashes to 3 and equal counts hash equally.
            return remainingAttempts
        }
    }

    /**
     * These failures carry no details and are singletons, so == and === agree and none needs an
     * equals override.
     */
    object LoginErrorUnverified : LoginFailure()
    object LoginErrorNetwork : LoginFailure()
    object LoginErrorTimeout : LoginFailure()
    object LoginErrorAccountDisabled : LoginFailure()
    object LoginErrorPasswordExpired : LoginFailure()
    object LoginErrorCancelled : LoginFailure()
}
