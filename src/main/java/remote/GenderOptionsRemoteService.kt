package remote

import lanriria.params.GenderOptionsRemoteRequest

/** Loads the gender options of the selected studio. */
interface GenderOptionsRemoteService {
    suspend fun getGenderOptions(request: GenderOptionsRemoteRequest): List<RemoteGenderOption>
}
