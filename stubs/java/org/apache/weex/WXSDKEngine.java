// Stand-in for the Weex SDK engine (JS engine not rebuilt): keeps the init config and the module registry.
package org.apache.weex;

import android.app.Application;
import android.text.TextUtils;

import org.apache.weex.appfram.navigator.IActivityNavBarSetter;
import org.apache.weex.appfram.navigator.INavigator;
import org.apache.weex.common.WXException;
import org.apache.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();
    private static volatile boolean sInitialized;
    private static InitConfig sInitConfig;

    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        sInitConfig = config;
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static InitConfig getInitConfig() {
        return sInitConfig;
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (TextUtils.isEmpty(moduleName) || moduleClass == null) {
            throw new WXException("Invalid module: " + moduleName);
        }
        synchronized (sModules) {
            sModules.put(moduleName, moduleClass);
        }
        return true;
    }

    /** The class registered under moduleName, or null. */
    public static Class<? extends WXModule> getModuleClass(String moduleName) {
        synchronized (sModules) {
            return sModules.get(moduleName);
        }
    }

    /** No host nav-bar setter exists without the renderer. */
    public static IActivityNavBarSetter getActivityNavBarSetter() {
        return null;
    }

    /** No host navigator exists without the renderer. */
    public static INavigator getNavigator() {
        return null;
    }
}
