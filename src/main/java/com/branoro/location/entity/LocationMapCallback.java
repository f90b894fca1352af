/*
 * Callback that receives a location result as a string-keyed map.
 */
package com.branoro.location.entity;

import java.util.Map;

public interface LocationMapCallback {

    void onFinish(Map<String, Object> map);

}
