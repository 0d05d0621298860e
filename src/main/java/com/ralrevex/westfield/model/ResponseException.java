/*
 * Checked exception carrying a status code and message as strings, declared by the web-service
 * calls. No message is passed to Exception, so toString is overridden to print both fields.
 */
package com.ralrevex.westfield.model;

public class ResponseException extends Exception {

    private String smpkStatusCode;
    private String smpkStatusMessage;

    public ResponseException(String smpkStatusCode, String smpkStatusMessage) {
        this.smpkStatusCode = smpkStatusCode;
        this.smpkStatusMessage = smpkStatusMessage;
    }

    public String getSmpkStatusCode() {
        return smpkStatusCode;
    }

    public String getSmpkStatusMessage() {
        return smpkStatusMessage;
    }

    @Override
    public String toString() {
        return "ResponseException: " +
                "code=" + smpkStatusCode +
                ", message=" + smpkStatusMessage;
    }
}
