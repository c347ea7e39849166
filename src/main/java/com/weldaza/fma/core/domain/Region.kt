/*
 * Region record tied to a country by code and id; its string form comes from toTitleCase.
 */
package com.weldaza.fma.core.domain

import app.text.toTitleCase

data class Region(
    val id: Int,
    val name: String,
    val code: String,
    val countryCode: String,
    val countryId: Int
) {
    override fun toString(): String = toTitleCase()
}
