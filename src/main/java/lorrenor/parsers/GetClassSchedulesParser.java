/*
 * Reads a GetClassSchedulesResult response into a GetClassScheduleResponse through the
 * BaseLorreNorResponseParser hooks, reading the ClassSchedules list with ClassScheduleParser and
 * keeping a single schedule.
 */
package lorrenor.parsers;

import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.GetClassScheduleResponse;
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GetClassSchedulesParser extends BaseLorreNorResponseParser<GetClassScheduleResponse> {
    private static final GetClassSchedulesParser instance = new GetClassSchedulesParser();
    public static GetClassSchedulesParser getInstance() {
        return instance;
    }

    @Override
    public String getRootTagName() {
        return "GetClassSchedulesResult";
    }

    @Override
    protected GetClassScheduleResponse createResponse() {
        return new GetClassScheduleResponse();
    }

    @Override
    protected boolean parseUnknownTag(String name, GetClassScheduleResponse response, XmlPullParser parser) throws Exception {
        if (name.equals("ClassSchedules")) {
            List<ClassSchedule> schedules = ClassScheduleParser.getListParser().read(parser);
            // Only the first schedule is kept, and a null or empty list sets null, so the response
            // holds one schedule or none even when several are sent.
            response.setClassSchedule(schedules == null || schedules.size() <= 0 ? null : schedules.get(0));
            return true;
        }
        return false;
    }
}
