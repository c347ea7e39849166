/*
 * Declares the Room DAO for liability waiver agreement state, adding nothing beyond what BaseDao
 * provides.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import com.weldaza.fma.core.data.cache.entities.CachedLiabilityWaiverAgreementState

@Dao
abstract class LiabilityWaiverDao : BaseDao<CachedLiabilityWaiverAgreementState>() {
    private val tableName = "liability_waiver_agreement_state"

    companion object
}
