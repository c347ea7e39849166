package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached pass (pricing option) of a client; dates are stored as formatted strings.
 */
@Entity(tableName = "passes")
data class PassEntity(
    @PrimaryKey
    @ColumnInfo(name = "id") val id: Int,
    @ColumnInfo(name = "product_id") val productId: Int,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "total_sessions") val totalSessions: Int,
    @ColumnInfo(name = "sessions_remaining") val sessionsRemaining: Int,
    @ColumnInfo(name = "is_active") val isActive: Boolean,
    @ColumnInfo(name = "expiration_date") val expirationDate: String,
    @ColumnInfo(name = "activated_date") val activatedDate: String,
    @ColumnInfo(name = "payment_date") val paymentDate: String,
    @ColumnInfo(name = "is_unlimited") val isUnlimited: Boolean,
    @ColumnInfo(name = "program_id") val programId: Int,
    @ColumnInfo(name = "program_type") val programType: String,
    @ColumnInfo(name = "site_name") val siteName: String,
    @ColumnInfo(name = "site_id") val siteId: Int,
    @ColumnInfo(name = "client_id") val clientId: Int,
    @ColumnInfo(name = "user_id") val userId: String,
) : TimestampedEntity()
