/*
 * Installs downloaded Weex update packages and cleans up old package files in the folder at
 * NetworkUtils.WEEX_FILE_PATH. installWeexUpdate first waits for the matching VersionUtils
 * download task. It then checks each .zip or .patch file against a "type_md5" entry stored in the
 * WEEX_UPDATE preferences and hands at most one verified package per call to ZipFileUtils.
 * closeUpdateWeexLoadingActivity finishes the shared loading screen from AllStatics, but only
 * while the WeexActivityTag need-update flag for that screen's type is still set. Calls share one
 * lazily created singleton and are serialized on it.
 */
package com.branoro.vm.washer.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_utils_library.utils.AdvertUtils;
import com.branoro.uclean_utils_library.utils.ForegroundCallbacks;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.uclean_weex_library.adapter.WeexActivityTag;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.ui.activity.WeexUpdateLoadingActivity;
import com.branoro.vm.washer.ui.activity.weex.AirconditionerActivity;
import com.branoro.vm.washer.ui.activity.weex.ShowerActivity;
import com.branoro.vm.washer.ui.activity.weex.WasherActivity;
import com.branoro.vm.washer.ui.activity.weex.WaterActivity;
import com.branoro.vm.washer.ui.activity.weex.WindActivity;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class UpdateUtils {

    /**
     * Declared volatile so that, under double-checked locking, another thread never sees a
     * reference to a partly constructed instance.
     */
    private static volatile UpdateUtils updateUtils;
    public boolean isFirst = true;

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both passed the first check from each creating their own instance.
     */
    public static UpdateUtils getInstance() {
        if (updateUtils == null) {
            synchronized (UpdateUtils.class) {
                if (updateUtils == null) {
                    updateUtils = new UpdateUtils();
                }
            }
        }
        return updateUtils;
    }

    /**
     * 安装 weex更新
     */
    public void installWeexUpdate(Activity activity, String device) {
        // Locks on the singleton, so only one call at a time waits for downloads, scans the folder
        // and installs.
        synchronized (UpdateUtils.this){
            if(!TextUtils.isEmpty(device)){
                try {
                    // 等待对应类型的任务执行完成
                    switch (device) {
                        case "BA": //洗衣机
                            if(VersionUtils.getInstance().washerTask != null){
                                VersionUtils.getInstance().washerTask.get();
                                VersionUtils.getInstance().washerTask = null;
                            }
                            break;
                        case "CA": //热水器
                            if(VersionUtils.getInstance().waterTask != null){
                                VersionUtils.getInstance().waterTask.get();
                                VersionUtils.getInstance().waterTask = null;
                            }
                            break;
                        case "DA": //淋浴
                            if(VersionUtils.getInstance().showerTask != null){
                                VersionUtils.getInstance().showerTask.get();
                                VersionUtils.getInstance().showerTask = null;
                            }
                            break;
                        case "EA": //空调
                            if(VersionUtils.getInstance().airconditionerTask != null){
                                VersionUtils.getInstance().airconditionerTask.get();
                                VersionUtils.getInstance().airconditionerTask = null;
                            }
                            break;
                        case "FA": //风扇
                            if(VersionUtils.getInstance().windTask != null){
                                VersionUtils.getInstance().windTask.get();
                                VersionUtils.getInstance().windTask = null;
                            }
                            break;
                        case "QA":
                            if(VersionUtils.getInstance().quickTask != null){
                                VersionUtils.getInstance().quickTask.get();
                                VersionUtils.getInstance().quickTask = null;
                            }
                            break;
                    }
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (NullPointerException bug){
                }
            }
            // These preferences map a package file name such as BA.zip to its expected device type
            // and MD5.
            SharedPreferencesUtils sp = new SharedPreferencesUtils(activity, "WEEX_UPDATE");
            /**
             *  检查weex文件夹里的升级包文件（zip或patch）
             *  对升级包进行md5值校验 校验通过则交给ZipFileUtils进行安装
             *  sp中以文件名为key 保存 device 和 md5Value拼接的值 如 BA_0e99658d21bf3d51e0865129bba69975
             */
            String weexFilePath = NetworkUtils.getInstance().WEEX_FILE_PATH; // 获取weex文件夹路径
            File rootFile = new File(weexFilePath); // 获取File对象
            File[] files = rootFile.listFiles(); // 获取文件夹下所有文件/文件夹对象
            // listFiles returns null when the path is not a readable directory, and then nothing
            // is done.
            if (files != null && files.length > 0) {
                for (File updatePack : files) {
                    String fileName = updatePack.getName(); // 获取zip包名称 BA.zip
                    // 对/weex文件夹中的升级包文件（有zip或patch后缀）进行md5文件完整性校验
                    if (!updatePack.isDirectory() && (fileName.endsWith(".zip") || fileName.endsWith(".patch"))) {
                        String str = sp.getString(fileName, "");
                        // For example, "BA_0e99658d21bf3d51e0865129bba69975" splits into ["BA",
                        // "0e99658d21bf3d51e0865129bba69975"]. A missing entry splits into [""]
                        // (length 1), and a value with a second underscore gives three parts, so
                        // both are rejected.
                        String[] strArray = str.split("_");
                        // 以_为分隔符进行分割 确保升级包沙盒中的md5缓存不为空 并且分割后为类型和md5两部分
                        if (!TextUtils.isEmpty(str) && strArray.length == 2 && !TextUtils.isEmpty(strArray[1]) && !strArray[1].equals("null")) {
                            String deviceType = strArray[0];
                            // 未指定类型时处理所有升级包 否则只处理与缓存的程序类型相符的升级包
                            if (device == null || device.equalsIgnoreCase(deviceType)) {
                                String md5 = strArray[1]; // 取出MD5码部分
                                // Recomputes the MD5 over the whole file and compares it with the
                                // stored value, ignoring case.
                                if(md5.equalsIgnoreCase(Md5CaculateUtil.getInstance().getMD5(updatePack))){
                                    if(!TextUtils.isEmpty(deviceType)) { // 正在下载或对应页面在前台时不进行安装
                                        // Any return in this switch ends the whole call. The
                                        // remaining files are not examined and this call does not
                                        // close the loading page. For the five device types, the
                                        // installing flag is set just before the package is handed
                                        // off.
                                        switch (deviceType) {
                                            case "BA": //洗衣机
                                                if(NetworkUtils.getInstance().washerIsDownloading || ForegroundCallbacks.currentActivity instanceof  WasherActivity){
                                                    return;
                                                }
                                                WeexActivityTag.getInstance().washerIsInstalling = true;
                                                break;
                                            case "CA": //热水器
                                                if(NetworkUtils.getInstance().waterIsDownloading || ForegroundCallbacks.currentActivity instanceof  WaterActivity){
                                                    return;
                                                }
                                                WeexActivityTag.getInstance().waterIsInstalling = true;
                                                break;
                                            case "DA": //淋浴
                                                if(NetworkUtils.getInstance().showerIsDownloading || ForegroundCallbacks.currentActivity instanceof  ShowerActivity){
                                                    return;
                                                }
                                                WeexActivityTag.getInstance().showerIsInstalling = true;
                                                break;
                                            case "EA": //空调
                                                if(NetworkUtils.getInstance().airconditionerIsDownloading || ForegroundCallbacks.currentActivity instanceof  AirconditionerActivity){
                                                    return;
                                                }
                                                WeexActivityTag.getInstance().airconditionerIsInstalling = true;
                                                break;
                                            case "FA": //风扇
                                                if(NetworkUtils.getInstance().windIsDownloading ||  ForegroundCallbacks.currentActivity instanceof WindActivity){
                                                    return;
                                                }
                                                WeexActivityTag.getInstance().windIsInstalling = true;
                                                break;
                                            // QA checks only the download state, not a foreground
                                            // activity, and sets no installing flag.
                                            case "QA":
                                                if(NetworkUtils.getInstance().quickIsDownloading){ //正在下载，则不进行安装
                                                    return;
                                                }
                                                break;
                                        }
                                    }
                                    try {
                                        // Receives the package type and file name. Any exception
                                        // is logged, and the finally block closes the loading page
                                        // whether or not this step succeeds.
                                        ZipFileUtils.getInstance().deleteOldData(activity,deviceType,fileName);
                                    } catch (Exception e) {
                                        LogUtils.getInstance().e("WeexUpdate", "删除zip包失败:" + e.getMessage());
                                    } finally {
                                        closeUpdateWeexLoadingActivity(activity);
                                    }
                                    // Returns after the first verified package, so each call
                                    // installs at most one package; other matching packages wait
                                    // for a later call.
                                    return;
                                }else {
                                    // On a mismatch the file is kept, so a later call can install
                                    // it once the download is complete. The loop moves on to the
                                    // next file.
                                    LogUtils.getInstance().e("WeexUpdate", "整个文件md5校验失败 下载不完全 不能解压 等待下载完全在进行解压!");
                                    closeUpdateWeexLoadingActivity(activity);
                                }
                            }
                        }else{
                            // A package whose cache entry is missing or malformed can never be
                            // verified, so it is deleted after the loading page is asked to close.
                            LogUtils.getInstance().e("WeexUpdate", "解压前 获取解压程序类型或md5缓存 失败，str= " + str + "fileName= " + fileName);
                            closeUpdateWeexLoadingActivity(activity);
                            ZipFileUtils.getInstance().deleteFile(updatePack.getPath());
                        }
                    }
                }
            }
        }
    }

    /**
     *  删除旧的zip包和旧zip包解压文件夹的文件
     */
    public void deleteOldWeexZipFile(){
        // 统计清理缓存时距应用启动的时间
        AdvertUtils.aliyunTimeMap.put("clearCache",System.currentTimeMillis() - AdvertUtils.getInstance().appStart);

        // The timing recorded above is the number of milliseconds since AdvertUtils.appStart,
        // stored under the key "clearCache".
        String weexFilePath = NetworkUtils.getInstance().WEEX_FILE_PATH; // 获取weex文件夹路径
        File rootFile = new File(weexFilePath); // 获取File对象
        File[] files = rootFile.listFiles(); // 获取文件夹下所有文件/文件夹对象
        if (files != null && files.length > 0) {
            for (File file : files) {
                String fileName = file.getName(); // 获取文件名称 BA.zip //BA
                // 删除zip压缩包  删除老的多余版的文件夹
                if(!file.isDirectory() && fileName.endsWith(".zip")){
                    ZipFileUtils.getInstance().deleteFile(file.getPath());
                }else if(file.isDirectory() && fileName.contains("_old")){ // 删除老的文件夹
                    ZipFileUtils.getInstance().deleteDirectory(file.getPath());
                }
            }
        }
    }

    /**
     * The activity is used only to post work to the UI thread, so it must be non-null. The loading
     * screen is read from AllStatics when the Runnable runs, not at call time.
     */
    public void closeUpdateWeexLoadingActivity(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WeexUpdateLoadingActivity weexUpdateLoadingActivity = AllStatics.weexUpdateLoadingActivity;
                // 更新成功时由打开的weex页面关闭加载页；更新仍未完成（失败）时在此关闭
                if (weexUpdateLoadingActivity != null && needUpdate(weexUpdateLoadingActivity.weex_type)) {
                    weexUpdateLoadingActivity.finish();
                }
            }
        });
    }

    /**
     * Returns the need-update flag for a type code. String.valueOf turns a null type into "null",
     * which falls to the default case like any unknown code. Both return true, so a loading page
     * with no known type is always closed.
     */
    private boolean needUpdate(String type) {
        WeexActivityTag tag = WeexActivityTag.getInstance();
        switch (String.valueOf(type)) {
            case "BA":
                return tag.washerNeedUpdate;
            case "CA":
                return tag.waterNeedUpdate;
            case "DA":
                return tag.showerNeedUpdate;
            case "EA":
                return tag.airconditionerNeedUpdate;
            case "FA":
                return tag.windNeedUpdate;
            case "QA":
                return tag.quickNeedUpdate;
            default:
                return true;
        }
    }

}
