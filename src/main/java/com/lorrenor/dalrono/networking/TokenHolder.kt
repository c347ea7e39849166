package com.lorrenor.dalrono.networking

/**
 * Holds the current access and refresh tokens.
 * This class can be used to update tokens that may be needed for authentication
 * in HTTP client calls.
 */
class TokenHolder(
    @Volatile var accessToken: String,
    @Volatile var refreshToken: String
)
