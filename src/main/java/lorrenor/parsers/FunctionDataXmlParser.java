/*
 * Parses the FunctionDataXmlResult response into a GetStudioBillingInfoRequiredResponse. Its one
 * extra step turns the Results element into a list of client alerts. Every caller shares the
 * single INSTANCE, which holds no state.
 */
package lorrenor.parsers;

import com.weldaza.fma.model.GetStudioBillingInfoRequiredResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import org.xmlpull.v1.XmlPullParser;

public class FunctionDataXmlParser extends BaseLorreNorResponseParser<GetStudioBillingInfoRequiredResponse> {

    private static final FunctionDataXmlParser INSTANCE = new FunctionDataXmlParser();

    public static FunctionDataXmlParser getInstance() {
        return INSTANCE;
    }

    @Override
    public String getRootTagName() {
        return "FunctionDataXmlResult";
    }

    @Override
    protected GetStudioBillingInfoRequiredResponse createResponse() {
        return new GetStudioBillingInfoRequiredResponse();
    }

    @Override
    protected boolean parseUnknownTag(final String name, final GetStudioBillingInfoRequiredResponse response, final XmlPullParser parser) throws Exception {
        // Each child of Results is handed to ClientAlertParser, whose read requires a Row start
        // tag. A differently named child therefore fails the parse instead of being skipped.
        if (name.equals("Results")) {
            response.setClientAlerts(ClientAlertParser.listParser().read(parser));
            return true;
        }
        return false;
    }
}
