/*
 * Reads an AddOrUpdateClientsResult response into an AddOrUpdateClientResponse through the
 * BaseLorreNorResponseParser hooks, reading the Clients list with ClientParser and keeping only
 * its first client.
 */
package lorrenor.parsers;

import com.weldaza.fma.model.AddOrUpdateClientResponse;
import com.weldaza.fma.model.Client;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class AddOrUpdateClientParser extends BaseLorreNorResponseParser<AddOrUpdateClientResponse> {
    private static final AddOrUpdateClientParser instance = new AddOrUpdateClientParser();
    public static AddOrUpdateClientParser getInstance() {
        return instance;
    }

    @Override
    public String getRootTagName() {
        return "AddOrUpdateClientsResult";
    }

    @Override
    protected AddOrUpdateClientResponse createResponse() {
        return new AddOrUpdateClientResponse();
    }

    @Override
    protected boolean parseUnknownTag(String name, AddOrUpdateClientResponse response, XmlPullParser parser) throws Exception {
        if (name.equals("Clients")) {
            List<Client> clients = ClientParser.getListParser().read(parser);
            // The whole Clients list is consumed, so the parser ends past it, but only element 0
            // is stored; an empty list leaves setClient uncalled while the method still returns
            // true.
            if (clients.size() > 0) {
                response.setClient(clients.get(0));
            }
            return true;
        }
        return false;
    }
}
