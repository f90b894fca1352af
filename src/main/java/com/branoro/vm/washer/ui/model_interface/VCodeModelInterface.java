/*
 * Declares a JSONObject-to-VCodeInfo parser and a method that builds a UserInfo from one parameter
 * string.
 */
package com.branoro.vm.washer.ui.model_interface;

import com.branoro.vm.washer.entity.UserInfo;
import com.branoro.vm.washer.entity.VCodeInfo;

import org.json.JSONObject;

public interface VCodeModelInterface {

    VCodeInfo setVcodeInfo(JSONObject jsonObject);

    UserInfo setUserInfo(String nonRegisterParams);


}
