/*
 * Holds the app's custom permission names as compile-time string constants, so code can refer to
 * them by field instead of repeating the literals.
 */
package com.branoro.vm.washer;

/**
 * Permission name constants. All use the com.branoro.vm.washer.permission prefix except MESSAGE,
 * which sits under com.branoro.vm.washer.push.permission.
 */
public final class Manifest {
    /**
     * The lowercase nested class gives the names the same Manifest.permission access path that
     * Android's own permission constants use.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.branoro.vm.washer.permission.JPUSH_MESSAGE";
        public static final String C2D_MESSAGE="com.branoro.vm.washer.permission.C2D_MESSAGE";
        public static final String MESSAGE="com.branoro.vm.washer.push.permission.MESSAGE";
        public static final String PUSH_PROVIDER="com.branoro.vm.washer.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER="com.branoro.vm.washer.permission.PUSH_WRITE_PROVIDER";
        public static final String PROCESS_PUSH_MSG="com.branoro.vm.washer.permission.PROCESS_PUSH_MSG";
        public static final String MIPUSH_RECEIVE="com.branoro.vm.washer.permission.MIPUSH_RECEIVE";
    }
}
