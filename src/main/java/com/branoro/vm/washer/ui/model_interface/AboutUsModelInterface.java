/*
 * Declares two conversions, each taking a parsed JSONObject and returning one entity: a
 * ContentRecommendStatus or an OssTempInfo.
 */
package com.branoro.vm.washer.ui.model_interface;

import com.branoro.vm.washer.entity.ContentRecommendStatus;
import com.branoro.vm.washer.entity.OssTempInfo;

import org.json.JSONObject;

public interface AboutUsModelInterface {
    ContentRecommendStatus initContentRecommendStatus(JSONObject jsonObject);

    OssTempInfo initOssTempInfo(JSONObject jsonObject);
}
