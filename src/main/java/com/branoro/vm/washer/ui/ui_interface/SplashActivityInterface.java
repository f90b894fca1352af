/*
 * Single callback receiving a name and a list of String-keyed version maps.
 */
package com.branoro.vm.washer.ui.ui_interface;

import java.util.List;
import java.util.Map;

public interface SplashActivityInterface {
    void getVersionInfo(String b_name, List<Map<String, String>> versionList);
}
