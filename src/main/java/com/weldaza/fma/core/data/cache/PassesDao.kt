/*
 * Room DAO for cached passes. It writes domain passes as rows for one user, replaces the rows of
 * one active state in a single transaction, and observes a filtered, sorted page as a flow. Writes
 * go through storeUserPasses, which maps each pass and then upserts the result.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction

import app.cache.mapping.toEntity

import com.weldaza.fma.core.data.cache.entities.PassEntity

import kotlinx.coroutines.flow.Flow

@Dao
abstract class PassesDao : BaseDao<PassEntity>() {
    private val tableName = "passes"

    // Replaces the user's passes of the given active state within one transaction.
    @Transaction
    open suspend fun purgeAndStoreUserPasses(userId: String, passes: List<com.weldaza.fma.core.domain.PassEntity>, active: Boolean) {
        // Deleting first removes passes that were not passed in this time. The transaction keeps
        // observers from seeing the emptied intermediate state.
        deleteByUserAndActive(userId, active)
        storeUserPasses(userId, passes)
    }

    /**
     * observedEntities makes Room rerun the query and emit again whenever the passes table
     * changes.
     */
    @RawQuery(observedEntities = [PassEntity::class])
    protected abstract fun observeRawQuery(sql: RawSqlQuery): Flow<List<PassEntity>>

    fun observeActivePasses(
        userId: String,
        isActive: Boolean,
        orderBy: List<Pair<String, Boolean>>,
        limit: Int,
        offset: Int
    ) : Flow<List<PassEntity>> {
        // The arguments bind to the four placeholders in order. The ORDER BY text is joined into
        // the SQL rather than bound.
        return observeRawQuery(
            RawSqlQuery(
                "SELECT * FROM passes WHERE user_id = (?) AND is_active = (?) " + orderBy.toOrderByClause() +
                    " LIMIT (?) OFFSET (?)",
                arrayOf(userId, isActive, limit, offset)
            ),
        )
    }

    suspend fun storeUserPasses(userId: String, passes: List<com.weldaza.fma.core.domain.PassEntity>) {
        val passEntities = passes.map { it.toEntity(userId) }
        upsertAll(passEntities)
    }

    @Query("DELETE FROM passes WHERE user_id = :userId AND is_active = :active")
    abstract suspend fun deleteByUserAndActive(userId: String, active: Boolean)

    /**
     * Clears the rows of every user, not just one.
     */
    @Query("DELETE FROM passes")
    abstract suspend fun deleteAll()

    companion object
}
