package com.galrelor.domain

/** A province (state) of a country of the REST API's world regions. */
data class WorldRegionProvince(
    val id: Int,
    val name: String?,
    val code: String?,
)
