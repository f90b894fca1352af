/*
 * Keeps at most one interstitial advert dialog, tied to the activity and the advert it was built
 * for. initPlugAdvertDialog discards the current dialog when either of these differs, and then
 * builds a replacement. The click, image-error and close handlers each dismiss the dialog while
 * the activity is still alive, then clear the field so that the next call builds a new one. This
 * class only builds the dialog; the show listener reports an exposure each time it appears.
 */
package com.branoro.vm.washer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.branoro.uclean_dialog_library.PlugAdvertDialog;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_utils_library.entity.RecommendAdvert;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.BaseAppCompatActivity;

/**
 * 插屏广告工具类
 */
public class PlugAdvertDialogUtils {

    private Context context;
    private Activity activity;

    static volatile PlugAdvertDialogUtils plugAdvertDialogUtils;

    public static PlugAdvertDialogUtils getInstance() {
        if (plugAdvertDialogUtils == null) {
            synchronized (PlugAdvertDialogUtils.class) {
                if (plugAdvertDialogUtils == null) {
                    plugAdvertDialogUtils = new PlugAdvertDialogUtils();
                }
            }
        }
        return plugAdvertDialogUtils;
    }

    /**
     * Null when no dialog has been built or the last one was closed, clicked or failed to load its
     * image.
     */
    private PlugAdvertDialog plugAdvertDialog;
    private RecommendAdvert plugAdvertDialogInfo;

    public void initPlugAdvertDialog(final RecommendAdvert recommendAdvert, final BaseAppCompatActivity activity) {
        // Both comparisons are by reference, so an equal but distinct RecommendAdvert still forces
        // a rebuild. The dismiss is skipped when the old activity is finishing, but the field is
        // cleared either way.
        if (plugAdvertDialog != null && (this.activity != activity || this.plugAdvertDialogInfo != recommendAdvert)) {
            if (this.activity != null && !this.activity.isFinishing()) {
                plugAdvertDialog.dismiss();
            }
            plugAdvertDialog = null;
        }
        this.activity = activity;
        this.plugAdvertDialogInfo = recommendAdvert;

        // If the same activity and advert are passed again, the existing dialog is kept and
        // nothing new is built.
        if (plugAdvertDialog == null) {
            plugAdvertDialog = new PlugAdvertDialog(activity, true, R.style.dialog, recommendAdvert.getImageURL(), new PlugAdvertDialog.OnClickAdvertListener() {
                @Override
                public void onClick(Dialog dialog) {
                    // The activity handles the click before the dialog is removed.
                    activity.clickAdvert(recommendAdvert);

                    if (activity != null && !activity.isFinishing()) {
                        if (plugAdvertDialog != null)
                            plugAdvertDialog.dismiss();
                    }
                    // Cleared even when the activity is finishing, so the next
                    // initPlugAdvertDialog always builds a fresh dialog.
                    plugAdvertDialog = null;
                }

                @Override
                public void onLoadImgError() {
                    LogUtils.getInstance().e("Ads", "插屏广告加载失败!");
                    // An image that fails to load drops the dialog, so an advert without its
                    // picture is never kept for showing.
                    if (plugAdvertDialog != null) {
                        if (activity != null && !activity.isFinishing()) {
                            if (plugAdvertDialog != null) {
                                plugAdvertDialog.dismiss();
                            }
                        }
                        plugAdvertDialog = null;
                    }
                }

            }, new PlugAdvertDialog.OnCloseListener() {
                @Override
                public void onCloseClick(Dialog dialog) {
                    if (activity != null && !activity.isFinishing()) {
                        if (plugAdvertDialog != null) {
                            plugAdvertDialog.dismiss();
                        }
                    }
                    plugAdvertDialog = null;
                }
            }, new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Reports one exposure event for every time the dialog is shown.
                    DataReportUtils.getInstance().onExposureCallEvent(recommendAdvert);
                }
            });
        }

    }
}
