/*
 * Singleton that judges a JWT only by the exp claim in its payload. The second dot-separated
 * segment is Base64url-decoded and parsed with fastjson, and the token counts as valid only while
 * the current time is before exp.
 */
package com.branoro.uclean_net_library;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;

public class JWTUtils {
    private volatile static JWTUtils jwtUtils;

    public static JWTUtils getInstance() {
        if (null == jwtUtils) {
            synchronized (JWTUtils.class) {
                if (null == jwtUtils) {
                    jwtUtils = new JWTUtils();
                }
            }
        }
        return jwtUtils;
    }

    /**
     * 校验JWT token 是否未过期
     *
     * @param token
     * @return
     */
    public boolean isValid(String token) {
        try {
            String[] split = token.split("\\.");
            // Fewer than two segments, no exp claim, or any exception during decoding or parsing
            // all give false.
            if (split.length > 1) {
                String json = getJson(split[1]);
                if (json != null) {
                    JSONObject request = (JSONObject) JSONObject.parse(json);
                    if (request.containsKey("exp")) {
                        // exp is in seconds, so exp 100 becomes 100000 ms before comparing with
                        // the clock.
                        long millis = request.getLongValue("exp") * 1000;
                        long now = System.currentTimeMillis();
                        if (now < millis) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    //Base64解码token的payload
    private String getJson(String strEncoded) throws UnsupportedEncodingException {
        // URL_SAFE decoding accepts the - and _ characters that JWT segments use.
        byte[] decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE);
        return new String(decodedBytes, "UTF-8");
    }
}
