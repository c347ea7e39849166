package requests

import app.lorrenor.xml.LorreNorRequests
import com.android.volley.Response
import com.weldaza.fma.Application
import com.weldaza.fma.model.GetEnrollmentsResponse
import java.util.Date
import lorrenor.parsers.GetEnrollmentsParser

/** The selected site's enrollments in [programIds] (comma-separated) for a year from [startDate], from the XML API. */
class GetEnrollmentsRequest(
    startDate: Date,
    programIds: String?,
    listener: Response.Listener<GetEnrollmentsResponse>,
    errorListener: Response.ErrorListener,
) : LorreNorXmlRequest<GetEnrollmentsResponse>(
    "ClassService.asmx",
    "http://clients.galrelor.com/api/0_5/GetEnrollments",
    LorreNorRequests.buildGetEnrollmentsRequest(
        Application.requireApplication().credentialsManager.credentials,
        LorreNorRequests.EnrollmentQuery(startDate, programIds),
    ),
    GetEnrollmentsParser.getInstance(),
    listener,
    errorListener,
)
