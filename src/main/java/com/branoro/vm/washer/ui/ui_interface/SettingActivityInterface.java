/*
 * Callbacks: an OssTempInfo success/failure pair and a no-argument clearLoginStatus hook.
 */
package com.branoro.vm.washer.ui.ui_interface;

import com.branoro.vm.washer.entity.OssTempInfo;

public interface SettingActivityInterface {
    void getOSSUploadTempTokenSuc(OssTempInfo body);

    void getOSSUploadTempTokenFail(int errCode, String errMsg);

    void clearLoginStatus();
}
