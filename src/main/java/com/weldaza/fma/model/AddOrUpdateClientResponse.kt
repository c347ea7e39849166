package com.weldaza.fma.model

/** The XML API's answer to AddOrUpdateClients: the client as the server stored it, if any. */
class AddOrUpdateClientResponse : BaseLorreNorResponse() {
    var client: Client? = null
}
