/*
 * Decides whether the bottom bootstrap dialog may appear, and manages the draggable floating ad
 * that goes with it. canShow combines a per-day limit kept in SharedPreferences with login,
 * storage permission, Weex upgrade state and the presence of the bootstrap.js bundle.
 * isUpgradeFinished, used by canShow and getWeexFragment, rewrites WeexActivityTag's
 * quickNeedUpdate flag as a side effect. Ad JSON is cached in a static map by key. The floating
 * image's ad, size, top offset and date are kept in the TYPE_BOTTOM_BOOTSTRAP_DIALOG_FLOATIMAGE
 * preferences, so they can be restored the same day and are wiped when the image is closed.
 */
package com.branoro.vm.washer.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.google.gson.Gson;
import com.branoro.uclean_dialog_library.BottomBootstrapDialog;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_permission_library.PermissionUtils;
import com.branoro.uclean_utils_library.entity.RecommendAdvert;
import com.branoro.uclean_utils_library.utils.DensityUtil;
import com.branoro.uclean_utils_library.utils.FloatImageViewUtils;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.uclean_weex_library.adapter.WeexActivityTag;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseAppCompatActivity;
import com.branoro.vm.washer.entity.WeexVersionConfig;
import com.branoro.vm.washer.ui.fragment.BottomBootstrapWeexFragment;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BottomBootstrapDialogUtils {
    /**
     * Static, so cached ads are shared by every caller for the life of the process.
     */
    private static Map<String,JSONObject> adData = new HashMap<>();

    private final String TAG = "BottomBootstrapDialog";

    private volatile static BottomBootstrapDialogUtils bottomBootstrapDialogUtils = null;

    private BottomBootstrapDialogUtils() {
    }

    public static BottomBootstrapDialogUtils getInstance() {
        if (bottomBootstrapDialogUtils == null) {
            synchronized (BottomBootstrapDialogUtils.class) {
                if (bottomBootstrapDialogUtils == null) {
                    bottomBootstrapDialogUtils = new BottomBootstrapDialogUtils();
                }
            }
        }
        return bottomBootstrapDialogUtils;
    }

    /**
     * 获取广告
     */
    public JSONObject getData(String key){
        if (key != null){
            if(adData.containsKey(key)){
                return adData.get(key);
            }
        }
        return null;
    }

    /**
     * 存储广告
     */
    public void setData(String key,JSONObject adData){
        if (key != null){
            BottomBootstrapDialogUtils.adData.put(key,adData);
        }
    }

    /**
     * Not assigned in this class; dismiss acts on whatever dialog has been stored here.
     */
    public static BottomBootstrapDialog currentDialog;
    public static boolean weexUpdating = false;

    /**
     * Recomputes quickNeedUpdate on each call: it is reset to false, then set true if any config
     * entry has category "QA", ignoring case. For example, categories ["home","qa"] give true, so
     * the method returns false. With no config or no entry list, the flag is not touched and its
     * previous value decides the result.
     */
    public Boolean isUpgradeFinished(){
        if (AllStatics.weexVersionConfig != null){
            List<WeexVersionConfig.WeexConfigBean> weexConfigBeans = AllStatics.weexVersionConfig.getWeexConfig();
            if (weexConfigBeans != null){
                WeexActivityTag.getInstance().quickNeedUpdate = false;
                for (WeexVersionConfig.WeexConfigBean weexConfigBean : weexConfigBeans) {
                    if (weexConfigBean.getCategory().equalsIgnoreCase("QA")){
                        WeexActivityTag.getInstance().quickNeedUpdate = true;
                        break;
                    }
                }
            }
        }
        return !WeexActivityTag.getInstance().quickNeedUpdate;
    }

    /**
     * Returns null while a QA-category update is pending, so callers must handle a missing
     * fragment.
     */
    public BottomBootstrapWeexFragment getWeexFragment(String url){
        if(isUpgradeFinished()){
            return BottomBootstrapWeexFragment.newInstance(url);
        }
        return null;
    }

    /**
     * 判断是否可以显示
     */
    public boolean canShow(Activity activity,String actionType){

        // Order placements skip the daily limit. All other action types are limited to one showing
        // per day, unless the user's mobile is in the fixed exemption list. Any exception during
        // the checks yields false.
        boolean canShow = false;
        try {
            if(!"placeOrder".equals(actionType)){
                SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(activity,"BOTTOM_BOOTSTRAP_DIALOG_LIMIT");
                // Dates are compared as yyyy-MM-dd strings in local time, so the limit resets at
                // local midnight.
                String currentDay = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
                String bottomBootstrapDailogDate = sharedPreferencesUtils.getString("date", "");
                int times = sharedPreferencesUtils.getInt("times");
                LogUtils.getInstance().d(TAG, "今日显示次数: "+times);
                //不包括QA测试
                if (!Arrays.asList("13900000001","13900000002","13900000003").contains(AllStatics.userInfo!=null? AllStatics.userInfo.getMobile():"")){
                    //不是当天的日期或今日尚未显示，继续判断
                    if (!currentDay.equals(bottomBootstrapDailogDate) || times < 1) {
                        //今日已显示过，不再显示
                    } else {
                        // Reached only when the stored date is today and times is at least 1. For
                        // example, today's date with times 1 blocks, while times 0 or yesterday's
                        // date falls through to the checks below.
                        return false;
                    }
                }
            }

            // The dialog content is the quickwindow/bootstrap.js bundle under the Weex file path,
            // and it must exist on disk.
            String filePath = NetworkUtils.getInstance().WEEX_FILE_PATH+"quickwindow/bootstrap.js";

            boolean lackPermission = PermissionUtils.getInstance(activity).lacksPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
            // This call also refreshes quickNeedUpdate as a side effect.
            boolean weexUpgraded = getInstance().isUpgradeFinished();
            boolean fileExist = new File(filePath).exists();
            // isLogin counts only when userInfo is present.
            boolean userLogin = AllStatics.userInfo != null?AllStatics.isLogin:false;
            LogUtils.getInstance().d(TAG, String.format("lackPermission=%s, weexUpgraded=%s, fileExist=%s", lackPermission, weexUpgraded, fileExist));
            // All seven conditions must hold. The finishing and destroyed checks keep a dialog
            // from being attached to an activity that is closing.
            canShow = activity != null &&
                    !activity.isFinishing() &&
                    !activity.isDestroyed() &&
                    userLogin &&
                    !lackPermission && weexUpgraded && fileExist;

        } catch (Exception e){
            e.printStackTrace();
            LogUtils.getInstance().e(TAG, e.getLocalizedMessage());
            LogUtils.getInstance().e(TAG, Log.getStackTraceString(e));
            return false;
        }
        return canShow;
    }

    /**
     * 关闭弹窗
     */
    public void dismiss(boolean snapshot){
        // Does nothing when no dialog is stored. Exceptions from dismiss are logged, not rethrown,
        // and currentDialog is not cleared.
        if (currentDialog != null) {
            try {
                currentDialog.dismiss(snapshot);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.getInstance().e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 获取FloatImageView尺寸
     */
    public int[] getFloatImageViewSize(Activity activity){
        // Returns {width, height, left, top} from the stored values, with left fixed at 0.
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(activity,"TYPE_BOTTOM_BOOTSTRAP_DIALOG_FLOATIMAGE");
        int width = prefs.getInt("KEY_FLOATIMAGE_WIDTH");
        int height = prefs.getInt("KEY_FLOATIMAGE_HEIGHT");
        int left = 0;
        int top = prefs.getInt("KEY_FLOATIMAGE_TOP");
        return new int[]{width,height,left,top};
    }

    /**
     * 设置FloatImageView存储
     */
    public void setFloatImageViewStore(Activity activity, JSONObject adData,int width,int height,int top){
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(activity,"TYPE_BOTTOM_BOOTSTRAP_DIALOG_FLOATIMAGE");
        prefs.putString("KEY_FLOATIMAGE_ADS",adData.toString());
        // Storing today's date with the ad lets getFloatImageViewStore discard it on later days.
        prefs.putString("KEY_FLOATIMAGE_TIME", DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString());
        prefs.putInt("KEY_FLOATIMAGE_TOP",top);
        prefs.putInt("KEY_FLOATIMAGE_WIDTH",width);
        prefs.putInt("KEY_FLOATIMAGE_HEIGHT",height);
    }

    /**
     * 获取FloatImageView存储
     */
    public JSONObject getFloatImageViewStore(BaseAppCompatActivity activity){
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(activity,"TYPE_BOTTOM_BOOTSTRAP_DIALOG_FLOATIMAGE");
        String currentDay = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
        String floatImageViewTime = prefs.getString("KEY_FLOATIMAGE_TIME", "");
        // Only an ad stored today is restored; an entry saved yesterday returns null even if its
        // JSON is intact.
        if(!currentDay.equals(floatImageViewTime)){
            return null;
        }
        String adDatas = prefs.getString("KEY_FLOATIMAGE_ADS", "");
        if(TextUtils.isEmpty(adDatas)){
            return null;
        }
        // Stored JSON that fails to parse is printed and treated as no ad.
        try {
            return new JSONObject(adDatas);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 显示可托动浮动块
     */
    public void showFloatImageView(final BaseAppCompatActivity activity, final JSONObject adData) {
        // Reuses the stored width, height and top (indices 0, 1 and 3) to rebuild a float image
        // saved earlier; index 2 is not used.
        int[] floatImageViewSize = getFloatImageViewSize(activity);
        showFloatImageView(activity,adData,floatImageViewSize[0],floatImageViewSize[1],floatImageViewSize[3]);
    }

    /**
     * 显示可托动浮动块
     */
    public void showFloatImageView(final BaseAppCompatActivity activity, final JSONObject adData,int width, int height, int top) {

        if (adData == null) {
            LogUtils.getInstance().e("Ads", "获取阻断广告信息失败-广告信息为空");
            return;
        }
        // Gson maps the ad JSON onto RecommendAdvert. Both the image URL and the landing URL are
        // required before anything is stored or shown.
        final RecommendAdvert advert = new Gson().fromJson(adData.toString(), RecommendAdvert.class);
        if (advert.getSuspendAdsURL() == null || advert.getLandingURL() == null) {
            LogUtils.getInstance().e("Ads", "获取阻断广告信息失败-链接为空");
            return;
        }

        // Saved before the view is built, so the same ad can be restored later that day through
        // the two-argument overload.
        BottomBootstrapDialogUtils.getInstance().setFloatImageViewStore(activity,adData,width,height,top);

        // A 10dp corner radius converted to pixels for the current display density.
        int cornerRadius = DensityUtil.getInstance().dip2px(activity,10.0F);

        FloatImageViewUtils.getInstance().createFloatImageButton(activity,
                "BottomBootstrapDialog",
                advert.getSuspendAdsURL(),
                width,
                height,
                cornerRadius,
                top,
                true,
                true,
                new FloatImageViewUtils.OnFloatImageButtonActionListener() {
                    // Drag positions are not persisted, so the stored top offset keeps its saved
                    // value.
                    @Override
                    public void onDrag(int x, int y) {

                    }

                    @Override
                    public void onClick() {
                        // Tracks the current index page, or an empty string when there is no index
                        // activity, together with the campaign number, then opens the landing URL.
                        UjingLogUtils.getInstance().trackEvent("阻断悬浮元素-点击", "page", AllStatics.indexActivity != null ? AllStatics.indexActivity.getCurrentPageText() : "", "campaignNumber", advert.getNumber());
                        activity.jumpLandingUrl(advert.getLandingURL());
                    }

                    @Override
                    public void onClose() {
                        UjingLogUtils.getInstance().trackEvent("阻断悬浮元素-关闭", "page", AllStatics.indexActivity != null ? AllStatics.indexActivity.getCurrentPageText() : "", "campaignNumber", advert.getNumber());
                        // Clearing the whole preferences file removes the stored ad, date and
                        // sizes, so getFloatImageViewStore returns null until a new ad is stored.
                        SharedPreferencesUtils prefs = new SharedPreferencesUtils(activity,"TYPE_BOTTOM_BOOTSTRAP_DIALOG_FLOATIMAGE");
                        prefs.clear();
                    }
                });
    }
}
