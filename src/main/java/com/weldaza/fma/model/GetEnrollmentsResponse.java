package com.weldaza.fma.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The answer to the legacy GetEnrollments call: the enrollments (class schedules) on offer.
 */
public class GetEnrollmentsResponse extends BaseLorreNorResponse {

    private List<ClassSchedule> enrollments = new ArrayList<>();

    public List<ClassSchedule> getEnrollments() {
        return enrollments;
    }

    public void setEnrollments(List<ClassSchedule> enrollments) {
        this.enrollments = enrollments;
    }

    /** Orders schedules by start date, earliest first; schedules without a start date go last. */
    public static Comparator<ClassSchedule> getClassScheduleByDate() {
        return (first, second) -> {
            Date a = first.getStartDate();
            Date b = second.getStartDate();
            if (a == null) {
                return b == null ? 0 : 1;
            }
            return b == null ? -1 : a.compareTo(b);
        };
    }
}
