/*
 * Declares the Room database at schema version 1, with blocked reviews as its only entity, and
 * exposes that entity's DAO.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Database
import androidx.room.RoomDatabase
import com.weldaza.fma.core.data.cache.entities.CachedBlockedReview

@Database(
    entities = [
        CachedBlockedReview::class,
    ],
    version = 1,
)
public abstract class PersistentBmaDatabase : RoomDatabase() {
    public abstract fun getBlockedReviewDao(): BlockedReviewDao
}
