// Stand-in for the Teamcenter SOA client.
package com.teamcenter.soa.client.model;

/** One partial error of a service call. */
public class ErrorStack {
    private final ErrorValue[] errorValues;

    public ErrorStack(String... messages) {
        errorValues = new ErrorValue[messages.length];
        for (int i = 0; i < messages.length; i++) {
            errorValues[i] = new ErrorValue(messages[i]);
        }
    }

    public ErrorValue[] getErrorValues() {
        return errorValues;
    }

    public String[] getMessages() {
        String[] messages = new String[errorValues.length];
        for (int i = 0; i < messages.length; i++) {
            messages[i] = errorValues[i].getMessage();
        }
        return messages;
    }
}
