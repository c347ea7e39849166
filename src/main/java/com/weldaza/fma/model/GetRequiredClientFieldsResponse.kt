package com.weldaza.fma.model

/** The XML API's answer to GetRequiredClientFields: the names of the fields a new client must fill in. */
class GetRequiredClientFieldsResponse : BaseLorreNorResponse() {
    var requiredClientFields: List<String>? = null
}
