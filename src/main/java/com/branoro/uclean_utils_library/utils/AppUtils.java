/*
 * Helpers that ask the PackageManager about the running app and the device: the app's own package
 * name, whether a package or an intent resolves to an activity, which app market is installed, and
 * whether a URI string can be opened. The market package names are instance constants, so getKeys
 * is reached through the shared instance from getInstance. Every check runs a fresh PackageManager
 * query on each call and nothing is cached between calls.
 */
package com.branoro.uclean_utils_library.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * 跟App相关的辅助类
 */
public class AppUtils {

    /**
     * 各安卓市场的包名
     */
    public final String PACKAGE_MI_MARKET = "com.xiaomi.market";// 小米
    /**
     * These constants are instance fields, not static, so they are read through an AppUtils
     * instance. Their order here has no effect; the probe order is fixed by the chain in getKeys.
     */
    public final String PACKAGE_MEIZU_MARKET = "com.meizu.mstore";// 魅族
    public final String PACKAGE_VIVO_MARKET = "com.bbk.appstore";// vivo
    public final String PACKAGE_OPPO_MARKET = "com.oppo.market";// oppo
    public final String PACKAGE_OPPO_MARKET2 = "com.heytap.market";// oppo
    public final String PACKAGE_HUAWEI_MARKET = "com.huawei.appmarket";// 华为
    public final String PACKAGE_ZTE_MARKET = "zte.com.market";// 中兴
    public final String PACKAGE_360_MARKET = "com.qihoo.appstore";// 360
    public final String PACKAGE_COOL_MARKET = "com.coolapk.market";// 酷市场
    public final String PACKAGE_TENCENT_MARKET = "com.tencent.android.qqdownloader";// 应用宝
    public final String PACKAGE_ALI_MARKET = "com.pp.assistant";// 阿里
    public final String PACKAGE_WANDOUJIA_MARKET = "com.wandoujia.phoenix2";// 豌豆荚
    public final String PACKAGE_UCWEB_MARKET = "com.UCMobile";// UC助手
    public final String PACKAGE_ANDROID_MARKET = "com.hiapk.marketpho";// 安卓市场
    public final String PACKAGE_LENOVO_MARKET = "com.lenovo.leos.appstore";// 联想乐商店
    public final String PACKAGE_SAMSUNG_MARKET = "com.sec.android.app.samsungapps";// 三星
    public final String PACKAGE_BAIDU_MARKET = "com.baidu.appsearch";// 百度
    public final String PACKAGE_JIUYI_MARKET = "com.dragon.android.pandaspace";// 91/N多市场
    public final String PACKAGE_SOGOU_MARKET = "com.sogou.androidtool";// 搜狗
    public final String PACKAGE_YINGYONGHUI_MARKET = "com.yingyonghui.market";// 应用汇
    public final String PACKAGE_KUPAI_MARKET = "com.yulong.android.coolmart";// 酷派
    public final String PACKAGE_GIONEE_MARKET = "com.gionee.aora.market";// 金立
    public final String PACKAGE_GO_MARKET = "cn.goapk.market";// goapk
    public final String PACKAGE_GFAN_MARKET = "com.mappn.gfan";// 机锋市场

    /**
     * Lazily created shared instance; volatile so the double-checked locking in getInstance hands
     * other threads a fully constructed object.
     */
    private static volatile AppUtils appUtils;

    /**
     * The outer null check skips the lock once the instance exists; the inner check, under the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static AppUtils getInstance() {
        if (appUtils == null) {
            synchronized (AppUtils.class) {
                if (appUtils == null) {
                    appUtils = new AppUtils();
                }
            }
        }
        return appUtils;
    }

    /**
     * 获取App包名
     */
    public String getPackageName(Context context) {
        // Looks the app's own package up through PackageManager and returns the name from the
        // result. A NameNotFoundException yields null, so callers must handle null.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            return info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }


    /**
     * 判断该app是否已安装
     */
    public boolean isPackageExist(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        // The intent carries only a package name, so the query is limited to activities of that
        // package. A package counts as installed here only when the query returns at least one
        // activity; the null check guards size().
        final Intent intent = new Intent().setPackage(packageName);
        List<ResolveInfo> infoList = packageManager
                .queryIntentActivities(intent,
                        PackageManager.GET_INTENT_FILTERS);
        return infoList != null && infoList.size() >= 1;
    }


    /**
     * 判断该intent是否可用，例如打开浏览器：intent: ("android.intent.action.VIEW",Uri.parse("www.baidu.com"))
     */
    @SuppressLint("WrongConstant")
    public boolean isIntentAvailable(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // True when at least one activity resolves the given intent as passed in; the intent is
        // not changed.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        return list.size() > 0;
    }


    /**
     * 返回跳转手机应用商店的包名
     */
    public String getKeys(Context context) {
        // Starts as null so that the final else branch returns null when no listed market is
        // installed.
        String packageName = null;
        // Markets are probed in this fixed order and the first installed one wins. Example: a
        // device with both the first and the second probed market gets the first. Each probe is
        // its own PackageManager query, so a device with no market runs every branch.
        if (isPackageExist(context, PACKAGE_HUAWEI_MARKET)) {
            packageName = PACKAGE_HUAWEI_MARKET;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_MI_MARKET)) {
            packageName = PACKAGE_MI_MARKET;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_MEIZU_MARKET)) {
            packageName = PACKAGE_MEIZU_MARKET;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_OPPO_MARKET)) {
            packageName = PACKAGE_OPPO_MARKET;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_OPPO_MARKET2)) {
            packageName = PACKAGE_OPPO_MARKET2;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_VIVO_MARKET)) {
            packageName = PACKAGE_VIVO_MARKET;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_ZTE_MARKET)) {
            packageName = PACKAGE_ZTE_MARKET;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_TENCENT_MARKET)) {
            packageName = PACKAGE_TENCENT_MARKET;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_360_MARKET)) {
            packageName = PACKAGE_360_MARKET;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_WANDOUJIA_MARKET)) {
            packageName = PACKAGE_WANDOUJIA_MARKET;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_COOL_MARKET)) {
            packageName = PACKAGE_COOL_MARKET;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_MEIZU_MARKET)) {
            packageName = PACKAGE_MEIZU_MARKET;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_ALI_MARKET)) {
            packageName = PACKAGE_ALI_MARKET;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_UCWEB_MARKET)) {
            packageName = PACKAGE_UCWEB_MARKET;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_ANDROID_MARKET)) {
            packageName = PACKAGE_ANDROID_MARKET;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_LENOVO_MARKET)) {
            packageName = PACKAGE_LENOVO_MARKET;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_SAMSUNG_MARKET)) {
            packageName = PACKAGE_SAMSUNG_MARKET;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_BAIDU_MARKET)) {
            packageName = PACKAGE_BAIDU_MARKET;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_JIUYI_MARKET)) {
            packageName = PACKAGE_JIUYI_MARKET;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_SOGOU_MARKET)) {
            packageName = PACKAGE_SOGOU_MARKET;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_YINGYONGHUI_MARKET)) {
            packageName = PACKAGE_YINGYONGHUI_MARKET;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_KUPAI_MARKET)) {
            packageName = PACKAGE_KUPAI_MARKET;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_GIONEE_MARKET)) {
            packageName = PACKAGE_GIONEE_MARKET;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_GO_MARKET)) {
            packageName = PACKAGE_GO_MARKET;
            return packageName;
        } else if (isPackageExist(context, PACKAGE_GFAN_MARKET)) {
            packageName = PACKAGE_GFAN_MARKET;
            return packageName;
        } else {
            // Reached only when no probe matched; packageName is still null here.
            return packageName;
        }
    }


    /**
     * 判断schema Uri能否解析到设备上的应用
     */
    public boolean isSchemaAvailable(Context context, String schema) {
        PackageManager pm = context.getPackageManager();
        // The VIEW action given here is replaced below; only the data URI built from the string is
        // kept.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(schema));
        // A string without a scheme gives a null scheme. equalsIgnoreCase on a constant returns
        // false for null, so that case falls through to VIEW.
        String scheme = Uri.parse(schema).getScheme();

        String action;
        // The scheme is compared case-insensitively: tel maps to DIAL, mailto and sms to SENDTO,
        // and http, https and every other scheme to VIEW. Example: "TEL:123" resolves with the
        // DIAL action.
        if ("tel".equalsIgnoreCase(scheme)) {
            action = "android.intent.action.DIAL";
        } else if ("mailto".equalsIgnoreCase(scheme)) {
            action = "android.intent.action.SENDTO";
        } else if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            action = "android.intent.action.VIEW";
        } else if ("sms".equalsIgnoreCase(scheme)) {
            action = "android.intent.action.SENDTO";
        } else {
            action = "android.intent.action.VIEW";
        }

        intent.setAction(action);
        // Flags 0 asks for plain results; any single matching activity makes the URI available.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        return list.size() > 0;
    }

}
