package com.branoro.uclean_log_library;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple-DES (ECB, PKCS5 padding) for log entries.
 */
public class CryptoUtils {

    /**
     * The 24-byte 3DES key (its UTF-8 bytes) that decrypts the log entries; this value is a placeholder
     * of that length.
     */
    private static final String LOG_KEY = "YOUR_LOG_DES3_KEY_24BYTE";

    private static volatile CryptoUtils cryptoUtils;

    public static CryptoUtils getInstance() {
        if (null == cryptoUtils) {
            synchronized (CryptoUtils.class) {
                if (null == cryptoUtils) {
                    cryptoUtils = new CryptoUtils();
                }
            }
        }
        return cryptoUtils;
    }

    public byte[] ees3DecodeECB(byte[] data) throws Exception {
        SecretKey key = SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(LOG_KEY.getBytes(StandardCharsets.UTF_8)));
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
