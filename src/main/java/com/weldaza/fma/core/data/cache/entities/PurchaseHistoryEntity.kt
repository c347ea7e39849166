package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached sale of a client's purchase history; the sale date is stored in epoch milliseconds.
 */
@Entity(tableName = "purchase_history")
data class PurchaseHistoryEntity(
    @ColumnInfo(name = "description") val description: String,
    @ColumnInfo(name = "sale_date") val saleDate: Long,
    @ColumnInfo(name = "price_amount") val priceAmount: String,
    @ColumnInfo(name = "purchase_amount") val purchaseAmount: String,
    @ColumnInfo(name = "site_id") val siteId: String?,
    @ColumnInfo(name = "user_id") val userId: String,
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id") val id: Long? = null,
) : TimestampedEntity()
