package com.weldaza.fma.views.widgets

import com.weldaza.fma.core.domain.WapLocationEntity

/**
 * One choice of a [SmartSpinner]: the text shown, the object it stands for (null for the hint), and
 * the choices it opens in the next spinner of the chain.
 */
data class SelectionItem(
    val label: String,
    val data: Any? = null,
    val children: List<SelectionItem> = emptyList(),
) {
    /** The spinner's adapter shows this. */
    override fun toString(): String = label
}

object SelectionItemMapper {

    /** Locations as country -> state -> studio choices; each studio carries its [WapLocationEntity]. */
    fun toSelectionItems(locations: List<WapLocationEntity>): List<SelectionItem> =
        locations.groupBy { it.country }.map { (country, inCountry) ->
            SelectionItem(country, children = inCountry.groupBy { it.state }.map { (state, inState) ->
                SelectionItem(state, children = inState.map { SelectionItem(it.locationName, it) })
            })
        }
}
