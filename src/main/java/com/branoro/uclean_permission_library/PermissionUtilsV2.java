/*
 * Runs a runtime permission request through a fluent builder. permission() captures the list,
 * rationale() and callback() attach listeners, and request() splits the list into permissions
 * already granted and permissions still missing. When none are missing, onGranted fires at once.
 * Otherwise the builder is parked in the static sInstance and PermissionsActivity is launched;
 * that page calls back into showRationale and deliverResult to finish the flow. Only one pending
 * request is held, since a later request() overwrites sInstance.
 */
package com.branoro.uclean_permission_library;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请：
 * PermissionUtilsV2.permission(context, perms).rationale(..).callback(..).request()
 * 全部已授予时立即回调 onGranted，否则打开 PermissionsActivity 申请缺少的权限后回调。
 */
public class PermissionUtilsV2 {

    /**
     * 正在等待 PermissionsActivity 结果的请求
     */
    private static PermissionUtilsV2 sInstance;

    private final Context context;
    private final List<String> permissions;
    private OnRationaleListener onRationaleListener;
    private FullCallback fullCallback;

    private List<String> permissionsGranted;
    private List<String> permissionsRequest;

    private PermissionUtilsV2(Context context, String... permissions) {
        this.context = context;
        // Copies the varargs into a new ArrayList, so the request keeps its own list.
        this.permissions = new ArrayList<>(Arrays.asList(permissions));
    }

    public static PermissionUtilsV2 permission(Context context, String... permissions) {
        return new PermissionUtilsV2(context, permissions);
    }

    public PermissionUtilsV2 rationale(OnRationaleListener listener) {
        onRationaleListener = listener;
        return this;
    }

    public PermissionUtilsV2 callback(FullCallback callback) {
        fullCallback = callback;
        return this;
    }

    public void request() {
        // Both lists are rebuilt on each call, so the same builder can be requested again.
        // deliverResult later appends newly granted permissions to permissionsGranted.
        permissionsGranted = new ArrayList<>();
        permissionsRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                permissionsGranted.add(permission);
            } else {
                permissionsRequest.add(permission);
            }
        }
        if (permissionsRequest.isEmpty()) {
            if (fullCallback != null) {
                fullCallback.onGranted(permissionsGranted);
            }
            return;
        }
        // Must be set before the page starts, because PermissionsActivity reaches this builder
        // only through showRationale and deliverResult.
        sInstance = this;
        PermissionsActivity.start(context, permissionsRequest.toArray(new String[0]));
    }

    /**
     * 有权限曾被拒绝过时先交给 rationale 决定是否再次申请
     *
     * @return true 表示已交给 rationale 处理，页面不必自行申请
     */
    static boolean showRationale(final PermissionsActivity activity) {
        // The first permission that was denied before hands control to the listener once. The
        // listener answers through again(): true asks again on the same page, false reports the
        // current state and closes the page.
        final PermissionUtilsV2 utils = sInstance;
        if (utils == null || utils.onRationaleListener == null) {
            return false;
        }
        for (String permission : utils.permissionsRequest) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                utils.onRationaleListener.rationale(new OnRationaleListener.ShouldRequest() {
                    @Override
                    public void again(boolean again) {
                        if (again) {
                            activity.requestPermissions();
                        } else {
                            deliverResult(activity);
                            activity.finish();
                        }
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * 按当前授权状态分出已授予、被拒绝、被永久拒绝的权限并回调
     */
    static void deliverResult(Activity activity) {
        PermissionUtilsV2 utils = sInstance;
        // Cleared before any callback runs, so a result is delivered at most once and the builder
        // is not kept after the page finishes.
        sInstance = null;
        if (utils == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        for (String permission : utils.permissionsRequest) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                utils.permissionsGranted.add(permission);
            } else {
                denied.add(permission);
                // A denied permission for which no rationale would be shown counts as permanently
                // denied, so deniedForever is always a subset of denied.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    deniedForever.add(permission);
                }
            }
        }
        if (utils.fullCallback == null) {
            return;
        }
        // onGranted gets the full granted list only when nothing was denied; otherwise onDenied
        // receives both denied lists.
        if (denied.isEmpty()) {
            utils.fullCallback.onGranted(utils.permissionsGranted);
        } else {
            utils.fullCallback.onDenied(deniedForever, denied);
        }
    }

    public interface OnRationaleListener {

        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    public interface FullCallback {

        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }
}
