/*
 * Builds the request parameters for a nickname change. From the response, it copies the returned
 * nickname onto the shared user info.
 */
package com.branoro.vm.washer.ui.model;

import com.google.gson.Gson;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.ui.model_interface.ChangeNickNameModelInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeNickNameModel implements ChangeNickNameModelInterface {

    @Override
    public Map<String, Object> initData(String nickName) {
        Map<String, Object> params = new HashMap<>();
        params.put("nickName", nickName);
        return params;
    }

    @Override
    public void initResultData(JSONObject object) {
        try {
            String strData = object.getString("data");
            Map nickNameMap = new Gson().fromJson(strData, Map.class);
            AllStatics.userInfo.setNickName((String) nickNameMap.get("nickName"));
        } catch (JSONException e) {
        }
    }
}
