package com.telrotia.wdzktn;

/**
 * Inner assist class to map constants declared in AndroidManifest.xml.
 * */
public final class Manifest {
    public static final class permission {
        /**
         * Permission checks compare exact strings, so this must equal the declared permission
         * name.
         */
        public static final String TT_PANGOLIN = "com.telrotia.wmybh.openadsdk.permission.TT_PANGOLIN";
    }
}
