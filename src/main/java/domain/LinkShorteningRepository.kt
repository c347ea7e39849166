package domain

import kotlinx.coroutines.flow.Flow

/**
 * Turns a long share link into a short one.
 */
interface LinkShorteningRepository {
    fun shortenLink(longUrl: String): Flow<String>
}
