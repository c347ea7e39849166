package com.weldaza.fma.model

/** The user's Perkville vouchers. */
class PKVGetVouchersResponse : PKVResponse() {
    var expanded: List<PKVVoucher>? = null
}
