/*
 * Maps each environment to the base URL string of the clients API.
 */
package com.galrelor.android.api.clients.api

enum class MbClientsEndPoint(val mbClientsEndPoint: String) {
    STAGING("https://staging.api.example/clients"),
    PRODUCTION("https://api.example/clients")
}
