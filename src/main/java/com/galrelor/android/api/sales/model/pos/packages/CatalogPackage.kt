package com.galrelor.android.api.sales.model.pos.packages

import androidx.annotation.Keep
import com.galrelor.android.api.sales.model.pos.ITemplatedItem
import com.galrelor.android.api.sales.model.pos.Pricing
import com.galrelor.android.api.sales.model.pos.catalog.ItemMetadataTemplate
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.catalog.ContractItemMetadataTemplate
import com.galrelor.android.api.sales.model.pos.catalog.ItemRule
import com.google.gson.annotations.SerializedName

/** A package (bundle or contract) of catalog items. */
@Keep
data class CatalogPackage(
    @SerializedName("Id") val id: String = "",
    @SerializedName("Name") val name: String = "",
    @SerializedName("Items") val items: List<CatalogItem> = emptyList(),
    @SerializedName("Pricing") val pricing: Pricing = Pricing(),
    @SerializedName("IsContract") val isContract: Boolean = false,
    @SerializedName("ContractTemplate") val contractTemplate: ContractItemMetadataTemplate? = null,
    @SerializedName("Rules") val rules: Array<ItemRule> = emptyArray(),
    @SerializedName("Templates") override val templates: List<ItemMetadataTemplate> = emptyList(),
) : ITemplatedItem
