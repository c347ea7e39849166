/*
 * A country with its id, code and optional phone code; its text form comes from toTitleCase.
 */
package com.weldaza.fma.core.domain

import app.text.toTitleCase

data class Country(
    val id: Int,
    val name: String,
    val code: String,
    val phoneCode: String?
) {

    /**
     * Replaces the data class form, so string conversion yields toTitleCase's result.
     */
    override fun toString(): String {
        return toTitleCase()
    }

    companion object {
        // Words whose casing is fixed when a country name is title-cased
        val nameOverrides = mapOf(
            "of" to "of",
            "and" to "and",
            "the" to "the",
            "part" to "part",
            "former" to "former",
            "mcdonald" to "McDonald",
            "u.s." to "U.S.",
            "d'ivoire" to "d'Ivoire",
        )
    }
}
