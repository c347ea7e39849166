/*
 * Saves, reads and deletes the ids of the user's favourite locations.
 */
package app.datasource


interface FavoriteLocationIdRepository {
    suspend fun saveFavoriteLocationIds(ids: List<Long>)
    suspend fun getFavoriteLocationIdsSuspend(): List<Long>
    suspend fun deleteFavoriteLocationId(id: Long)
}
