/*
 * Builds the SQL that rewrites an existing `passes` row from a PassEntity, using the row's id to
 * find it. Room calls createQuery for the statement text and bind for each entity. Indices 1 to 17
 * fill the SET columns in the same order as the insert adapter, and index 18 fills the WHERE
 * clause. Because the statement is UPDATE OR IGNORE, a change that breaks a constraint is skipped
 * rather than raising an error.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.weldaza.fma.core.data.cache.entities.PassEntity

internal class PassUpdateAdapter : EntityDeleteOrUpdateAdapter<PassEntity>() {
    /**
     * The statement has 18 placeholders: 17 for SET and one for WHERE `id`.
     */
    protected override fun createQuery(): String =
        "UPDATE OR IGNORE `passes` SET `id` = ?,`product_id` = ?,`name` = ?,`total_sessions` = ?,`sessions_remaining` = ?,`is_active` = ?,`expiration_date` = ?,`activated_date` = ?,`payment_date` = ?,`is_unlimited` = ?,`program_id` = ?,`program_type` = ?,`site_name` = ?,`site_id` = ?,`client_id` = ?,`user_id` = ?,`timestamp` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: PassEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.productId.toLong())
        statement.bindText(3, entity.name)
        statement.bindLong(4, entity.totalSessions.toLong())
        statement.bindLong(5, entity.sessionsRemaining.toLong())
        // Booleans are stored as 1 for true and 0 for false.
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        statement.bindText(7, entity.expirationDate)
        statement.bindText(8, entity.activatedDate)
        statement.bindText(9, entity.paymentDate)
        val _tmp_1: Int = if (entity.isUnlimited) 1 else 0
        statement.bindLong(10, _tmp_1.toLong())
        statement.bindLong(11, entity.programId.toLong())
        statement.bindText(12, entity.programType)
        statement.bindText(13, entity.siteName)
        statement.bindLong(14, entity.siteId.toLong())
        statement.bindLong(15, entity.clientId.toLong())
        statement.bindText(16, entity.userId)
        statement.bindLong(17, entity.timestamp)
        // The id is bound a second time for the WHERE clause. For id 5, this gives SET `id` = 5 …
        // WHERE `id` = 5, so the row keeps its id.
        statement.bindLong(18, entity.id.toLong())
    }
}
