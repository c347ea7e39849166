/*
 * Implements the catalogue writes with insert adapters taken from CategoryDao_Impl and
 * DifficultyDao_Impl, each created once per DAO instance. Each call runs as a write inside one
 * transaction, so a list is stored whole or, if an insert fails, not at all.
 */
package com.galrelor.videoplayer.data.cache

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import entities.Category
import entities.Difficulty

class CatalogDao_Impl(private val __db: RoomDatabase) : CatalogDao {
    private val __insertAdapterOfCategory = CategoryDao_Impl.InsertReplaceAdapter()

    private val __insertAdapterOfDifficulty = DifficultyDao_Impl.InsertReplaceAdapter()

    override suspend fun insertCategories(categories: List<Category>): Unit =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfCategory.insert(_connection, categories)
        }

    override suspend fun insertDifficulties(difficulties: List<Difficulty>): Unit =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfDifficulty.insert(_connection, difficulties)
        }
}
