package com.galrelor.android.api.sales.model.pos

import com.galrelor.android.api.sales.model.pos.catalog.ItemMetadataTemplate

/** A catalog entry that carries metadata templates (pricing, series, payment). */
interface ITemplatedItem {
    val templates: List<ItemMetadataTemplate>
}
