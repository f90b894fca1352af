/*
 * Reads the installed app version and the weex version list, and passes both to the splash view in
 * one synchronous call with no network request. The model object is created but not used by this
 * method.
 */
package com.branoro.vm.washer.ui.presenter;

import android.app.Activity;
import android.content.Context;

import com.branoro.vm.washer.ui.model.SplashModel;
import com.branoro.vm.washer.ui.model_interface.SplashModelInterface;
import com.branoro.vm.washer.ui.ui_interface.SplashActivityInterface;
import com.branoro.vm.washer.utils.VersionUtils;

import java.util.List;
import java.util.Map;

public class SplashActivityPresenter {
    private static final String TAG = "SplashActivityPresenter";
    private Activity context;
    private SplashActivityInterface splashActivityInterface;
    private SplashModelInterface splashModelInterface;

    public SplashActivityPresenter(Activity context,SplashActivityInterface splashActivityInterface){
        this.context = context;
        this.splashActivityInterface = splashActivityInterface;
        splashModelInterface = new SplashModel();
    }

    /**
     * 获取app和weex版本号
     */
    public void getLocalAppAndWeexVersion(Context context) {
        // Uses the application context of the context passed in, not the Activity stored at
        // construction.
        String appVersion = VersionUtils.getInstance().getAppVersion(context.getApplicationContext());
        // The true flag is passed to VersionUtils as it stands. The resulting list of string maps
        // goes to the view unchanged.
        List<Map<String, String>> weexVersion = VersionUtils.getInstance().getWeexVersion(context.getApplicationContext(), true);
        // The view receives both values together in a single callback.
        splashActivityInterface.getVersionInfo(appVersion,weexVersion);
    }
}
