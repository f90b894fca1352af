/*
 * Reads a whole text file, from a filesystem path or from the app's assets, into a UTF-8 string.
 * Both entry points share one buffered read loop, and they return null instead of throwing when
 * the file is missing or unreadable.
 */
package com.branoro.uclean_utils_library.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取JSON文本文件
 */
public class JsonUtils {

    private static volatile JsonUtils jsonUtils;

    public static JsonUtils getInstance() {
        if (jsonUtils == null) {
            synchronized (JsonUtils.class) {
                if (jsonUtils == null) {
                    jsonUtils = new JsonUtils();
                }
            }
        }
        return jsonUtils;
    }

    /**
     * @return 文件内容，文件不存在或读取失败时返回null
     */
    public String getJSONFromSdCard(String path) {
        File file = new File(path);
        // isFile rejects both missing paths and directories before anything is opened.
        if (!file.isFile()) {
            return null;
        }
        // try-with-resources closes the stream on success and on failure.
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * @param assetPath assets下的相对路径
     * @return 文件内容，不存在或读取失败时返回null
     */
    public String getJSONFromAsset(Context context, String assetPath) {
        // A missing asset makes open throw an IOException, which becomes null here.
        try (InputStream in = context.getAssets().open(assetPath)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    private String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // read returns -1 at the end of the stream, and only len bytes are copied each time
        // because a chunk may be shorter than 4096.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // Decoding all bytes at once keeps a multi-byte character that spans two chunks intact.
        return out.toString("UTF-8");
    }
}
