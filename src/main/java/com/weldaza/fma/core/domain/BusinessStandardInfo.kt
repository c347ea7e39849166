package com.weldaza.fma.core.domain

/**
 * A business's consumer-profile configuration: the profile fields it requires and the "referred
 * by" types it offers, both as the raw keys the API names them by.
 */
data class BusinessStandardInfo(
    val requiredFields: List<String>? = null,
    val referralTypes: List<String>? = null,
)
