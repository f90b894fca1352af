/*
 * Reports adapter availability and whether discovery is running.
 */
package com.branoro.uclean.ble.callback;

public interface OnAdapterStateChangeCallback {

    void onAdapterState(boolean available, boolean discovering);
}
