package com.weldaza.fma.model

/** What every Perkville answer carries: its status ("success" or an error), links and errors. */
open class PKVResponse {
    var status: String? = null
    var links: List<String>? = null
    var errors: List<PKVErrorCode>? = null

    val isSuccess: Boolean
        get() = STATUS_SUCCESS.equals(status, ignoreCase = true)

    val isFailure: Boolean
        get() = !isSuccess

    companion object {
        const val STATUS_SUCCESS = "success"
    }
}
