// Stand-in for the Teamcenter SOA client: request and response types.
package com.teamcenter.services.strong.core._2007_12;

public class Session {
    public static class StateNameValue {
        public String name;
        public String value;
    }
}
