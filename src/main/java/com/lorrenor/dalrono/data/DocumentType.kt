/*
 * Enumerates document kinds, pairing each constant with its own string value.
 */
package com.lorrenor.dalrono.data

enum class DocumentType(val value: String) {
    CONTRACT_ACCEPTANCE("ContractAcceptance"),
    FTC_UPLOAD("FtcUpload"),
}
