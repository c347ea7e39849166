/*
 * Describes one catalog item as Gson reads it, with non-null defaults for id, name, sale price and
 * collections. The program type arrives as a string and is mapped to ProgramType on each read of
 * programTypeEnum. Series details come from the templates list: first the template is found by
 * name, then the key through ItemMetadataTemplate.valueOf.
 */
package com.galrelor.android.api.sales.model.pos.catalog

import androidx.annotation.Keep
import com.galrelor.android.api.sales.model.pos.ITemplatedItem
import com.galrelor.android.util.api.model.ProgramType
import com.galrelor.android.api.sales.model.pos.Pricing
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/** An item of the sales catalog (a pricing option, product or series). */
@Keep
data class CatalogItem(
    @SerializedName("Id") val id: String = "",
    @SerializedName("Name") val name: String = "",
    @SerializedName("SalePrice") val salePrice: BigDecimal = BigDecimal.ZERO,
    @SerializedName("IsDeal") val isDeal: Boolean = false,
    @SerializedName("SeriesType") val seriesType: SeriesType? = null,
    @SerializedName("ProgramType") val programType: String? = null,
    @SerializedName("SessionCount") val sessionCount: Int = 0,
    @SerializedName("Pricing") val pricing: Pricing? = null,
    @SerializedName("Rules") val rules: Array<ItemRule> = emptyArray(),
    @SerializedName("Templates") override val templates: List<ItemMetadataTemplate> = emptyList(),
) : ITemplatedItem {
    /**
     * Gson matches these constants to the JSON strings Time and Count.
     */
    enum class SeriesType { Time, Count }

    /**
     * Nothing is cached, so each read calls ProgramType.fromString again.
     */
    val programTypeEnum: ProgramType
        get() = ProgramType.fromString(programType)

    /** The value of [key] in the item's "Series" template. */
    fun getMetadataFromSeriesTemplate(key: String): String? =
        templates.firstOrNull { it.name == SERIES_TEMPLATE }?.valueOf(key)

    companion object {
        // The template name is matched exactly, case included, and only the first template with
        // this name is read.
        const val SERIES_TEMPLATE = "Series"
    }
}
