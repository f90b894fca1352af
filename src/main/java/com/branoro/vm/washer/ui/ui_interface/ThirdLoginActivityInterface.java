/*
 * Callbacks: start/finish hooks, a UserInfo success, a failure, and toBineMobile, which takes a
 * UserInfo and a message.
 */
package com.branoro.vm.washer.ui.ui_interface;

import com.branoro.vm.washer.entity.UserInfo;

public interface ThirdLoginActivityInterface {
    void requestStart();
    void requestFinish();
    void ThirdLoginSuc(UserInfo body);
    void thirdLoginFail(int errCode, String errMsg);
    void toBineMobile(UserInfo body, String msg);
}
