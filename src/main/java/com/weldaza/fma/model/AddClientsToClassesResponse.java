package com.weldaza.fma.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to the legacy AddClientsToClasses call: the classes the client was added to.
 */
public class AddClientsToClassesResponse extends BaseLorreNorResponse {

    private List<ClassData> classes = new ArrayList<>();

    public List<ClassData> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassData> classes) {
        this.classes = classes;
    }
}
