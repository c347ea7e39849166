package com.weldaza.fma.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The answer to the legacy GetClasses call: the classes in the asked range.
 */
public class GetClassesResponse extends BaseLorreNorResponse {

    private List<ClassData> classes = new ArrayList<>();

    public List<ClassData> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassData> classes) {
        this.classes = classes;
    }

    /**
     * Orders classes by start, earliest first; a class without a start comes last.
     */
    public static Comparator<ClassData> getClassDataComparatorByDate() {
        return Comparator.comparing(ClassData::getStartDateTime, Comparator.nullsLast(Comparator.<Date>naturalOrder()));
    }
}
