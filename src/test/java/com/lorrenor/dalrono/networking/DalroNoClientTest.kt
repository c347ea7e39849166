/*
 * Runs DalroNoClient against a JDK HttpServer on a loopback port. The server records each request
 * as method, path, App-Id header and body, and answers with the status and JSON held in the
 * mutable fields. EndpointStore is pointed at that server for each test and reset afterwards.
 */
package com.lorrenor.dalrono.networking

import app.dalrono.response.ApiErrorKind
import app.dalrono.response.Result2
import com.galrelor.connect.utils.EndpointStore
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class DalroNoClientTest {

    private lateinit var server: HttpServer
    private val requests = mutableListOf<String>()
    /**
     * A test changes these before its call; the default 201 with a cart body is the success case.
     */
    private var status = 201
    private var answer = """{"id":"cart-1","locationId":"loc-1","items":[]}"""

    @Before
    fun setUp() {
        // Port 0 picks a free port, and backlog 0 uses the system default.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            // One string per request, so tests can check it with startsWith and contains.
            requests += "${exchange.requestMethod} ${exchange.requestURI.path} ${exchange.requestHeaders.getFirst("App-Id")} $body"
            val bytes = answer.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The content length has to be sent before the body is written.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        EndpointStore.setBaseUrl("http://${server.address.hostString}:${server.address.port}")
    }

    @After
    fun tearDown() {
        EndpointStore.setBaseUrl(null)
        server.stop(0)
    }

    /**
     * The client gets fixed token strings and logging off, so no token server is involved.
     */
    private fun client() = DalroNoClient(createHttpClient("token", "refresh", HttpClientLogLevel.NONE))

    @Test
    fun createCartPostsTheLocationAndKeepsTheReturnedCart() = runBlocking {
        val client = client()
        val result = client.createCart("loc-1")
        assertTrue(result is Result2.Success)
        assertEquals("cart-1", client.lastCart?.id)
        val request = requests.single()
        // The POST goes to /dalrono/v1/carts, and the App-Id header is expected to start with
        // bma-android/.
        assertTrue(request, request.startsWith("POST /dalrono/v1/carts bma-android/"))
        assertTrue(request, request.contains("\"locationId\":\"loc-1\""))
    }

    @Test
    fun unauthorizedAnswerIsReportedAsUnauthorized() = runBlocking {
        status = 401
        answer = "{}"
        val result = client().createCart("loc-1")
        // A 401 comes back as Result2.Error(Unauthorized) rather than as a thrown exception.
        assertEquals(Result2.Error(ApiErrorKind.Unauthorized), result)
    }
}
