package com.weldaza.fma.model;

import java.io.Serializable;

/**
 * A schedule tab of the legacy schedule screens: the comma-separated ids of the programs whose
 * classes or enrollments it lists.
 */
public class MBOTab implements Serializable {

    private String programIDs;

    public String getProgramIDs() {
        return programIDs;
    }

    public void setProgramIDs(String programIDs) {
        this.programIDs = programIDs;
    }
}
