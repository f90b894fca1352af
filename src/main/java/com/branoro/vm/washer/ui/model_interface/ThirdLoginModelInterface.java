/*
 * Declares one method that produces a UserInfo from a single parameter string.
 */
package com.branoro.vm.washer.ui.model_interface;

import com.branoro.vm.washer.entity.UserInfo;

public interface ThirdLoginModelInterface {
    UserInfo setUserInfo(String thirdLoginParams);
}
