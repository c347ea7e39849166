/*
 * Posts a GetEnrollments SOAP request built by LorreNorRequests to the server's class service and
 * parses the reply with GetEnrollmentsParser. Each test gets its own server.
 */
package requests

import app.credentials.SiteLocation
import app.lorrenor.xml.LorreNorRequests
import lorrenor.parsers.GetEnrollmentsParser
import lorrenor.parsers.XmlElementFinder
import java.io.StringReader
import java.util.Date
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/**
 * The Book tab's workshops (enrollments) as the XML API's GetEnrollments call lists them for
 * Sunrise Yoga Downtown (site 5720, location 1), against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class GetEnrollmentsTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Sends the request under the SOAPAction header for GetEnrollments, with the given program
     * ids. The reply is parsed from the parser's root tag, and its enrollment list is returned.
     */
    private fun enrollments(programIds: String) = OkHttpClient().newCall(
        Request.Builder().url(server.baseUrl().trimEnd('/') + "/api/xml/ClassService.asmx")
            .header("SOAPAction", "http://clients.galrelor.com/api/0_5/GetEnrollments")
            .post(LorreNorRequests.buildGetEnrollmentsRequest(object : SiteLocation {
                override val siteId = "5720"
                override val locationId = "1"
            }, LorreNorRequests.EnrollmentQuery(Date(), programIds)).toRequestBody("text/xml".toMediaType()))
            .build()
    ).execute().use {
        val parser = GetEnrollmentsParser.getInstance()
        XmlElementFinder.parseElement(StringReader(it.body!!.string()), parser.rootTagName, parser).enrollments
    }

    @Test
    fun theWorkshopsProgramListsItsComingEnrollment() {
        val workshops = enrollments("2")
        assertEquals(listOf("Handstand Workshop"), workshops.map { it.classDescription?.name })
        assertEquals("Leo Garcia", workshops.single().staff?.name)
        // Vinyasa Flow (class schedule 301) of the yoga program has a session to come as well.
        assertEquals(listOf(301, 302, 303), enrollments("1").mapNotNull { it.id }.sorted())
    }
}
