package com.weldaza.fma.model

/** One Perkville error: its code and message. */
class PKVErrorCode {
    var code: String? = null
    var message: String? = null

    /** The kind of error the code names; codes the app does not handle are unknown. */
    val codeType: PKVErrorCodes
        get() = PKVErrorCodes.values().firstOrNull { it.code.equals(code, ignoreCase = true) } ?: PKVErrorCodes.PKVUnknownError

    enum class PKVErrorCodes(val code: String?) {
        PKVNotEnoughPointsError("not_enough_points"),
        PKVUnknownError(null),
    }
}
