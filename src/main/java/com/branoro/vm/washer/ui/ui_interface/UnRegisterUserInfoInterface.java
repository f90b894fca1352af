/*
 * Callbacks for an unregister flow: start/finish hooks plus success/failure pairs for a boolean
 * switch, an SMS code result (VCodeInfo) and the unregistration itself.
 */
package com.branoro.vm.washer.ui.ui_interface;

import com.branoro.vm.washer.entity.VCodeInfo;

public interface UnRegisterUserInfoInterface {
    void requestStart();

    void requestFinish();

    void getAfsSwitchSuc(boolean result);

    void getAfsSwitchFail(int errCode, String errMsg);

    void getSmsCodeSuc(VCodeInfo body);

    void getSmsCodeFail(int errCode, String errMsg);

    void unRegisterUserInfoSuc();

    void unRegisterUserInfoFail(int errCode, String errMsg);
}
