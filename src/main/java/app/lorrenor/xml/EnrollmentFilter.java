package app.lorrenor.xml;

import com.weldaza.fma.model.ClassSchedule;

/** Which enrollments the GetEnrollments answer leaves out: those the site does not offer (not available). */
public final class EnrollmentFilter {

    private EnrollmentFilter() {
    }

    public static boolean isExcluded(ClassSchedule schedule) {
        return !schedule.isAvailable();
    }
}
