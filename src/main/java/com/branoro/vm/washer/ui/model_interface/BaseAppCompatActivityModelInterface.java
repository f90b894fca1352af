/*
 * Declares one conversion from a JSONObject into a MatchCodeInfo entity.
 */
package com.branoro.vm.washer.ui.model_interface;

import com.branoro.vm.washer.entity.MatchCodeInfo;

import org.json.JSONObject;

public interface BaseAppCompatActivityModelInterface {
    MatchCodeInfo initData(JSONObject jsonObject);
}
