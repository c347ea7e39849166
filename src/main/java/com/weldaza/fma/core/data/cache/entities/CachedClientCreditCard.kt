/*
 * Room entity caching a client's credit card details and billing address, with at most one card
 * per client and site because client_id and site_id together form the primary key.
 */
package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * A credit card associated to a client.
 *
 * Most of the properties here are nullable.
 */
@Entity(
    tableName = "client_credit_card",
    primaryKeys = ["client_id", "site_id"]
)
/**
 * Billing columns carry a billing_ prefix the property names drop; expiry month and year are
 * nullable strings.
 */
data class CachedClientCreditCard(
    @ColumnInfo(name = "site_id") val siteId: String,
    @ColumnInfo(name = "client_id") val clientId: String,
    @ColumnInfo(name = "card_type") val cardType: String?,
    @ColumnInfo(name = "last_four") val lastFour: String?,
    @ColumnInfo(name = "card_holder") val cardHolder: String?,
    @ColumnInfo(name = "exp_month") val expMonth: String?,
    @ColumnInfo(name = "exp_year") val expYear: String?,
    @ColumnInfo(name = "billing_address") val address: String?,
    @ColumnInfo(name = "billing_city") val city: String?,
    @ColumnInfo(name = "billing_state") val state: String?,
    @ColumnInfo(name = "billing_postal_code") val postalCode: String?,
) : TimestampedEntity() {

    companion object
}
