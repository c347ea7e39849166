/*
 * Builds a ContractUri for contract management by asking the remote service for a link, using the
 * owner code and the selected location's subscriber id. The returned link string is parsed into a
 * Uri. Errors never escape, apart from coroutine cancellation.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import android.net.Uri
import kotlin.coroutines.cancellation.CancellationException
import app.core.usecase.UnitIntegerUseCase
import com.weldaza.fma.core.data.remote.service.ContractManagementApi
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId

class GetContractManagementUri(
    private val contractManagementService: ContractManagementApi,
    private val ownerId: UnitIntegerUseCase,
    private val siteId: GetSelectedLocationSubscriberId,
) : SuspendUseCase<Unit, ContractUri> {

    override suspend fun invoke(param: Unit?): ContractUri {
        // Any failure while fetching the link yields an empty Uri
        return try {
            val ownerCode = ownerId()
            val currentSiteId = siteId.getSubscriberId()
            // A null link in the response also gives Uri.EMPTY, so callers see the same result for
            // a missing link as for a failed request.
            ContractUri(
                contractManagementService.getContractManagementLink(ownerCode, currentSiteId.rawValue)
                    .contractManagementLink?.let { Uri.parse(it) } ?: Uri.EMPTY
            )
        } catch (e: CancellationException) {
            // Rethrown before the generic Exception catch so that coroutine cancellation still
            // propagates instead of becoming an empty Uri.
            throw e
        } catch (e: Exception) {
            ContractUri(Uri.EMPTY)
        }
    }
}
