/*
 * One success/failure pair; the success passes a CheckMobileIsBindInfo, and the failure an int
 * code and message.
 */
package com.branoro.vm.washer.ui.ui_interface;

import com.branoro.vm.washer.entity.CheckMobileIsBindInfo;

public interface LoginActivityInterface {
    void checkBindSuc(CheckMobileIsBindInfo info);
    void checkBindFail(int errCode, String errMsg);
}
