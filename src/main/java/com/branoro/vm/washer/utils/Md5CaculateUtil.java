/*
 * Computes a file's MD5 as a lowercase hex string by reading the whole file into memory and
 * digesting it in one call. getMD5 relies on readFileToByteArray, which returns null for a missing
 * file, an empty file or any read or close error, and getMD5 turns that null, or an empty array,
 * into an empty string. Instances hold no mutable state, so the shared instance from getInstance
 * and directly built ones behave alike.
 */
package com.branoro.vm.washer.utils;

import com.branoro.uclean_log_library.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5CaculateUtil {
    private final String TAG = "Md5CaculateUtil";

    /**
     * Declared volatile so the double-checked lock in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile Md5CaculateUtil md5CaculateUtil;
    public Md5CaculateUtil(){}

    public static Md5CaculateUtil getInstance(){
        if (md5CaculateUtil == null){
            synchronized (Md5CaculateUtil.class){
                if (md5CaculateUtil == null){
                    md5CaculateUtil = new Md5CaculateUtil();
                }
            }
        }
        return md5CaculateUtil;
    }

    /**
     * Maps a nibble value from 0 to 15 to its lowercase hex digit.
     */
    private final String[] strHex = {"0", "1", "2", "3", "4", "5", "6", "7",
            "8", "9", "a", "b", "c", "d", "e", "f"};

    public String getMD5(File file){
        // Stays empty if the MD5 algorithm is unavailable, so that case also returns an empty
        // string.
        StringBuffer sBuffer = new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] fileByte = readFileToByteArray(file);

            if (fileByte != null && fileByte.length != 0){
                byte[] mdByte = messageDigest.digest(fileByte);
                int n;
                for (int offset = 0; offset<mdByte.length;offset++) {
                    // Java bytes are signed, so adding 256 maps -128..-1 to 128..255. For example,
                    // byte -1 becomes 255, which gives d1 15 and d2 15 and so "ff".
                    n = mdByte[offset];
                    if (n < 0) {
                        n += 256;
                    }

                    int d1 = n / 16;
                    int d2 = n % 16;
                    // Each byte adds exactly two characters, so the 16-byte digest gives a
                    // 32-character string. A leading zero is kept: byte 10 gives "0a".
                    sBuffer.append(strHex[d1] + strHex[d2]);
                }
            }else {
                LogUtils.getInstance().e(TAG,"获取文件的md5失败");
                return "";
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sBuffer.toString();
    }

    private byte[] readFileToByteArray(File file){
        if (!file.exists()) {
            LogUtils.getInstance().e(TAG,"File doesn\'t exist!");
            return null;
        } else {
            byte[] fileByteArray = null;
            FileInputStream inputStream = null;

            try {
                inputStream = new FileInputStream(file);
                FileChannel channels = inputStream.getChannel();
                // A zero-length file returns null here, which getMD5 treats the same as a missing
                // file.
                if (channels.size() == 0L) {
                    LogUtils.getInstance().d(TAG,"The FileInputStream has no content!");
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException closeException) {
                        }
                    }

                    return null;
                } else {
                    // The buffer is sized from available() and filled by a single read call.
                    fileByteArray = new byte[inputStream.available()];
                    inputStream.read(fileByteArray);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                fileByteArray = null;
            } catch (IOException e) {
                e.printStackTrace();
                fileByteArray = null;
            } finally {
                // A return inside this finally block replaces whatever the try or catch produced,
                // so a failed close yields null even after a successful read.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        // a failed close discards the result
                        return null;
                    }
                }

            }

            return fileByteArray;
        }
    }

}
