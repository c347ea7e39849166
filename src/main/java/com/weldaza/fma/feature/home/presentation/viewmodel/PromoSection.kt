/*
 * Groups a list of promos under an id and a display name.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import com.weldaza.fma.model.Promo

class PromoSection(
    val id: Long,
    val name: String,
    val promos: List<Promo>
)
