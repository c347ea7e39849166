/*
 * Room access to the user_site table: it streams all rows as a Flow, deletes every row, and stores
 * account references as entities.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query
import com.weldaza.fma.core.data.cache.entities.UserSiteEntity
import com.weldaza.fma.core.domain.AccountReference
import app.cache.mapping.toEntity
import kotlinx.coroutines.flow.Flow

/**
 * Data access for the [UserSiteEntity] class.
 */
@Dao
abstract class UserSiteDao : BaseDao<UserSiteEntity>() {

    private val tableName: String = "user_site"

    @Query("SELECT * FROM user_site")
    abstract fun observeUserSites(): Flow<List<UserSiteEntity>>

    suspend fun insertUserSites(userSites: List<AccountReference>) {
        // Each AccountReference is mapped by toEntity, and the list goes to upsertAll in one call.
        upsertAll(userSites.map { it.toEntity() })
    }

    @Query("DELETE FROM user_site")
    abstract suspend fun deleteAllUserSites()

    companion object
}
