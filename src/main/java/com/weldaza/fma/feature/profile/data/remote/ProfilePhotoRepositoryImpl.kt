/*
 * Fetches the client record for a site and turns its photo URL into a Uri, falling back to
 * Uri.EMPTY.
 */
package com.weldaza.fma.feature.profile.data.remote

import android.net.Uri
import api.profile.ProfilePhotoRepository
import service.ClientsService
import lanriria.params.ClientRequest
import com.weldaza.fma.core.domain.NumericValue

internal class ProfilePhotoRepositoryImpl(
    private val clientsService: ClientsService
) : ProfilePhotoRepository {
    override suspend fun fetchUri(siteId: NumericValue): Uri {
        return try {
            val clientRequest = ClientRequest(siteId.toLong(), false, false)
            val response = clientsService.getClient(clientRequest)
            response?.photoURL?.let { Uri.parse(it) } ?: Uri.EMPTY
        } catch (e: Exception) {
            Uri.EMPTY
        }
    }
}
