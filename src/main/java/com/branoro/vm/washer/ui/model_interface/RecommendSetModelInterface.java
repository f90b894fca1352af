/*
 * Declares one conversion from a JSONObject into a ContentRecommendStatus entity.
 */
package com.branoro.vm.washer.ui.model_interface;

import com.branoro.vm.washer.entity.ContentRecommendStatus;

import org.json.JSONObject;

public interface RecommendSetModelInterface {
    ContentRecommendStatus initRecommendStatus(JSONObject jsonObject);
}
