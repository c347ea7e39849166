/*
 * Parses the GetClientsResult response and keeps only the first client found under Clients. All
 * callers share one stateless INSTANCE.
 */
package lorrenor.parsers;

import com.weldaza.fma.model.Client;
import com.weldaza.fma.model.GetClientsResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GetClientsParser extends BaseLorreNorResponseParser<GetClientsResponse> {

    private static final GetClientsParser INSTANCE = new GetClientsParser();

    public static GetClientsParser getInstance() {
        return INSTANCE;
    }

    @Override
    public String getRootTagName() {
        return "GetClientsResult";
    }

    @Override
    protected GetClientsResponse createResponse() {
        return new GetClientsResponse();
    }

    @Override
    protected boolean parseUnknownTag(String name, GetClientsResponse response, XmlPullParser parser) throws Exception {
        if (name.equals("Clients")) {
            List<Client> items = ClientParser.getListParser().read(parser);
            // firstOrNull from the Kotlin standard library gives null for an empty list. An empty
            // Clients element therefore sets the client to null, whereas the account balances
            // parser leaves it unset in that case.
            response.setClient(kotlin.collections.CollectionsKt.firstOrNull(items));
            return true;
        }
        return false;
    }
}
