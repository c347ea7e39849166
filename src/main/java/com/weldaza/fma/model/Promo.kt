package com.weldaza.fma.model

import java.io.Serializable

/**
 * One promotion of a promo group: its title, image, link and place in the group.
 */
data class Promo(
    val title: String,
    val imageUrl: String,
    val linkUrl: String,
    val number: Int,
) : Serializable
