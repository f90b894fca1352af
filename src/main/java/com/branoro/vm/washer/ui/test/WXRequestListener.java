/*
 * Callback that receives the finished task on success or on error.
 */
package com.branoro.vm.washer.ui.test;

public interface WXRequestListener {
    void onSuccess(WXHttpTask task);
    void onError(WXHttpTask task);
}
