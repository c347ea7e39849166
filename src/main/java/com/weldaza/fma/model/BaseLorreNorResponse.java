/*
 * Carries the status, error and paging fields shared by legacy API responses as plain bean
 * properties, which subclasses extend with their payload. Success is judged only from the status
 * string; the other fields are stored and returned as they were set.
 */
package com.weldaza.fma.model;

import java.io.Serializable;

/**
 * The status, error and paging fields every legacy (SOAP/XML) API response carries.
 */
public class BaseLorreNorResponse implements Serializable {

    private String status;
    private String errorCode;
    private String message;
    private String xmlDetail;
    /**
     * Paging counts are primitives, so a response that never sets them reports 0 rather than null.
     */
    private int totalPageCount;
    private int currentPageIndex;
    private int resultCount;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getXmlDetail() {
        return xmlDetail;
    }

    public void setXmlDetail(String xmlDetail) {
        this.xmlDetail = xmlDetail;
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public void setCurrentPageIndex(int currentPageIndex) {
        this.currentPageIndex = currentPageIndex;
    }

    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    /**
     * The legacy API answers "Success" in Status when the call went through.
     */
    public boolean isSuccess() {
        // Called on the literal so a null status gives false rather than throwing; "SUCCESS" or
        // "success" also count, and any other value is a failure.
        return "Success".equalsIgnoreCase(status);
    }
}
