/*
 * Callbacks: a no-argument permissions hook, a NotifyConfigInfo success/failure pair, and a
 * bundle-URL update hook.
 */
package com.branoro.vm.washer.ui.ui_interface;

import com.branoro.vm.washer.entity.NotifyConfigInfo;

public interface NotifyConfigInterface {
    void needPermissions();
    void getNotifyConfigSuc(NotifyConfigInfo body);
    void getNotifyConfigFail(int errCode, String errMsg);
    void updateWeexApp(String weexBundleUrl);
}
