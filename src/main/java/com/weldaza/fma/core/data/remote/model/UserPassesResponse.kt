package com.weldaza.fma.core.data.remote.model

/** The passes [service.UserPassesService] answers. */
data class UserPassesResponse(
    val data: List<Pass>,
)
