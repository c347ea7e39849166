package requests

import app.lorrenor.xml.LorreNorRequests
import com.android.volley.Response
import com.weldaza.fma.Application
import com.weldaza.fma.model.AddOrUpdateClientResponse
import com.weldaza.fma.model.Client
import lorrenor.parsers.AddOrUpdateClientParser

/** Adds [client] at the current site, or updates it when it has a unique id, sending [overrides] as given. */
class AddOrUpdateClientRequest(
    client: Client,
    overrides: Map<String, String>,
    errorListener: Response.ErrorListener,
    listener: Response.Listener<AddOrUpdateClientResponse>,
) : LorreNorXmlRequest<AddOrUpdateClientResponse>(
    "ClientService.asmx",
    "http://clients.galrelor.com/api/0_5/AddOrUpdateClients",
    LorreNorRequests.buildAddOrUpdateClientsRequest(
        Application.requireApplication().credentialsManager.credentials,
        LorreNorRequests.ClientUpdate(client, overrides),
    ),
    AddOrUpdateClientParser.getInstance(),
    listener,
    errorListener,
)
