/*
 * Builds a key-value map from a user id, and consumes a JSONObject result without returning
 * anything.
 */
package com.branoro.vm.washer.ui.model_interface;

import java.util.Map;

import org.json.JSONObject;

public interface ChangeNickNameModelInterface {
    Map<String,Object> initData(String userId);

    void initResultData(JSONObject jsonObject);
}
