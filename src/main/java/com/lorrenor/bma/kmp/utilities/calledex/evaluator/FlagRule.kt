/*
 * Serializable flag rule: a type defaulting to "whitelist", optional match lists and app version
 * bounds.
 */
package com.lorrenor.bma.kmp.utilities.calledex.evaluator

import kotlinx.serialization.Serializable

/**
 * Each field has a default, so decoded input may omit any key.
 */
@Serializable
data class FlagRule(
    val type: String = "whitelist",
    val siteIds: List<String>? = null,
    val brandIds: List<String>? = null,
    val locationIds: List<String>? = null,
    val ownerIds: List<String>? = null,
    val countries: List<String>? = null,
    val regions: List<RegionConfig>? = null,
    val appVersionMin: String? = null,
    val appVersionMax: String? = null,
    val platform: List<String>? = null,
)
