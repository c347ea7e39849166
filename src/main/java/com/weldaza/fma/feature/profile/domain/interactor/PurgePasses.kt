/*
 * Clears the cached passes by calling deleteAll on the passes DAO, as a use case that takes no
 * input and returns nothing.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.data.cache.PassesDao
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.core.functional.DispatcherProvider
import kotlinx.coroutines.withContext

class PurgePasses(
    private val cachedPassesRepository: PassesDao,
    private val dispatchers: DispatcherProvider,
) : UseCase<Unit, Unit> {

    override suspend operator fun invoke(param: Unit?) {
        // The delete runs on the I/O dispatcher, and invoke suspends the caller until it returns.
        withContext(dispatchers.ioDispatcher) {
            cachedPassesRepository.deleteAll()
        }
    }
}
