/*
 * A generic store: saving an entity of type T returns a SelectGymParam.
 */
package app.datasource

import requestparams.SelectGymParam

interface EntityStore<T> {
    suspend fun save(entity: T): SelectGymParam
}
