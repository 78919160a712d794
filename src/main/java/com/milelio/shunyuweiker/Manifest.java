/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.milelio.shunyuweiker;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.milelio.shunyuweiker.permission.JPUSH_MESSAGE";
    }
}
