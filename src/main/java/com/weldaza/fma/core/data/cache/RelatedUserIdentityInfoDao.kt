package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query
import app.cache.mapping.toEntities
import com.weldaza.fma.core.data.cache.entities.ClientEntity
import com.weldaza.fma.feature.profile.domain.User

@Dao
abstract class RelatedUserIdentityInfoDao : BaseDao<ClientEntity>() {
    private val tableName = TABLE_NAME

    /**
     * Inserts or updates a list of cached related user identity info items in the local cache.
     *
     * @param relatedUsers The list of related users to cache, containing related user information.
     */
    suspend fun insertRelatedUsers(relatedUsers: List<User.RelatedUser>) {
        // toEntities turns the related users into ClientEntity rows, which are stored in one
        // upsertAll call.
        upsertAll(relatedUsers.toEntities())
    }

    /**
     * Removes all cached related users from the local cache.
     */
    @Query("DELETE FROM $TABLE_NAME")
    abstract suspend fun deleteAll(): Int

    /**
     * Retrieves all cached related users.
     *
     * @return The list of related users identity, or an empty list if no items are found.
     */
    @Query("SELECT * FROM $TABLE_NAME")
    abstract suspend fun getAll(): List<ClientEntity>

    companion object {
        // This must be a compile-time constant because the @Query strings embed it. It names the
        // ClientEntity table used here.
        private const val TABLE_NAME = "related_user_identity_info"
    }
}
