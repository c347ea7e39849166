/*
 * Reads gym data from GymRepository. fetchGymInfo loads one gym's settings on demand, while invoke
 * turns a flow of gym ids into a flow of location info.
 */
package com.weldaza.fma.feature.location.domain.interactor

import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.core.domain.WapLocationInfoEntity
import app.datasource.FetchPolicy
import app.datasource.GymRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

class GetGymInfo(private val repository: GymRepository) : FlowUseCase<Flow<Long>, WapLocationInfoEntity> {

    /**
     * It is used to fetch the gym info for the given gym id.
     */
    suspend fun fetchGymInfo(param: Long, forceRefresh: Boolean = false): WapLocationInfoEntity {
        // The Long id is narrowed with toInt, and FetchPolicy.Cached is passed only when
        // forceRefresh is true, null otherwise.
        return repository.getGymSettings(
            param.toInt(),
            if (forceRefresh) FetchPolicy.Cached else null,
        )
    }

    override operator fun invoke(param: Flow<Long>?): Flow<WapLocationInfoEntity> {
        // flatMapLatest cancels the repository flow for an earlier id once a new id arrives; a
        // null param throws IllegalStateException.
        return param?.flatMapLatest { id ->
            repository.getLocation(id.toInt())
        } ?: throw IllegalStateException("param cannot be null")
    }
}
