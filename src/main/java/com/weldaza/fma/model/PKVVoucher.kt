package com.weldaza.fma.model

import java.util.Date

/** A Perkville voucher: the perk it is for, where it can be used, its code and state. */
class PKVVoucher {
    var perkID: Long = 0
    var voucherStatus: String? = null
    var perkTitle: String? = null
    var externalCouponCode: String? = null
    var expireDate: Date? = null
    var voucherCode: String? = null
    var externalLocationID: String? = null
    var locationName: String? = null
    var finePrint: String? = null
    var pointsDeducted: Int = 0
    var locationID: Long = 0

    val isUnused: Boolean
        get() = STATUS_UNUSED.equals(voucherStatus, ignoreCase = true)

    companion object {
        const val STATUS_UNUSED = "unused"
    }
}
