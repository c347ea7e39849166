package com.weldaza.fma.model;

import java.util.List;

/**
 * The legacy (XML) API's answer to GetRequiredClientFields: the names of the client fields the site
 * requires ("BirthDate", "MobilePhone", ...).
 */
public class GetRequiredClientFieldsResponse extends BaseLorreNorResponse {

    private List<String> requiredClientFields;

    public List<String> getRequiredClientFields() {
        return requiredClientFields;
    }

    public void setRequiredClientFields(List<String> requiredClientFields) {
        this.requiredClientFields = requiredClientFields;
    }
}
