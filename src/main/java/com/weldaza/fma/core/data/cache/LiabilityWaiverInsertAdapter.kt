/*
 * Supplies the insert SQL and parameter binding for liability waiver agreement rows;
 * LiabilityWaiverAgreementDao runs it.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.weldaza.fma.core.data.cache.entities.CachedLiabilityWaiverAgreementState

class LiabilityWaiverInsertAdapter internal constructor() : EntityInsertAdapter<CachedLiabilityWaiverAgreementState>() {
    /**
     * OR IGNORE leaves a row that conflicts with a table constraint untouched instead of
     * overwriting it.
     */
    protected override fun createQuery() = "INSERT OR IGNORE INTO `liability_waiver_agreement_state` (`id`,`site_id`,`timestamp`) VALUES (?,?,?)"

    protected override fun bind(
        statement: SQLiteStatement,
        entity: CachedLiabilityWaiverAgreementState
    ) {
        // Positions follow the column list above; the site id is bound as text.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.siteId)
        statement.bindLong(3, entity.timestamp)
    }
}
