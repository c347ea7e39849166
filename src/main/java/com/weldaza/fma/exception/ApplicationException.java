/*
 * Checked exception that can carry an error code and an error message as well as the usual message
 * and cause. The four-argument constructor is the only one that sets both extra fields. The two-
 * and three-argument forms pass nulls to it, and the message-only and message-plus-cause forms
 * leave both fields null. getMessage falls back to the error message, and toString prints the
 * code, the error message and the cause.
 */
package com.weldaza.fma.exception;

public class ApplicationException extends Exception {
    private static final long serialVersionUID = -2186692551046219467L;

    public static final String lineSeparator = System.getProperty("line.separator");

    private String errorCode;
    private String errorMessage;

    public ApplicationException(String message, Throwable cause) {
        super(message, cause);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String getMessage() {
        String superMessage = super.getMessage();
        // Example: new ApplicationException("E1", "Bad input") has a null standard message, so
        // this returns "Bad input". When both are null the result is null.
        if (superMessage == null) {
            if (errorMessage != null) {
                return errorMessage;
            }
        }
        return superMessage;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("ApplicationException{");
        sb.append("errorCode='").append(errorCode).append("', ");
        sb.append("errorMessage='").append(errorMessage).append("'");
        sb.append("}");
        // No separator comes before "Caused by", so it follows the closing brace directly, and a
        // null cause prints as "null".
        sb.append("Caused by: ").append(getCause());

        return sb.toString();
    }

    public ApplicationException(String message) {
        super(message);
    }

    public ApplicationException(String message, Throwable cause, String errorCode, String errorMessage) {
        super(message, cause);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public ApplicationException(String errorCode, String errorMessage) {
        this(null, null, errorCode, errorMessage);
    }

    public ApplicationException(String message, String errorCode, String errorMessage) {
        this(message, null, errorCode, errorMessage);
    }
}
