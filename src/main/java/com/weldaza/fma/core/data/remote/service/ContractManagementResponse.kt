/*
 * Gson model for the contract-management link, which may be null or absent.
 */
package com.weldaza.fma.core.data.remote.service

import com.google.gson.annotations.SerializedName

data class ContractManagementResponse(
    @SerializedName("contractManagementLink") val contractManagementLink: String?
)
