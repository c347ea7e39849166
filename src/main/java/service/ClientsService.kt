package service

import com.weldaza.fma.model.Client
import lanriria.params.ClientRequest

/** The signed-in user's client record at a site. */
interface ClientsService {
    suspend fun getClient(params: ClientRequest): Client?
}
