package com.galrelor.domain

/** A country of the REST API's world regions ("rest/worldregions/country"); lists show its name. */
data class WorldRegionCountry(
    val id: Int,
    val name: String?,
    val code: String?,
) {
    override fun toString(): String = name.orEmpty()
}
