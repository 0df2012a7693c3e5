/*
 * Every value is a string, updatestatus included, so compare it as text.
 */
package com.telsario.boxrd.model.bean.gsonData;

/**
 * Answer to the version check.
 */
public class VersonData {
    public Version version;

    public static class Version {
        public String latest;
        /** "1" forced update, "2" optional, "3" none. */
        public String updatestatus;
        public String download;
        public String comment;
    }
}
