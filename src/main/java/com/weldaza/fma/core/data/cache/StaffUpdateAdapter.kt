/*
 * Rewrites one staff row from a CachedStaff, matching it by id and site_id together; OR IGNORE
 * skips the update without an error when it would break a constraint.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.CachedStaff

internal class StaffUpdateAdapter : EntityDeleteOrUpdateAdapter<CachedStaff>() {
    /**
     * The fourteen SET placeholders and two WHERE placeholders must line up with the sixteen bind
     * calls below.
     */
    override fun createQuery(): String = "UPDATE OR IGNORE `staff` SET `id` = ?,`site_id` = ?,`name` = ?,`first_name` = ?,`last_name` = ?,`email` = ?,`image_url` = ?,`gender` = ?,`bio` = ?,`sort_order` = ?,`is_assistant` = ?,`is_reservation_staff` = ?,`is_appointment_staff` = ?,`timestamp` = ? WHERE `id` = ? AND `site_id` = ?"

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
        statement.bindLong(11, if (entity.isAssistant) 1L else 0L)
        statement.bindLong(12, if (entity.isReservationStaff) 1L else 0L)
        statement.bindLong(13, if (entity.isAppointmentStaff) 1L else 0L)
        statement.bindLong(14, entity.timestamp)
        // The key is bound from the same entity as the SET values. For id 7 in site "a" this gives
        // SET id = 7, site_id = 'a' ... WHERE id = 7 AND site_id = 'a', so the key itself never
        // changes.
        statement.bindLong(15, entity.id)
        statement.bindText(16, entity.siteId)
    }
}
