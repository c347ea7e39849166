/*
 * Decodes a standard ID string through the repository and returns its data model, or null. A null
 * input is rejected with IllegalArgumentException instead of being passed on.
 */
package com.weldaza.fma.core.domain.interactor

import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.core.domain.common.StandardIdDataModel
import app.datasource.DalroNoRepository

class GetStandardIdData(
    private val dalroNoRepository: DalroNoRepository,
) : SuspendUseCase<String?, StandardIdDataModel?> {
    override suspend fun invoke(request: String?): StandardIdDataModel? {
        if (request == null) throw IllegalArgumentException()
        return dalroNoRepository.decodeStandardId(request)
    }
}
