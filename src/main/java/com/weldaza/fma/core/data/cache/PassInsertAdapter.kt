/*
 * Builds the SQL used to add rows to the `passes` table and fills in its 17 placeholders from one
 * PassEntity. Room calls createQuery for the statement text and then bind for each entity it
 * inserts. Because the statement is INSERT OR IGNORE, a row that breaks a constraint is skipped
 * silently rather than raising an error.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.weldaza.fma.core.data.cache.entities.PassEntity

internal class PassInsertAdapter : EntityInsertAdapter<PassEntity>() {
    /**
     * Column order here must match the bind indices below, with position 1 for `id` through
     * position 17 for `timestamp`.
     */
    protected override fun createQuery(): String =
        "INSERT OR IGNORE INTO `passes` (`id`,`product_id`,`name`,`total_sessions`,`sessions_remaining`,`is_active`,`expiration_date`,`activated_date`,`payment_date`,`is_unlimited`,`program_id`,`program_type`,`site_name`,`site_id`,`client_id`,`user_id`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: PassEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.productId.toLong())
        statement.bindText(3, entity.name)
        statement.bindLong(4, entity.totalSessions.toLong())
        statement.bindLong(5, entity.sessionsRemaining.toLong())
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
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
        // The timestamp is already a Long, so it is bound with no conversion.
        statement.bindLong(17, entity.timestamp)
    }
}
