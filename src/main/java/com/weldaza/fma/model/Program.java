/*
 * Names a program and its schedule type as a Serializable bean with no logic; fields that are not
 * set stay null.
 */
package com.weldaza.fma.model;

import java.io.Serializable;

/**
 * A program (class or appointment category) of the legacy API.
 */
public class Program implements Serializable {

    private Integer id;
    private String name;
    /**
     * Kept as the raw string the response gives; nothing here checks its value.
     */
    private String scheduleType;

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

    public String getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

}
