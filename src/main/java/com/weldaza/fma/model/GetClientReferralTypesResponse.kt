package com.weldaza.fma.model

/** The XML API's answer to GetClientReferralTypes: the studio's "referred by" choices. */
class GetClientReferralTypesResponse : BaseLorreNorResponse() {
    var clientReferralTypes: List<String>? = null
}
