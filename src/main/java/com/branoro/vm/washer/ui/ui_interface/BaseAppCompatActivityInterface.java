/*
 * Two success/failure callback pairs; the successes carry a MatchCodeInfo or a String-keyed map,
 * and the failures an int code and message.
 */
package com.branoro.vm.washer.ui.ui_interface;

import com.branoro.vm.washer.entity.MatchCodeInfo;

import java.util.Map;

public interface BaseAppCompatActivityInterface {
    void getRecordSuc(MatchCodeInfo body);

    void getRecordFail(int errCode, String errMsg);

    void receiveRedpacketSuc(Map<String, Object> map);

    void receiveRedpacketFail(int errCode, String errMsg);
}
