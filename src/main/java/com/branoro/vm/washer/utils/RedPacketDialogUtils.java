/*
 * Manages a coupon red-packet dialog and the floating icon it shrinks into, with all state held on
 * one singleton. Callers set the packet info and the received flag, and then initRedPacketDialog
 * builds a dialog if none exists. When the dialog's dismiss animation ends, the reported size and
 * top are saved, and createFloatImageView places an icon named "RedPacketDialog" there. Tapping
 * the icon rebuilds the dialog with the saved top, shows it and closes the icon; dragging the icon
 * updates the saved top. The close, hide, show and exist checks act on the shared floating icon
 * only while it carries that name.
 */
package com.branoro.vm.washer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.example.uclean_common_library.CommonStatics;
import com.branoro.uclean_dialog_library.RedPapcketDialog;
import com.branoro.uclean_dialog_library.entity.DialogRedPacketInfo;
import com.branoro.uclean_dialog_library.entity.HomeDialogQueue;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_utils_library.utils.DensityUtil;
import com.branoro.uclean_utils_library.utils.FloatImageViewUtils;
import com.branoro.uclean_utils_library.utils.UmengUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseAppCompatActivity;
import com.branoro.vm.washer.entity.NotifyConfig;

/**
 * 优惠礼包红包工具类
 */
public class RedPacketDialogUtils {

    private Context context;
    private Activity activity;

    /**
     * Passed to the dialog when it is constructed. Afterwards, only receiveAll pushes the received
     * state into an existing dialog; setReceived does not.
     */
    private boolean received = false;
    /**
     * Captured from the dismiss animation, and the top is also updated by dragging. All start at
     * 0, so an icon created before any dismiss animation gets zero size and top.
     */
    private int floatImageTop = 0,
            floatImageWidth = 0,
            floatImageHeight = 0;
    /**
     * Becomes true when an icon is created and false when the user closes it. Closing the icon
     * through this class does not reset it.
     */
    private boolean showFloatImageNextTime = false;

    private OnReceivedCallback listener;

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public boolean isShowFloatImageNextTime() {
        return showFloatImageNextTime;
    }

    private static volatile RedPacketDialogUtils redPacketDialogUtils;

    public RedPapcketDialog getRedPacketDialog() {
        return redPapcketDialog;
    }

    public void setRedPapcketDialog(RedPapcketDialog redPapcketDialog) {
        this.redPapcketDialog = redPapcketDialog;
    }

    /**
     * Null when no dialog exists; onDismiss and closeDialog both clear it.
     */
    private RedPapcketDialog redPapcketDialog;
    private DialogRedPacketInfo dialogRedPacketInfo;

    public DialogRedPacketInfo getDialogRedPacketInfo() {
        return dialogRedPacketInfo;
    }

    public void setDialogRedPacketInfo(DialogRedPacketInfo dialogRedPacketInfo) {
        this.dialogRedPacketInfo = dialogRedPacketInfo;
    }

    public static RedPacketDialogUtils getInstance() {
        if (redPacketDialogUtils == null) {
            synchronized (RedPacketDialogUtils.class) {
                if (redPacketDialogUtils == null) {
                    redPacketDialogUtils = new RedPacketDialogUtils();
                }
            }
        }
        return redPacketDialogUtils;
    }

    public void setClickListener(OnReceivedCallback listener) {
        this.listener = listener;
    }

    /**
     * 初始化红包弹框
     */
    public void initRedPacketDialog(final Context context, final BaseAppCompatActivity activity, boolean isDismissAnim) {
        // Stored so that the icon's tap handler can rebuild the dialog later with the same
        // context.
        this.context = context;
        this.activity = activity;
        // An existing dialog is reused as is, so info or a received flag set afterwards does not
        // reach it until it is dismissed and rebuilt.
        if (redPapcketDialog == null) {
            redPapcketDialog = new RedPapcketDialog(activity, false, R.style.dialog,
                    dialogRedPacketInfo, received, isDismissAnim,
                    new RedPapcketDialog.OnActionListener() {
                        @Override
                        public void onReceiveBtnClicked(Dialog dialog) {
                            // The shared source value is put into the analytics map before the
                            // accept event is sent. The dialog is not closed here; what follows is
                            // up to the registered listener.
                            CommonStatics.uMengMap.put("source", CommonStatics.uMengSource);
                            UmengUtils.getInstance().sendUmeng(activity, "ZA_packageAd_modal_clickAccept");
                            if (dialogRedPacketInfo != null && dialogRedPacketInfo.getExtend() != null && dialogRedPacketInfo.getExtend().getEvents() != null) {
                                DataReportUtils.getInstance().onClickCallEvent(dialogRedPacketInfo.getExtend().getEvents());
                            }

                            if (listener != null) {
                                listener.OnReceived();
                            }
                        }

                        @Override
                        public void onViewBtnClicked(Dialog dialog) {
                            // Routes to the red-packet list page through the index activity, then
                            // force-closes the dialog.
                            AllStatics.notifyConfig = new NotifyConfig("washer/redbaglist.js?from=homeModal", null, null);
                            NotifyConfigUtils.getInstance().getNotifyConfig(AllStatics.indexActivity, "BA", AllStatics.indexActivity);

                            closeDialog();
                        }

                        @Override
                        public void onCloseBtnClicked(Dialog dialog) {
                            if (activity != null && !activity.isFinishing()) {
                                // Only after the packets have been received does closing the
                                // dialog also remove the floating icon.
                                if (received) {
                                    closeFloatImageView();
                                }
                            }
                        }
                    }, new RedPapcketDialog.OnLifecycleListener() {
                @Override
                public void onShow(Dialog dialog) {
                    if (dialogRedPacketInfo != null && dialogRedPacketInfo.getExtend() != null && dialogRedPacketInfo.getExtend().getEvents() != null) {
                        DataReportUtils.getInstance().onExposureCallEvent(dialogRedPacketInfo.getExtend().getEvents());
                    }
                }

                @Override
                public void onDismissAnimEnd(int width, int height, int top) {
                    // The icon is created at the size and position where the dismiss animation
                    // finished.
                    floatImageWidth = width;
                    floatImageHeight = height;
                    floatImageTop = top;
                    createFloatImageView(activity);
                }

                @Override
                public void onDismiss(Dialog dialog) {
                    // Clearing the field on dismiss lets the next initRedPacketDialog build a new
                    // dialog.
                    redPapcketDialog = null;
                }
            }, new HomeDialogQueue.DialogQueueShowChecker() {
                @Override
                public boolean canShow() {
                    // The dialog queue may show this dialog only while no coupon dialog is
                    // showing.
                    return !AllStatics.isShowCouponDialog;
                }
            });

            if (isDismissAnim) {
                // A rebuilt animated dialog starts from the icon's last saved top, including any
                // drag.
                redPapcketDialog.setFloatImageTop(floatImageTop);
            }
        }
    }

    /**
     * 创建红包悬浮图标
     */
    public void createFloatImageView(final BaseAppCompatActivity activity) {
        this.activity = activity;
        // Without packet info no icon can be built, so this logs and returns.
        if (dialogRedPacketInfo == null) {
            LogUtils.getInstance().e("Ads","优惠礼包广告信息为空");
            return;
        }
        if (dialogRedPacketInfo.getSuspendAdsURL() != null) {
            // Converts 10 dp to pixels for the current screen density; at density 2.0 it gives 20
            // px.
            int marginTop = DensityUtil.getInstance().dip2px(activity, 10);
            FloatImageViewUtils.getInstance().createFloatImageButton(activity, "RedPacketDialog", dialogRedPacketInfo.getSuspendAdsURL(),
                    floatImageWidth, floatImageHeight, marginTop, floatImageTop, true, false,
                    new FloatImageViewUtils.OnFloatImageButtonActionListener() {
                        @Override
                        public void onClick() {
                            // The dialog was cleared on dismiss, so this builds a new one, which
                            // makes the showDialog call below non-null.
                            initRedPacketDialog(context, activity, true);

                            redPapcketDialog.showDialog();

                            FloatImageViewUtils.getInstance().closeFloatImageButton();
                        }

                        @Override
                        public void onDrag(int marginLeft, int marginTop) {
                            // Only the vertical position is kept; the horizontal margin is
                            // ignored.
                            floatImageTop = marginTop;
                        }

                        @Override
                        public void onClose() {
                            showFloatImageNextTime = false;
                        }
                    });

            showFloatImageNextTime = true;
        } else {
            LogUtils.getInstance().e("Ads","优惠礼包广告信息-浮窗图片链接为空");
        }
    }

    /**
     * 关闭弹框
     */
    public void closeDialog() {
        // Does nothing when no dialog exists; otherwise it dismisses at once and clears the field.
        if (redPapcketDialog != null) {
            redPapcketDialog.forceDismiss();
            redPapcketDialog = null;
        }
    }

    /**
     * 关闭浮动图标
     */
    public void closeFloatImageView() {
        // The floating-icon utility is shared, so only an icon created under the "RedPacketDialog"
        // name is closed; hide and show below use the same check.
        if ("RedPacketDialog".equals(FloatImageViewUtils.getInstance().getName())) {
            FloatImageViewUtils.getInstance().closeFloatImageButton();
        }
    }

    /**
     * 隐藏浮动图标
     */
    public void hideFloatImageView() {
        if ("RedPacketDialog".equals(FloatImageViewUtils.getInstance().getName())) {
            FloatImageViewUtils.getInstance().hideFloatImageButton();
        }
    }

    /**
     * 显示浮动图标
     */
    public void showFloatImageView() {
        if ("RedPacketDialog".equals(FloatImageViewUtils.getInstance().getName())) {
            FloatImageViewUtils.getInstance().showFloatImageButton();
        }
    }

    public boolean isFloatImageButtonExistIn(Activity activity) {
        // True only when the shared icon belongs to this class (name compared ignoring case) and
        // is attached to the given activity.
        return "RedPacketDialog".equalsIgnoreCase(FloatImageViewUtils.getInstance().getName()) && FloatImageViewUtils.getInstance().existIn(activity);
    }

    public void receiveAll() {
        // The flag is set first, so a dialog built later also starts in the received state.
        received = true;
        if (redPapcketDialog != null) {
            redPapcketDialog.receiveSuc();
        }
    }

    public interface OnReceivedCallback {
        void OnReceived();
    }
}
