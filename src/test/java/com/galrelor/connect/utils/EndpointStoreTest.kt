/*
 * Checks that EndpointStore's base URL override moves every service URL of the selected endpoint
 * onto one host, each under its own path, and that without the override the production services
 * keep separate hosts.
 */
package com.galrelor.connect.utils

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class EndpointStoreTest {

    @After
    fun tearDown() {
        EndpointStore.setBaseUrl(null)
        EndpointStore.setEndpoint(Endpoint.PRODUCTION)
    }

    @Test
    fun baseUrlPointsEveryServiceOfTheSelectedEndpointAtOneHost() {
        EndpointStore.setEndpoint(Endpoint.DEVELOPMENT)
        EndpointStore.setBaseUrl("http://localhost:8080/")
        // EndpointUtils reads the same store, so it returns the endpoint selected above.
        val endpoint = EndpointUtils.getEndpoint()
        assertEquals(Endpoint.DEVELOPMENT, endpoint)
        assertEquals("http://localhost:8080/identity/", endpoint.auth)
        assertEquals("http://localhost:8080/connect/", endpoint.connect)
        assertEquals("http://localhost:8080/identity/connect/token", endpoint.clientConfiguration.tokenGrantUrl)
        assertEquals("http://localhost:8080/api/rest/user/sites", EndpointUtils.getUserSitesUrl())
    }

    @Test
    fun withoutBaseUrlEachServiceHasItsOwnHost() {
        assertTrue(Endpoint.PRODUCTION.auth.startsWith("https://identity."))
        assertTrue(Endpoint.PRODUCTION.gateway.startsWith("https://gateway."))
    }
}
