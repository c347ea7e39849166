/*
 * Plain serializable holder for an appointment type, used as a ScheduleItem's session type. Every
 * field is a boxed value that stays null until its setter runs, and no getter supplies a default.
 */
package com.weldaza.fma.model;

import java.io.Serializable;

/**
 * An appointment type (session type) of the legacy API.
 */
public class SessionType implements Serializable {

    private Integer id;
    private String name;
    private String description;
    private String programName;
    private Integer defaultTimeLength;
    /**
     * Boxed like the other numbers, so a missing value reads as null, and unboxing it into an int
     * would throw a NullPointerException.
     */
    private Integer programID;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public Integer getDefaultTimeLength() {
        return defaultTimeLength;
    }

    public void setDefaultTimeLength(Integer defaultTimeLength) {
        this.defaultTimeLength = defaultTimeLength;
    }

    public Integer getProgramID() {
        return programID;
    }

    public void setProgramID(Integer programID) {
        this.programID = programID;
    }

}
