package com.galrelor.syrenix.api

import com.galrelor.connect.utils.EndpointStore

/** The Pick-a-Spot service: its environments and their base URLs. */
object SyreNixApi {
    enum class Environment(private val domain: String) {
        STAGING("int.service.example"),
        PROD("service.example");

        /** "https://pickaspot.<domain>/", or "<baseUrl>/pickaspot/" while an endpoint base URL is set. */
        val baseUrl: String get() = EndpointStore.baseUrlFor("pickaspot", domain)
    }
}
