// Stand-in for the native-only bsdiff library's patcher.
package com.xeon.bsdiff.utils;

import io.sigpipe.jbsdiff.Patch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Applies a bsdiff patch with the served pure-Java jbsdiff.
 */
public final class XeonBsDiffUtil {
    public static final XeonBsDiffUtil INSTANCE = new XeonBsDiffUtil();

    private XeonBsDiffUtil() {
    }

    /** Writes oldFile patched with patchFile to newFile; returns 0 on success, 1 on failure. */
    public final int bspatch(String oldFile, String patchFile, String newFile) {
        try {
            byte[] oldBytes = readAll(oldFile);
            byte[] patchBytes = readAll(patchFile);
            OutputStream out = new FileOutputStream(newFile);
            try {
                Patch.patch(oldBytes, patchBytes, out);
            } finally {
                out.close();
            }
            return 0;
        } catch (Exception e) {
            new File(newFile).delete();
            return 1;
        }
    }

    private static byte[] readAll(String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }
}
