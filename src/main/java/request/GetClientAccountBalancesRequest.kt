package request

import app.lorrenor.xml.LorreNorRequests
import com.android.volley.Response
import com.weldaza.fma.Application
import com.weldaza.fma.model.GetClientAccountBalancesResponse
import lorrenor.parsers.GetClientAccountBalancesParser
import requests.LorreNorXmlRequest

/** The signed-in client's account balance at the selected site, from the XML API. */
class GetClientAccountBalancesRequest(
    errorListener: Response.ErrorListener,
    listener: Response.Listener<GetClientAccountBalancesResponse>,
) : LorreNorXmlRequest<GetClientAccountBalancesResponse>(
    "ClientService.asmx",
    "http://clients.galrelor.com/api/0_5/GetClientAccountBalances",
    LorreNorRequests.buildGetClientAccountBalancesRequest(Application.requireApplication().credentialsManager.credentials),
    GetClientAccountBalancesParser.getInstance(),
    listener,
    errorListener,
)
