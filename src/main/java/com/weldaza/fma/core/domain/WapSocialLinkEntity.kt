/*
 * Pairs a display label with a URL, both kept as plain strings.
 */
package com.weldaza.fma.core.domain

data class WapSocialLinkEntity(
    val label: String,
    val url: String
)
