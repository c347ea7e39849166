/*
 * Room DAO that stores user business links as FamilyAccountEntity rows in the user_business_link
 * table.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query
import com.weldaza.fma.core.data.cache.entities.FamilyAccountEntity
import com.weldaza.fma.feature.familyaccounts.domain.UserBusinessLink
import app.cache.mapping.toEntity

@Dao
abstract class UserBusinessLinkDao : BaseDao<FamilyAccountEntity>() {

    private val tableName = "user_business_link"

    /**
     * Converts the domain link with toEntity and hands it to BaseDao's upsert.
     */
    suspend fun insertBusinessLink(businessLink: UserBusinessLink) {
        upsert(businessLink.toEntity())
    }

    /**
     * A null userId compares as SQL NULL, which matches no row, so the result is then null.
     */
    @Query("SELECT * FROM user_business_link WHERE id = :userId AND site_id = :siteId")
    public abstract suspend fun findByUserAndSite(userId: String?, siteId: Long): FamilyAccountEntity?

    companion object
}
