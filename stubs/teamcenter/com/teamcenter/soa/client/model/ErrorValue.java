// Stand-in for the Teamcenter SOA client.
package com.teamcenter.soa.client.model;

public class ErrorValue {
    private final String message;

    public ErrorValue(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
