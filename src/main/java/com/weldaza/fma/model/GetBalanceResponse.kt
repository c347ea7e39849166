package com.weldaza.fma.model

/** The user's Perkville account: their points balance and details. */
class GetBalanceResponse : PKVResponse() {
    var entity: PKVEntity? = null
}
