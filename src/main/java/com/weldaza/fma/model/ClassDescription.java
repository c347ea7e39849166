/*
 * Describes a class or course as a Serializable bean of plain getters and setters, with no logic
 * of its own. It nests a Program and a SessionType, and ClassData holds it, so it travels inside
 * the parcel ClassData writes by Java serialization.
 */
package com.weldaza.fma.model;

import java.io.Serializable;
import java.util.Date;

/**
 * What a class or course is, as the legacy API describes it: its name, description, notes and
 * prerequisites, its program and session type.
 */
public class ClassDescription implements Serializable {

    /**
     * Boxed, so an id the response lacks stays null instead of 0.
     */
    private Integer id;
    private String name;
    private String description;
    private String notes;
    private String prereq;
    /**
     * The getter hands back this same mutable Date, so a caller that changes it changes this
     * description.
     */
    private Date lastUpdated;
    /**
     * Serialized along with this object, so Program and SessionType must stay Serializable for the
     * whole to serialize.
     */
    private Program program;
    private SessionType sessionType;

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

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPrereq() {
        return prereq;
    }

    public void setPrereq(String prereq) {
        this.prereq = prereq;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public Program getProgram() {
        return program;
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    public SessionType getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }
}
