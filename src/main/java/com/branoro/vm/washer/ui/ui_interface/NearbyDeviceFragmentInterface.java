/*
 * Callbacks for a paged NearbyDeviceInfo result: first page, load-more page, and a failure with a
 * code and message.
 */
package com.branoro.vm.washer.ui.ui_interface;

import com.branoro.vm.washer.entity.NearbyDeviceInfo;

public interface NearbyDeviceFragmentInterface {
    void getInfoSuc(NearbyDeviceInfo body);
    void getLoadMoreInfoSuc(NearbyDeviceInfo body);
    void getInfoFail(int errCode, String errMsg);
}
