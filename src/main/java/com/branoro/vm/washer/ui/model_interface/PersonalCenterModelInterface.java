/*
 * initIconUrl builds a mixed-value map from a uuid. The other two methods each parse a JSONObject
 * into an OssTempInfo or a BindThirdInfo.
 */
package com.branoro.vm.washer.ui.model_interface;

import com.branoro.vm.washer.entity.BindThirdInfo;
import com.branoro.vm.washer.entity.OssTempInfo;

import java.util.Map;

import org.json.JSONObject;

public interface PersonalCenterModelInterface {

    Map<String, Object> initIconUrl(String uuid);

    OssTempInfo initOssTempInfo(JSONObject jsonObject);

    BindThirdInfo initBindThirdInfo(JSONObject jsonObject);
}
