/*
 * Caches service categories per gym in service_categories. ProgramSetting objects are mapped to
 * cached rows for writes, and reads return a Flow filtered by gym and sorted by the caller.
 * Deleting by gym uses a fixed @Query.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import com.weldaza.fma.core.data.cache.entities.CachedServiceCategory
import com.weldaza.fma.core.domain.ProgramSetting
import kotlinx.coroutines.flow.Flow
import app.cache.mapping.toEntity

@Dao
abstract class ServiceCategoryDao : BaseDao<CachedServiceCategory>() {
    private val tableName = "service_categories"

    @RawQuery(observedEntities = [CachedServiceCategory::class])
    protected abstract fun observeRawQuery(sql: BindArgsQuery): Flow<List<CachedServiceCategory>>

    fun observeServiceCategories(
        gymId: Long,
        orderBy: List<Pair<String, Boolean>>
    ): Flow<List<CachedServiceCategory>> {
        val orderByClause = orderBy.toOrderByClause()
        // gymId is bound as an argument, while the order clause is spliced into the SQL text.
        // Because CachedServiceCategory is listed as observed, Room re-runs the query and emits a
        // fresh list whenever that table changes.
        return observeRawQuery(
            BindArgsQuery(
                "SELECT * FROM $tableName WHERE gym_id = (?) $orderByClause",
                arrayOf(gymId)
            )
        )
    }

    suspend fun insertServiceCategories(categories: List<ProgramSetting>) {
        upsertAll(categories.map { it.toEntity() })
    }

    @Query("DELETE FROM service_categories WHERE gym_id = :gymId")
    abstract suspend fun deleteByGymId(gymId: Long)

    companion object
}
