/*
 * Parses the GetClassesResult response, reads its Classes element into ClassData items, and can
 * drop items through ClassFilter. The filter settings live on the single shared INSTANCE.
 * withFilter sets them and returns that instance, so the settings hold for every later parse until
 * withFilter is called again.
 */
package lorrenor.parsers;

import com.weldaza.fma.model.ClassData;
import com.weldaza.fma.model.GetClassesResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.Iterator;
import java.util.List;

import app.lorrenor.xml.ClassFilter;
import org.xmlpull.v1.XmlPullParser;

/**
 * The parser implementation for the <code>GetClassesResult</code> API call.
 *
 */
public class GetClassesParser extends BaseLorreNorResponseParser<GetClassesResponse> {

    private static final GetClassesParser INSTANCE = new GetClassesParser();
    /**
     * When this is false, the parsed class list is stored unchanged and filterValue is ignored.
     */
    private boolean filterEnabled;
    /**
     * This value is passed as-is to ClassFilter.isExcluded for every item while filtering is
     * enabled.
     */
    private boolean filterValue;

    /**
     * There is no other public accessor, so every caller sets both flags, and those values replace
     * whatever an earlier caller left.
     */
    public static GetClassesParser withFilter(boolean enabled, boolean value) {
        INSTANCE.filterEnabled = enabled;
        INSTANCE.filterValue = value;
        return INSTANCE;
    }

    @Override
    public String getRootTagName() {
        return "GetClassesResult";
    }

    @Override
    protected GetClassesResponse createResponse() {
        return new GetClassesResponse();
    }

    @Override
    protected boolean parseUnknownTag(final String name, final GetClassesResponse response, XmlPullParser parser) throws Exception {
        if (name.equals("Classes")) {
            List<ClassData> items = ClassDataParser.getListParser().read(parser);
            if (filterEnabled) {
                Iterator<ClassData> iterator = items.iterator();
                while (iterator.hasNext()) {
                    ClassData item = iterator.next();
                    // Removal goes through the iterator, so items can be dropped during the walk
                    // without a separate pass. For example, with three classes of which the second
                    // is excluded, two remain in their original order.
                    if (ClassFilter.isExcluded(item, filterValue)) {
                        iterator.remove();
                    }
                }
            }
            response.setClasses(items);
            return true;
        }
        return false;
    }
}
