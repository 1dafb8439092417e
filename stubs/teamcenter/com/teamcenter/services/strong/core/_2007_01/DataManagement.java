// Stand-in for the Teamcenter SOA client: request and response types.
package com.teamcenter.services.strong.core._2007_01;

public class DataManagement {
    public static class VecStruct {
        public String[] stringVec;
    }
}
