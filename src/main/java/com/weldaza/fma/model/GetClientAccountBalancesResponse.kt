package com.weldaza.fma.model

/** The XML API's answer to GetClientAccountBalances: the client with their account balance. */
class GetClientAccountBalancesResponse : BaseLorreNorResponse() {
    var client: Client? = null
}
