package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query

import com.weldaza.fma.core.data.cache.entities.CachedConnectUserProfile
import com.weldaza.fma.core.domain.ConnectUserProfile

import app.cache.mapping.toEntity

import kotlinx.coroutines.flow.Flow

@Dao
abstract class UserDao: BaseDao<CachedConnectUserProfile>() {
    private val tableName = "user"

    /**
     * The profile is mapped to its cached entity before the write.
     */
    suspend fun insertUser(connectUser: ConnectUserProfile) {
        upsert(connectUser.toEntity())
    }

    /**
     * Returns a [CachedConnectUserProfile] if it is present in the Room database. Null otherwise.
     */
    @Query("SELECT * FROM user WHERE identity_user_id = :identityUserId LIMIT 1")
    abstract suspend fun getUser(identityUserId: String): CachedConnectUserProfile?

    /**
     * Returns a [CachedConnectUserProfile] as a [Flow]. Will emit again when the user changes
     */
    @Query("SELECT * FROM user WHERE identity_user_id = :identityUserId LIMIT 1")
    abstract fun observeUser(identityUserId: String): Flow<CachedConnectUserProfile?>

    /**
     * Deletes all user records.
     */
    @Query("DELETE FROM user")
    abstract suspend fun deleteAllUsers(): Int

    companion object
}
