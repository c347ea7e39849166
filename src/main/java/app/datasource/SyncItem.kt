/*
 * An item with an id whose suspend refresh yields a SelectGymParam.
 */
package app.datasource

import requestparams.SelectGymParam

interface SyncItem {
    val id: String
    suspend fun refresh(): SelectGymParam
}
