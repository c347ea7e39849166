/*
 * Stores liability waiver agreement states through Room's connection API, delegating SQL text and
 * parameter binding to the separate insert and update adapter classes. Both insert and update open
 * a write transaction with performSuspending and pass its connection to the adapter, which
 * prepares its statement and binds the entity.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import com.weldaza.fma.core.data.cache.entities.CachedLiabilityWaiverAgreementState
import kotlin.reflect.KClass

class LiabilityWaiverAgreementDao(private val database: RoomDatabase) : LiabilityWaiverDao() {

    private val insertAdapter: EntityInsertAdapter<CachedLiabilityWaiverAgreementState> =
        LiabilityWaiverInsertAdapter()

    private val updateAdapter: EntityDeleteOrUpdateAdapter<CachedLiabilityWaiverAgreementState> =
        LiabilityWaiverUpdateAdapter()

    /**
     * Returns the new row id, or -1 when INSERT OR IGNORE skipped the row.
     */
    override suspend fun insert(obj: CachedLiabilityWaiverAgreementState): Long =
        performSuspending(database, false, true) { connection ->
            insertAdapter.insertAndReturnId(connection, obj)
        }

    /**
     * Returns the number of rows changed, 0 when no row matches both id and site id.
     */
    override suspend fun update(obj: CachedLiabilityWaiverAgreementState): Int =
        performSuspending(database, false, true) { connection ->
            updateAdapter.handle(connection, obj)
        }

    /**
     * Always an empty list.
     */
    companion object {
        public val emptyTypes: List<KClass<*>>
            public get() = listOf()
    }
}
