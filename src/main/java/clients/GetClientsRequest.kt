package clients

import app.lorrenor.xml.LorreNorRequests
import com.android.volley.Response
import com.weldaza.fma.Application
import com.weldaza.fma.model.GetClientsResponse
import lanriria.params.ClientRequest
import lorrenor.parsers.GetClientsParser
import requests.LorreNorXmlRequest

/** The signed-in client's record at [request]'s site from the XML API, with their cards when asked for. */
class GetClientsRequest(
    errorListener: Response.ErrorListener,
    listener: Response.Listener<GetClientsResponse>,
    request: ClientRequest,
) : LorreNorXmlRequest<GetClientsResponse>(
    "ClientService.asmx",
    "http://clients.galrelor.com/api/0_5/GetClients",
    LorreNorRequests.buildGetClientsRequest(
        Application.requireApplication().credentialsManager.credentials,
        LorreNorRequests.ClientsQuery(request.loadClientCards, request.siteId.toString()),
    ),
    GetClientsParser.getInstance(),
    listener,
    errorListener,
)
