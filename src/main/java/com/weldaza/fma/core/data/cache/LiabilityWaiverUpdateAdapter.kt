/*
 * Supplies the update SQL and binding for liability waiver agreement rows, matching a row only
 * when both id and site_id equal the entity's values.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.CachedLiabilityWaiverAgreementState

class LiabilityWaiverUpdateAdapter internal constructor() : EntityDeleteOrUpdateAdapter<CachedLiabilityWaiverAgreementState>() {
    protected override fun createQuery(): String = "UPDATE OR IGNORE `liability_waiver_agreement_state` SET `id` = ?,`site_id` = ?,`timestamp` = ? WHERE `id` = ? AND `site_id` = ?"

    protected override fun bind(
        statement: SQLiteStatement,
        entity: CachedLiabilityWaiverAgreementState
    ) {
        // Parameters 1 to 3 are the SET values and 4 to 5 the WHERE keys, all from one entity, so
        // id and site_id keep their values and in effect only timestamp changes.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.siteId)
        statement.bindLong(3, entity.timestamp)
        statement.bindText(4, entity.id)
        statement.bindText(5, entity.siteId)
    }
}
