/*
 * Declares two groups of methods. One group reads device facts from a Context (user agent,
 * density, operator type as an int) and assembles the header map and request body for an advert
 * request. The other parses advert JSON into splash, home, mine and order advert entities.
 */
package com.branoro.vm.washer.ui.model_interface;

import android.content.Context;

import com.branoro.uclean_utils_library.entity.HomeAdvertInfo;
import com.branoro.uclean_utils_library.entity.SplashAdvertInfo;
import com.branoro.vm.washer.entity.MineAdvertInfo;
import com.branoro.vm.washer.entity.OrderAdvertInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface MainApplicationModelInterface {

    Map<String, String> getAdvertInfoHeadersMap(final Context context, final String uuid);

    /**
     * The body needs app id, uuid, version name, channel and screen width and height in pixels,
     * while the headers need only the Context and uuid.
     */
    Map<String, Object> getAdvertInfoRequestBody(Context context, String appid, String uuid, String versionName, final String channel, final int screenWidthPixelResolution, final int screenHeightPixelResolution);

    String getUserAgent(Context context);

    String getDensity(Context context);

    int getOperatorType(Context context);

    SplashAdvertInfo initAdvertInfo(JSONObject jsonObject);

    List<HomeAdvertInfo.HomeBean> initHomeAdvertInfo(JSONObject jsonObject);

    List<MineAdvertInfo.MineBean> initMineAdvertInfo(JSONObject jsonObject);

    List<OrderAdvertInfo.OrderBean> initOrderAdvertInfo(JSONObject jsonObject);

}
