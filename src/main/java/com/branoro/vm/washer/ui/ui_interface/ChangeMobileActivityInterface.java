/*
 * Callbacks for a mobile change: start/finish hooks plus success/failure pairs for a boolean
 * switch, an SMS code result (VCodeInfo) and the change itself; failures carry a code and message.
 */
package com.branoro.vm.washer.ui.ui_interface;

import com.branoro.vm.washer.entity.VCodeInfo;

/**
 * 修改手机号码
 */
public interface ChangeMobileActivityInterface {
    void requestStart();

    void requestFinish();

    void getAfsSwitchSuc(boolean result);

    void getAfsSwitchFail(int errCode, String errMsg);

    void getSmsCodeSuc(VCodeInfo body);

    void getSmsCodeFail(int errCode, String errMsg);

    void changeMobileSuc();

    void changeMobileFail(int errCode, String errMsg);
}
