package requests

import app.lorrenor.xml.LorreNorRequests
import com.android.volley.Response
import com.weldaza.fma.Application
import com.weldaza.fma.model.GetStudioBillingInfoRequiredResponse
import lorrenor.parsers.FunctionDataXmlParser

/**
 * Asks the XML API (FitnessMobile_getStudioBillingInfoRequired, through FunctionDataXml) for the
 * signed-in client's alerts at the current site; a missing-billing-info alert means the studio
 * wants billing info first.
 */
class BillingInfoRequiredRequest(
    errorListener: Response.ErrorListener,
    listener: Response.Listener<GetStudioBillingInfoRequiredResponse>,
) : LorreNorXmlRequest<GetStudioBillingInfoRequiredResponse>(
    "DataService.asmx",
    "http://clients.galrelor.com/api/0_5/FunctionDataXml",
    LorreNorRequests.buildGetStudioBillingInfoRequest(
        Application.requireApplication().credentialsManager.credentials,
    ),
    FunctionDataXmlParser.getInstance(),
    listener,
    errorListener,
)
