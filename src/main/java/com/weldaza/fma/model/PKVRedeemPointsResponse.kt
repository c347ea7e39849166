package com.weldaza.fma.model

/** Perkville's answer to redeeming points for a perk: the vouchers issued and the points left. */
class PKVRedeemPointsResponse : PKVResponse() {
    var expanded: List<PKVVoucher>? = null
    var balance: Int = 0
}
