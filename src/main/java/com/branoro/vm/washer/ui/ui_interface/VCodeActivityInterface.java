/*
 * Callbacks for SMS-code login: start/finish hooks plus success/failure pairs for a boolean
 * switch, a VCodeInfo code result and a login returning UserInfo.
 */
package com.branoro.vm.washer.ui.ui_interface;

import com.branoro.vm.washer.entity.UserInfo;
import com.branoro.vm.washer.entity.VCodeInfo;

public interface VCodeActivityInterface {
    void requestStart();

    void requestFinish();

    void getAfsSwitchSuc(boolean result);

    void getAfsSwitchFail(int errCode, String errMsg);

    void getSmsCodeSuc(VCodeInfo body);

    void getSmsCodeFail(int errCode, String errMsg);

    void loginSuc(UserInfo body);

    void loginFail(int errCode, String errMsg);
}
