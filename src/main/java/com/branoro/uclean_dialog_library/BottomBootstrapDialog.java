/*
 * Shows a bottom-anchored, non-cancelable DialogFragment that hosts a child fragment supplied by a
 * callback listener. Its configuration (listener, placement, ad JSON, show checker and queue flag)
 * lives in static fields of BottomBootstrapData, not in the instance. newInstance fills that
 * shared state and, for the cold_launch placement, registers the dialog with HomeDialogQueue,
 * which drives canShow, showDialog and skip. showDialog adds the fragment, raises a per-day show
 * counter and notifies the listener, and onViewCreated swaps in the hosted fragment. Dismissal
 * either animates the panel toward a floating-icon position first or tears down at once, and
 * doDismiss removes the fragment by tag and reports onDismiss.
 */
package com.branoro.uclean_dialog_library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branoro.uclean_dialog_library.entity.BottomBootstrapData;
import com.branoro.uclean_dialog_library.entity.HomeDialogQueue;
import com.branoro.uclean_dialog_library.entity.HomeDialogType;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_utils_library.utils.DensityUtil;
import com.branoro.uclean_utils_library.utils.FloatImageViewUtils;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.uclean_utils_library.utils.SplashAdWrapper;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * Because the listener, placement, ads data and checker are static, each newInstance call replaces
 * them for every existing instance, not only the one it returns.
 */
public class BottomBootstrapDialog extends DialogFragment implements View.OnClickListener, HomeDialogQueue.DialogQueueRunner {
    private String TAG = "BottomBootstrapDialog";
    /**
     * Size in dp, converted to px in dismiss for both the width and the height passed to
     * onDismissAnimEnd.
     */
    public static final int FloatImageSize = 48;
    /**
     * Set only through dismiss(boolean); a plain dismiss() reuses whatever value was stored last,
     * which starts as false.
     */
    private boolean showFloatImage = false;
    /**
     * Placement values: only COLD_LAUNCH puts the dialog into the home queue, and PLACE_ORDER is
     * excluded from the float-image config (compared ignoring case) and from the daily counter
     * (compared exactly).
     */
    public static final String SCAN = "scan";
    public static final String COLD_LAUNCH = "cold_launch";
    public static final String NEARBY = "nearby";
    public static final String PLACE_ORDER = "placeOrder";
    /**
     * Set by newInstance and re-read from getActivity() after recreation; used for the fragment
     * manager, SharedPreferences, density conversion and the decor height in dismiss, so it must
     * be non-null by then.
     */
    public AppCompatActivity activity;

    /**
     * Callbacks into the host: onCreate runs on every fragment creation, getWeexFragment supplies
     * the hosted content, onShown follows showDialog, onHide follows hide, onDismissAnimEnd
     * precedes teardown on the animated path, and onDismiss ends doDismiss.
     */
    public interface OnResumeCallBackListener {
        void onCreate(BottomBootstrapDialog dialog);

        void onDismissAnimEnd(int width, int height, int rawY);

        void onDismiss();

        void onHide();

        void onShown();

        Fragment getWeexFragment();
    }

    /**
     * Only records state and creates the instance; nothing is shown until show or showDialog is
     * called.
     */
    public static BottomBootstrapDialog newInstance(String placement, JSONObject adsData, AppCompatActivity activity, OnResumeCallBackListener listener, HomeDialogQueue.DialogQueueShowChecker checker) {
        BottomBootstrapDialog mBottomBootstrapDialog = new BottomBootstrapDialog();
        BottomBootstrapData.listener = listener;
        BottomBootstrapData.intoQueue = BottomBootstrapDialog.COLD_LAUNCH.equals(placement);
        BottomBootstrapData.placement = placement;
        BottomBootstrapData.checker = checker;

        BottomBootstrapData.adsData = adsData;

        // 有悬浮球配置
        try {
            // False for placeOrder (any case), for null adsData, or for a missing or empty
            // suspendAdsURL.
            BottomBootstrapData.hasFloatImageConfig = !PLACE_ORDER.equalsIgnoreCase(placement) && BottomBootstrapData.adsData != null && !TextUtils.isEmpty(BottomBootstrapData.adsData.optString("suspendAdsURL"));
        } catch (Exception e) {
            // On failure the static hasFloatImageConfig is not reassigned, so it keeps the value
            // left by an earlier call.
            e.printStackTrace();
        }

        mBottomBootstrapDialog.activity = activity;

        if (BottomBootstrapData.intoQueue) {
            // Registers this instance as the runner for the BottomBootstrap slot; for queued
            // placements showDialog also reports to the queue and close releases the slot.
            HomeDialogQueue.getInstance().init(HomeDialogType.BottomBootstrap, mBottomBootstrapDialog);
        }
        return mBottomBootstrapDialog;
    }

    @Override
    public int getTheme() {
        return R.style.BottomDialogStyle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs again on recreation, so the listener can capture the new instance.
        if (BottomBootstrapData.listener != null) {
            BottomBootstrapData.listener.onCreate(this);
        }
        // The activity field is not saved with state, so a restored fragment takes its host
        // activity; the cast requires an AppCompatActivity host.
        if (savedInstanceState != null) {
            activity = (AppCompatActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature is requested here because the dialog's content is not yet attached
        // while onCreateView runs, which the feature request needs.
        Log.d("BootstrapDialog", "onCreateView: ");

        // 去除标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 禁用返回键
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes only the back key; every other key passes through to normal handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        // 点击外面不让消失
        setCancelable(false);

        // Zero decor padding, full width, wrapped height, bottom gravity and a transparent
        // background make the inflated layout sit flush against the bottom edge.
        Window window = getDialog().getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // attachToRoot is false because the DialogFragment puts the returned view into the dialog
        // itself.
        View view = inflater.inflate(R.layout.dialog_bottom_bootstrap_layout, container, false);

        View bg = view.findViewById(R.id.bootstrapDialogBg);
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The campaign number is empty when adsData is null, and dismiss(true) asks for
                // the float-image animation.
                UjingLogUtils.getInstance().trackEvent("阻断弹窗关闭", "type", "点击空白区域", "campaignNumber", BottomBootstrapData.adsData != null ? BottomBootstrapData.adsData.optString("number") : "");
                dismiss(true);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("BootstrapDialog", "onViewCreated: ");
        super.onViewCreated(view, savedInstanceState);
        // A failure is only logged; if weexFragment ends up null, onStart dismisses the dialog.
        try {
            addWeexFragment();
        }catch (Exception e){
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * False before the dialog is created and after it has been dismissed or hidden.
     */
    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    /**
     * Removes whatever sits in the container in a separate transaction, then asks the listener for
     * a new fragment; with no listener weexFragment becomes null, which makes onStart dismiss.
     * Both commits allow state loss, so they do not throw after state is saved.
     */
    private void addWeexFragment() {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();

        // remove old
        Fragment fragment = manager.findFragmentById(R.id.bootstrap_weex_layout);
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }

        // get new
        if (BottomBootstrapData.listener != null) {
            BottomBootstrapData.weexFragment = BottomBootstrapData.listener.getWeexFragment();
            ft.replace(R.id.bootstrap_weex_layout, BottomBootstrapData.weexFragment).commitAllowingStateLoss();
        } else {
            BottomBootstrapData.weexFragment = null;
        }
    }

    /**
     * Called from onDestroyView before super, so the child fragment leaves together with the
     * dialog's view.
     */
    private void removeWeexFragment() {
        FragmentManager manager = getChildFragmentManager();
        Fragment fragment = manager.findFragmentById(R.id.bootstrap_weex_layout);
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A second show while visible does nothing.
        if (isShowing()) {
            return;
        }

        // Any fragment already registered under the tag is removed before this one is added.
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(fragment).commitAllowingStateLoss();
        }
        if (!this.isAdded()) {
            // 通过反射还原DialogFragment的mDismissed、mShownByMe状态
            try {
                // Resets DialogFragment's private flags so a previously dismissed instance can be
                // added again; getSuperclass reaches DialogFragment only while the runtime class
                // is this class itself. A lookup failure is printed and the add still goes ahead.
                Field mDismissed = this.getClass().getSuperclass().getDeclaredField("mDismissed");
                mDismissed.setAccessible(true);
                mDismissed.set(this, false);
                Field mShownByMe = this.getClass().getSuperclass().getDeclaredField("mShownByMe");
                mShownByMe.setAccessible(true);
                mShownByMe.set(this, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
            // Marks the dialog as live; doDismiss sets SplashAdWrapper.hasBottomBootstrapCallback
            // back to false.
            BottomBootstrapData.waitingCallback = false;
            SplashAdWrapper.hasBottomBootstrapCallback = true;
        }
    }

    /**
     * Hides the window but keeps the fragment added; waitingCallback = true records that state,
     * and nothing happens before the dialog exists.
     */
    public void hide() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            BottomBootstrapData.waitingCallback = true;
            dialog.hide();
            if (BottomBootstrapData.listener != null) {
                BottomBootstrapData.listener.onHide();
            }
        }
    }

    public void dismiss(boolean showFloatImage) {
        this.showFloatImage = showFloatImage;
        dismiss();
    }

    @Override
    public void dismiss() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // The animated path needs all three: a dismiss(true) request, a float-image config, and no
        // float image already shown in the activity.
        if (this.showFloatImage && BottomBootstrapData.hasFloatImageConfig && !FloatImageViewUtils.getInstance().isShownIn(activity)) {
            // Turns off the window exit animation so only the view animation below is seen.
            dialog.getWindow().setWindowAnimations(0);
            View rootView = getDialog().getWindow().getDecorView();
            View view = rootView.findViewById(R.id.bootstrapDialog);
            // A zero pivot makes the scale shrink toward the view's top-left corner.
            view.setPivotX(0);
            view.setPivotY(0);
            // For example, 48 dp on a density-3 screen gives 144 px for both width and height.
            final int width = DensityUtil.getInstance().dip2px(activity, FloatImageSize);
            final int height = DensityUtil.getInstance().dip2px(activity, FloatImageSize);
            int[] location = new int[2];
            view.getLocationOnScreen(location); // 是绝对坐标
            int rawY = location[1];
            // Translation that moves the view's top to 70% of the activity height; with a decor
            // height of 2000 px and a current top of 1200 px it is 1400 - 1200 = 200 px downward.
            final int finalRawY = (int) (activity.getWindow().getDecorView().getHeight() * 0.7f) - rawY;
            view.animate().scaleX(0.13333334f).scaleY(0.13333334f).translationY(finalRawY)
                    .setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Reads the view's screen Y after the 300 ms animation, so the
                            // listener gets the shrunken panel's final position before teardown.
                            if (BottomBootstrapData.listener != null) {
                                int[] location = new int[2];
                                view.getLocationOnScreen(location); // 是绝对坐标
                                int rawY = location[1];
                                BottomBootstrapData.listener.onDismissAnimEnd(width, height, rawY);
                            }
                            doDismiss();
                        }
                    }).start();
        } else {
            // Immediate teardown; only this path clears the float-image preferences.
            doDismiss();
            // clear
            SharedPreferencesUtils sp = new SharedPreferencesUtils(activity, "TYPE_BOTTOM_BOOTSTRAP_DIALOG_FLOATIMAGE");
            sp.clear();
        }
    }

    /**
     * Order matters: the callback flag is cleared, the fragment dismissal is tried (errors
     * printed), the raw dialog is dismissed in case it is still up, and the fragment is removed by
     * the same tag showDialog uses. Only then is onDismiss reported.
     */
    private void doDismiss() {
        LogUtils.getInstance().d(TAG, "阻断弹框dismiss");
        SplashAdWrapper.hasBottomBootstrapCallback = false;
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }

        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("BottomBootstrapDialog");
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }

        BottomBootstrapData.waitingCallback = false;
        if (BottomBootstrapData.listener != null) {
            BottomBootstrapData.listener.onDismiss();
        }
    }

    /**
     * Unlike a plain dismiss, close also releases the queue slot for queued placements; the
     * dismiss uses the last stored showFloatImage value.
     */
    public void close() {
        dismiss();
        if (BottomBootstrapData.intoQueue) {
            HomeDialogQueue.getInstance().close(HomeDialogType.BottomBootstrap);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no hosted fragment (no listener, or a failed addWeexFragment) the dialog closes as
        // soon as it starts.
        if(BottomBootstrapData.weexFragment == null){
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.getInstance().d(TAG, "阻断弹框 onResume" + BottomBootstrapData.waitingCallback);
    }

    @Override
    public void onStop() {
        LogUtils.getInstance().d(TAG, "阻断弹框页面离开");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        LogUtils.getInstance().d(TAG, "onDestroyView");
        removeWeexFragment();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtils.getInstance().d(TAG, "onDestroy");
        super.onDestroy();
    }


    @Override
    public boolean canShow() {
        // Without a checker the dialog never reports itself ready to show.
        return BottomBootstrapData.checker != null ? BottomBootstrapData.checker.canShow() : false;
    }

    @Override
    public Activity getInitialActivity() {
        return activity;
    }


    @Override
    public void showDialog() {
        // The fixed tag must match the one doDismiss looks up when it removes the fragment.
        this.show(activity.getSupportFragmentManager(), "BottomBootstrapDialog");

        if (BottomBootstrapData.intoQueue) {
            HomeDialogQueue.getInstance().show(HomeDialogType.BottomBootstrap);
        }
        // 记录当天展示次数，placeOrder除外
        if (!PLACE_ORDER.equals(BottomBootstrapData.placement)) {
            // Per-day counter under a yyyy-MM-dd key in local time: if the stored date is today
            // and times is 2, it becomes 3; on a new day the date is replaced and times restarts
            // at 1.
            SharedPreferencesUtils sp = new SharedPreferencesUtils(activity, "BOTTOM_BOOTSTRAP_DIALOG_LIMIT");
            String date = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
            if (date.equals(sp.getString("date", ""))) {
                sp.putInt("times", sp.getInt("times") + 1);
            } else {
                sp.putString("date", date);
                sp.putInt("times", 1);
            }
        }
        if (BottomBootstrapData.listener != null) {
            BottomBootstrapData.listener.onShown();
        }
    }

    /**
     * Tells the queue to pass over this slot without showing anything.
     */
    @Override
    public void skip() {
        HomeDialogQueue.getInstance().skip(HomeDialogType.BottomBootstrap);
    }

    @Override
    public void onClick(View v) {

    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public interface OnDialogShowCallBack {

        void callback(boolean isShown);
    }
}
