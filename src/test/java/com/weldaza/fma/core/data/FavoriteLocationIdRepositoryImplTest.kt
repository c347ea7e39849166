/*
 * Runs FavoriteLocationIdRepositoryImpl on an in-memory Room BmaDatabase under Robolectric,
 * checking that saving overlapping id lists keeps each id once and that delete removes by id.
 */
package com.weldaza.fma.core.data

import androidx.room.Room
import com.weldaza.fma.core.data.cache.BmaDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FavoriteLocationIdRepositoryImplTest {

    /**
     * The database is in memory, so each test instance starts empty and nothing is written to
     * disk.
     */
    private val database = Room.inMemoryDatabaseBuilder(
        RuntimeEnvironment.getApplication(),
        BmaDatabase::class.java,
    ).build()

    private val repository = FavoriteLocationIdRepositoryImpl(database.favoriteWapLocationDao())

    @After
    fun close() = database.close()

    @Test
    fun favoriteLocationsAreKeptOnceEachAndRemovedById() = runBlocking {
        repository.saveFavoriteLocationIds(listOf(11L, 12L))
        repository.saveFavoriteLocationIds(listOf(12L, 13L))
        repository.deleteFavoriteLocationId(11L)

        // Id 12 was saved twice but appears once; the list is sorted because read order is not
        // part of the check.
        assertEquals(listOf(12L, 13L), repository.getFavoriteLocationIdsSuspend().sorted())
    }
}
