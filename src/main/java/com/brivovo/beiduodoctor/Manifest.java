/*
 * Holds the custom permission name used for receiving push messages.
 */
package com.brivovo.beiduodoctor;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.brivovo.beiduodoctor.permission.JPUSH_MESSAGE";
    }
}
