/*
 * Reads and writes cached gender options in the genderOptions table. getSortedGenderOptions
 * filters by site and sorts by a caller-given list of column and direction pairs.
 * insertGenderOptions maps domain entities with toEntity before handing them to upsertAll.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.RawQuery
import com.weldaza.fma.core.data.cache.entities.CachedGenderOption
import com.weldaza.fma.core.domain.GenderOptionEntity
import app.cache.mapping.toEntity

@Dao
abstract class GenderOptionsDao : BaseDao<CachedGenderOption>() {
    private val tableName = "genderOptions"

    @RawQuery(observedEntities = [CachedGenderOption::class])
    protected abstract suspend fun rawQueryGenderOptions(sql: BindArgsQuery): List<CachedGenderOption>

    suspend fun getSortedGenderOptions(
        siteId: Int,
        orderBy: List<Pair<String, Boolean>>
    ): List<CachedGenderOption> {
        val orderByClause = orderBy.toOrderByClause()
        // siteId goes in as a bound argument, and only the order clause is joined into the SQL
        // text.
        val query = BindArgsQuery(
            "SELECT * FROM $tableName WHERE site_id = ? $orderByClause",
            arrayOf<Any?>(siteId)
        )
        return rawQueryGenderOptions(query)
    }

    suspend fun insertGenderOptions(genderOptions: List<GenderOptionEntity>) {
        upsertAll(genderOptions.map { it.toEntity() })
    }
    companion object
}
