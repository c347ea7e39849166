package com.weldaza.fma.model

/** The XML API's answer to GetClients: the signed-in client at the site, if any. */
class GetClientsResponse : BaseLorreNorResponse() {
    var client: Client? = null
}
