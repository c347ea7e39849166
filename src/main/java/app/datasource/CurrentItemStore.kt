/*
 * Holds one current SyncItem that can be observed as a Flow, read once, or replaced.
 */
package app.datasource

import kotlinx.coroutines.flow.Flow

interface CurrentItemStore {
    fun observeCurrent(): Flow<SyncItem?>
    suspend fun getCurrent(): SyncItem?
    fun setCurrent(item: SyncItem)
}
