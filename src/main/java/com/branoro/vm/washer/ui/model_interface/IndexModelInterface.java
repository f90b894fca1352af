/*
 * Declares two lookups keyed by one string each: setUserInfo maps a code to a UserInfo, and
 * getScanCodeInfo maps sn to a ScanCodeInfo.
 */
package com.branoro.vm.washer.ui.model_interface;

import com.branoro.vm.washer.entity.ScanCodeInfo;
import com.branoro.vm.washer.entity.UserInfo;

public interface IndexModelInterface {
    /**
     * 设置用户信息
     *
     * @return 用户信息
     */
    UserInfo setUserInfo(String code);

    ScanCodeInfo getScanCodeInfo(String sn);
}
