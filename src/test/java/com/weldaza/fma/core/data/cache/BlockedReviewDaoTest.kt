/*
 * Checks that the blocked-review DAO, on an in-memory Room database, returns blocked review ids as
 * text for one site and location pair only.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Room
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BlockedReviewDaoTest {

    private val database = Room.inMemoryDatabaseBuilder(
        RuntimeEnvironment.getApplication(),
        PersistentBmaDatabase::class.java,
    ).build()

    @After
    fun close() = database.close()

    @Test
    fun blockedReviewIsStoredAndReadBackForItsSiteAndLocationOnly() = runBlocking {
        val dao = database.getBlockedReviewDao()
        dao.blockReview(42L, 5L, "3")
        // Blocking the same review twice must still yield a single "42", so a repeated block adds
        // no second id.
        dao.blockReview(42L, 5L, "3")
        // Same location "3" but site 6, so this block must not appear in site 5's result.
        dao.blockReview(7L, 6L, "3")

        assertEquals(listOf("42"), dao.getBlockedReviewIds("5", "3"))
        assertEquals(emptyList<String>(), dao.getBlockedReviewIds("5", "4"))
    }
}
