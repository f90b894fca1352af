/*
 * Callbacks: start/finish hooks, an update map, a dialog-queue trigger taking a HomeDialogType,
 * and success/failure pairs for token refresh and code scanning.
 */
package com.branoro.vm.washer.ui.ui_interface;

import com.branoro.uclean_dialog_library.entity.HomeDialogType;
import com.branoro.vm.washer.entity.ScanCodeInfo;
import com.branoro.vm.washer.entity.WeexVersionConfig;

import java.util.Map;

public interface IndexActivityInterface {
    void requestStart();

    void requestFinish();

    void appUpdate(Map<String, Object> body);

    void startDialogQueue(HomeDialogType dialogType);

    void refreshTokenSuc();
    void refreshTokenFail(int errCode, String errMsg);

    void scanCodeSuc(ScanCodeInfo info);
    void scanCodeFail(int errCode, String errMsg);

    /**
     * Declared to throw Exception, so every caller must catch it or propagate it.
     */
    void weexUpdate(WeexVersionConfig info, boolean updateFail) throws Exception;
}
