// Stand-in for the Teamcenter SOA client.
package com.teamcenter.soa.client.model;

public class Type {
    private final String name;

    public Type(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
