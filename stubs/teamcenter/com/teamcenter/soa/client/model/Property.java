// Stand-in for the Teamcenter SOA client.
package com.teamcenter.soa.client.model;

public class Property {
    public static String toBooleanString(boolean value) {
        return value ? "1" : "0";
    }
}
