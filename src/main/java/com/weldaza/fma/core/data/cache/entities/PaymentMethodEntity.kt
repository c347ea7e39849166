package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached payment method (card, account or gift card) of a client at a site.
 */
@Entity(tableName = "payment_method")
data class PaymentMethodEntity(
    @PrimaryKey
    @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "billing_info_id") val billingInfoId: Long,
    @ColumnInfo(name = "type") val type: String,
    @ColumnInfo(name = "credit_card_type") val creditCardType: String,
    @ColumnInfo(name = "credit_card_last_four_digits") val creditCardLastFourDigits: String,
    @ColumnInfo(name = "expiration_date") val expirationDate: String,
    @ColumnInfo(name = "gift_card_id") val giftCardId: String,
    @ColumnInfo(name = "balance") val balance: String,
    @ColumnInfo(name = "site_id") val siteId: Int,
    @ColumnInfo(name = "site_name") val siteName: String,
) : TimestampedEntity()
