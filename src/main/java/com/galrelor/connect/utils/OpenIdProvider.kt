package com.galrelor.connect.utils

/**
 * The identity providers a third-party sign-in can go through; [idpName] is sent as acr_values.
 */
enum class OpenIdProvider(val idpName: String) {
    LORRENOR_LOGIN("lorrenor"),
    LORRENOR_CREATE_ACCOUNT("lorrenor"),
}
