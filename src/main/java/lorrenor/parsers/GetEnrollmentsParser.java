/*
 * Parses the GetEnrollmentsResult response. It reads the Enrollments element into ClassSchedule
 * items, then drops every item that EnrollmentFilter excludes. Unlike the classes parser, the
 * filter here has no switch and is always applied. The shared INSTANCE holds no state.
 */
package lorrenor.parsers;

import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.GetEnrollmentsResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.Iterator;
import java.util.List;

import app.lorrenor.xml.EnrollmentFilter;
import org.xmlpull.v1.XmlPullParser;

/**
 * The parser implementation for the <code>GetEnrollments</code> API call.
 *
 */
public class GetEnrollmentsParser extends BaseLorreNorResponseParser<GetEnrollmentsResponse> {

    private static final GetEnrollmentsParser INSTANCE = new GetEnrollmentsParser();

    public static GetEnrollmentsParser getInstance() {
        return INSTANCE;
    }

    @Override
    public String getRootTagName() {
        return "GetEnrollmentsResult";
    }

    @Override
    protected GetEnrollmentsResponse createResponse() {
        return new GetEnrollmentsResponse();
    }

    @Override
    protected boolean parseUnknownTag(String name, GetEnrollmentsResponse response, XmlPullParser parser) throws Exception {
        if (name.equals("Enrollments")) {
            // The whole list is parsed first and filtered afterwards, so excluded items still go
            // through full parsing.
            List<ClassSchedule> items = ClassScheduleParser.getListParser().read(parser);
            Iterator<ClassSchedule> iterator = items.iterator();
            while (iterator.hasNext()) {
                ClassSchedule item = iterator.next();
                // Removing through the iterator lets items be dropped in one pass while keeping
                // the rest in document order. For example, four enrollments with one excluded
                // leave three.
                if (EnrollmentFilter.isExcluded(item)) {
                    iterator.remove();
                }
            }
            response.setEnrollments(items);
            return true;
        }
        return false;
    }
}
