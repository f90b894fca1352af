/*
 * Request lifecycle listener with empty defaults that JSONCallback drives; success delivers the
 * parsed JSON object.
 */
package com.branoro.uclean_net_library;

import org.json.JSONObject;

public interface HandleResultListener {
    default void onStart(){};

    default void onSuccess(JSONObject data){};

    default void onFailure(int code, String message){};

    default void onFinish(){};
}
