/*
 * Looks up an owner record in the gym repository, using the given id or, when the param is null,
 * the id that getOwnerId returns.
 */
package com.weldaza.fma.feature.location.domain.interactor

import app.core.usecase.UnitIntegerUseCase
import app.datasource.GymRepository
import com.weldaza.fma.core.domain.CheckUserEntity
import com.weldaza.fma.core.domain.UseCase

class GetLocationById(private val repository: GymRepository, private val getOwnerId: UnitIntegerUseCase) : UseCase<Long?, CheckUserEntity> {
    override suspend fun invoke(param: Long?): CheckUserEntity {
        val id = param ?: getOwnerId()
        return repository.getOwner(id.toInt())
    }
}
