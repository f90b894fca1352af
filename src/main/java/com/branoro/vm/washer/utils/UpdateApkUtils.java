/*
 * Installs an updated APK and can rebuild one from a binary patch. patchApk applies a bsdiff patch
 * to the installed APK on a new thread, writes "ujing_new.apk" into the folder from FileTools, and
 * reports the path or an error through PatchApkCallback. openAPK then hands a file to the system
 * installer, using a FileProvider content URI on Android 7.0 and later and a plain file URI on
 * earlier versions.
 */
package com.branoro.vm.washer.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_utils_library.utils.FileTools;
import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.xeon.bsdiff.utils.XeonBsDiffUtil;

import java.io.File;

public class UpdateApkUtils {
    private static volatile UpdateApkUtils updateApkUtils;
    private final String TAG = "UpdateApkUtils";

    public UpdateApkUtils() {

    }

    public static UpdateApkUtils getInstance() {
        if (updateApkUtils == null) {
            synchronized (UpdateApkUtils.class) {
                if (updateApkUtils == null) {
                    updateApkUtils = new UpdateApkUtils();
                }
            }
        }
        return updateApkUtils;
    }

    /**
     * 安装最新版本
     */
    public void openAPK(Activity activity, String fileName) {
        Log.e(TAG, "开始执行安装: " + fileName);
        // 保存的路径，新的 APK 路径
        File file = new File(fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK starts the installer in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 判断版本大于等于 7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 生成文件的 uri，并且设置权限
            Log.e(TAG, "版本大于 N ，开始使用 fileProvider 进行安装");
            // Grants the installer read access to the content URI, since from Android 7.0 a file
            // URI cannot be passed to another app.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // The authority must match a FileProvider declared by the app; getUriForFile
                // throws when the file lies outside its configured paths. In that case a toast is
                // shown and the installer is never started.
                Uri contentUri = FileProvider.getUriForFile(activity,
                        "com.branoro.vm.washer.fileprovider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } catch (Exception e1) {
                if (activity != null)
                    ToastUtils.getInstance().showToast("安装失败,请尝试去应用市场下载更新并安装!");
                return;
            }
        } else {
            Log.e(TAG, "正常进行安装");
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        // The activity must be non-null here.
        activity.startActivity(intent);
    }

    /**
     * 接口回调
     */
    public interface PatchApkCallback {
        public void onSuccess(String path);

        public void onFailed(String info);
    }

    public void patchApk(Activity activity, String patchPath, final PatchApkCallback patchApkCallback) {
        // 当前已安装的 APK 路径
        final String oldPath = activity.getApplicationContext().getPackageResourcePath();
        final File patchFile = new File(patchPath);
        // A missing patch file is reported on the caller's thread, before any thread is started.
        if (!patchFile.exists()) {
            patchApkCallback.onFailed("patch file not found");
            return;
        }
        // 使用子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                String newPath;
                int code;
                try {
                    String folder = FileTools.getInstance().
                            isExistDir_html(NetworkUtils.getInstance().WEEX_FILE_PATH);
                    newPath = folder + File.separator + "ujing_new.apk";
                    // bspatch returns a status code. Only 0 counts as success; any other code is
                    // reported as "unknown error", and both results reach the callback on the
                    // worker thread.
                    code = XeonBsDiffUtil.INSTANCE.bspatch(oldPath, patchFile.getAbsolutePath(), newPath);
                    LogUtils.getInstance().v("Common", "patch result: " + code, true);
                } catch (Exception e) {
                    LogUtils.getInstance().e("Common", e.getMessage());
                    // The exception message passed to the callback may be null.
                    patchApkCallback.onFailed(e.getMessage());
                    return;
                }
                if (code == 0) {
                    patchApkCallback.onSuccess(newPath);
                } else {
                    patchApkCallback.onFailed("unknown error");
                }
            }
        }).start();
    }
}
