/*
 * Declares the catalogue writes. Each call stores a whole list of categories or of difficulties,
 * and a row whose primary key already exists is replaced.
 */
package com.galrelor.videoplayer.data.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import entities.Category
import entities.Difficulty

@Dao
interface CatalogDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategories(categories: List<Category>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDifficulties(difficulties: List<Difficulty>)
}
