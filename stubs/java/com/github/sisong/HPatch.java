// Stand-in for the native HDiffPatch directory patcher.
package com.github.sisong;

/**
 * No served library applies these patches, so every patch fails.
 */
public class HPatch {
    private static final int PATCH_UNAVAILABLE = -1;

    public static int patchDir(String oldDir, String diffFile, String outNewDir) {
        return PATCH_UNAVAILABLE;
    }
}
