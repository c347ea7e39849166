/*
 * Holds a client's visit as a serializable bean with plain getters and setters and no logic of its
 * own; the start and end times are kept as unparsed strings.
 */
package com.galrelor.domain;

import java.io.Serializable;

/**
 * A client's visit (booking) of a class.
 */
public class Visit implements Serializable {

    /**
     * A boxed Integer, so the id can be null when unset, unlike siteVisitId, which defaults to 0.
     */
    private Integer id;
    private long siteVisitId;
    private String className;
    /**
     * Kept as raw text; nothing in this class parses or checks its format.
     */
    private String startTimeString;
    private String endTimeString;
    private String livestreamLink;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public long getSiteVisitId() {
        return siteVisitId;
    }

    public void setSiteVisitId(long siteVisitId) {
        this.siteVisitId = siteVisitId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getStartTimeString() {
        return startTimeString;
    }

    public void setStartTimeString(String startTimeString) {
        this.startTimeString = startTimeString;
    }

    public String getEndTimeString() {
        return endTimeString;
    }

    public void setEndTimeString(String endTimeString) {
        this.endTimeString = endTimeString;
    }

    public String getLivestreamLink() {
        return livestreamLink;
    }

    public void setLivestreamLink(String livestreamLink) {
        this.livestreamLink = livestreamLink;
    }

}
