package com.weldaza.fma.model;

/**
 * The answer to the legacy GetClassSchedules call: the first class schedule it lists, or null.
 */
public class GetClassScheduleResponse extends BaseLorreNorResponse {

    private ClassSchedule classSchedule;

    public ClassSchedule getClassSchedule() {
        return classSchedule;
    }

    public void setClassSchedule(ClassSchedule classSchedule) {
        this.classSchedule = classSchedule;
    }
}
