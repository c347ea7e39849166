/*
 * Parses the GetClientAccountBalancesResult response and stores a single client taken from its
 * Clients element. Every caller gets the shared INSTANCE, which holds no state between parses.
 */
package lorrenor.parsers;

import com.weldaza.fma.model.Client;
import com.weldaza.fma.model.GetClientAccountBalancesResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GetClientAccountBalancesParser extends BaseLorreNorResponseParser<GetClientAccountBalancesResponse> {

    private static final GetClientAccountBalancesParser INSTANCE = new GetClientAccountBalancesParser();

    public static GetClientAccountBalancesParser getInstance() {
        return INSTANCE;
    }

    @Override
    public String getRootTagName() {
        return "GetClientAccountBalancesResult";
    }

    @Override
    protected GetClientAccountBalancesResponse createResponse() {
        return new GetClientAccountBalancesResponse();
    }

    @Override
    protected boolean parseUnknownTag(String name, GetClientAccountBalancesResponse response, XmlPullParser parser) throws Exception {
        if (name.equals("Clients")) {
            // Every Client child is parsed in full, even though at most one is kept below.
            List<Client> items = ClientParser.getListParser().read(parser);
            // Only the first client is kept. An empty "Clients" element sets no client.
            if (!items.isEmpty()) {
                response.setClient(items.iterator().next());
            }
            // This returns true even when the list was empty, so the Clients tag counts as handled
            // either way.
            return true;
        }
        return false;
    }
}
