/*
 * Start/finish hooks plus one success/failure pair; the failure gives an int code and message.
 */
package com.branoro.vm.washer.ui.ui_interface;

public interface ChangeNickNameActivityInterface {
    void requestStart();

    void requestFinish();

    void changeSuc();

    void changeFail(int errCode, String errMsg);
}
