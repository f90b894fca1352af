/*
 * Request lifecycle listener with empty defaults, handing success data over as a raw string.
 */
package com.branoro.uclean_net_library;

public interface HandleNonStandardResultListener {
    default void onStart(){};

    default void onSuccess(String data){};

    default void onFailure(int code, String message){};

    default void onFinish(){};
}
