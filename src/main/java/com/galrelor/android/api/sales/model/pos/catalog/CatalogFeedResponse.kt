package com.galrelor.android.api.sales.model.pos.catalog

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import dateformat.DateFormats
import java.util.Date

/** One page of a catalog feed. */
@Keep
data class CatalogFeedResponse(
    @SerializedName("CatalogFeedId") var catalogFeedId: String? = null,
    @SerializedName("ExpirationDate") var expirationDate: String? = null,
    @SerializedName("Skip") val skip: Int = 0,
    @SerializedName("Top") val top: Int = 0,
    @SerializedName("Items") val items: List<CatalogItemOrPackageContainer> = emptyList(),
    @SerializedName("Pending") val pending: Boolean = false,
) {
    /** The server is still putting the feed together: the page is to be asked for again. */
    fun requestPending(): Boolean = pending

    /** The feed expires [expiresIn] seconds from now, [marginSeconds] early so no page is asked for at its last moment. */
    fun setExpirationTime(expiresIn: Int?, marginSeconds: Int) {
        expirationDate = expiresIn?.let { DateFormats.ISO_DATETIME_FORMAT.format(Date(System.currentTimeMillis() + (it - marginSeconds) * 1000L)) }
    }
}
