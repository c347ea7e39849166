/*
 * Binds one CachedStaff into an INSERT OR IGNORE on the staff table, so a row that conflicts with
 * an existing one is skipped without an error. bind fills the fourteen placeholders in the column
 * order listed in the query.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.CachedStaff

internal class StaffInsertAdapter : EntityInsertAdapter<CachedStaff>() {
    override fun createQuery(): String = "INSERT OR IGNORE INTO `staff` (`id`,`site_id`,`name`,`first_name`,`last_name`,`email`,`image_url`,`gender`,`bio`,`sort_order`,`is_assistant`,`is_reservation_staff`,`is_appointment_staff`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: CachedStaff) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.siteId)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.firstName)
        statement.bindText(5, entity.lastName)
        statement.bindText(6, entity.email)
        statement.bindText(7, entity.imageUrl)
        statement.bindText(8, entity.gender)
        statement.bindText(9, entity.bio)
        statement.bindText(10, entity.sortOrder)
        // SQLite has no boolean type, so booleans are stored as 1 or 0; all three flags follow
        // this rule.
        statement.bindLong(11, if (entity.isAssistant) 1L else 0L)
        statement.bindLong(12, if (entity.isReservationStaff) 1L else 0L)
        statement.bindLong(13, if (entity.isAppointmentStaff) 1L else 0L)
        statement.bindLong(14, entity.timestamp)
    }
}
