/*
 * Start/finish hooks, a get success/failure pair returning a map, and a set failure with no
 * matching success.
 */
package com.branoro.vm.washer.ui.ui_interface;

import java.util.Map;

public interface PersonalizedDisplaySwitchActivityInterface {
    void requestStart();

    void requestFinish();

    void getSuc(Map<String, Object> body);

    void getFail(int errCode, String errMsg);

    void setFail(int errCode, String errMsg);
}
