package com.branoro.vm.washer.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_dialog_library.AdvertRemindDialog;
import com.branoro.uclean_dialog_library.BottomBootstrapDialog;
import com.branoro.uclean_dialog_library.CommomDialog;
import com.branoro.uclean_dialog_library.entity.BottomBootstrapData;
import com.branoro.uclean_dialog_library.entity.HomeDialogQueue;
import com.branoro.uclean_dialog_library.entity.HomeDialogStatus;
import com.branoro.uclean_dialog_library.entity.HomeDialogType;
import com.branoro.uclean_net_library.DownLoadInterface;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_push_library.PushUtils;
import com.branoro.uclean_utils_library.control.LoadingView;
import com.branoro.uclean_utils_library.entity.EventsBean;
import com.branoro.uclean_utils_library.entity.RecommendAdvert;
import com.branoro.uclean_utils_library.utils.ActivityAnimUtils;
import com.branoro.uclean_utils_library.utils.ClipBoardUtils;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.uclean_utils_library.utils.SplashAdWrapper;
import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.uclean_weex_library.adapter.WeexActivityTag;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.entity.MatchCodeInfo;
import com.branoro.vm.washer.entity.NotifyConfig;
import com.branoro.vm.washer.entity.NotifyConfigInfo;
import com.branoro.vm.washer.entity.UserInfo;
import com.branoro.vm.washer.ui.activity.ExchangeRedPacketActivity;
import com.branoro.vm.washer.ui.activity.IndexActivity;
import com.branoro.vm.washer.ui.activity.ScanCodeActivity;
import com.branoro.vm.washer.ui.activity.SplashActivity;
import com.branoro.vm.washer.ui.activity.ThirdLoginActivity;
import com.branoro.vm.washer.ui.activity.WebViewActivity;
import com.branoro.vm.washer.ui.activity.WeexUpdateLoadingActivity;
import com.branoro.vm.washer.ui.activity.weex.AirconditionerActivity;
import com.branoro.vm.washer.ui.activity.weex.ShowerActivity;
import com.branoro.vm.washer.ui.activity.weex.WasherActivity;
import com.branoro.vm.washer.ui.activity.weex.WaterActivity;
import com.branoro.vm.washer.ui.activity.weex.WindActivity;
import com.branoro.vm.washer.ui.presenter.BaseAppCompatActivityPresenter;
import com.branoro.vm.washer.ui.ui_interface.BaseAppCompatActivityInterface;
import com.branoro.vm.washer.ui.ui_interface.NotifyConfigInterface;
import com.branoro.vm.washer.utils.BottomBootstrapDialogUtils;
import com.branoro.vm.washer.utils.DataReportUtils;
import com.branoro.vm.washer.utils.Md5CaculateUtil;
import com.branoro.vm.washer.utils.NotifyConfigUtils;
import com.branoro.vm.washer.utils.RedPacketDialogUtils;
import com.branoro.vm.washer.utils.UpdateApkUtils;
import com.branoro.vm.washer.utils.UpdateUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of the native screens. onCreate runs initContentView, binds the views, then init, initView
 * and initEvent. It answers notify-config requests by opening the Weex screen for
 * AllStatics.notifyConfig, receives APK and Weex package downloads, and handles redeem codes found
 * on the clipboard and the red packet claim.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements NotifyConfigInterface,
        BaseAppCompatActivityInterface, DownLoadInterface {

    /**
     * Request code that tags the storage request made by checkStoragePermission; the answer comes
     * back to onRequestPermissionsResult with this number.
     */
    private final int STORE_PERMISSION_REQUEST_CODE = 100;

    /**
     * Read and write storage are asked for together in one request.
     */
    public String[] STOREPERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Category whose Weex update screen is open; WeexUpdateLoadingActivity clears it when it ends.
     */
    protected static String tempType = "";

    /**
     * The one loading dialog this screen holds; showLoadingDialog replaces it and
     * hideLoadingDialog dismisses and nulls it, so at most one is referenced at a time.
     */
    private LoadingView loadingView;
    /**
     * Sends the clipboard match and the red packet claim; its answers come back through the
     * BaseAppCompatActivityInterface methods below.
     */
    private BaseAppCompatActivityPresenter baseAppCompatActivityPresenter;

    /**
     * Must set the layout, because ButterKnife.bind runs right after it and binds against the
     * views it created.
     */
    protected abstract void initContentView();

    /**
     * Runs after init, with the views already bound.
     */
    protected abstract void initView();

    /**
     * Optional hook between binding and initView; empty by default.
     */
    protected void init() {
    }

    /**
     * Optional last step of onCreate; empty by default.
     */
    protected void initEvent() {
    }

    /**
     * Grows the top bar (R.id.top_layout) by the status bar height and shows its back button;
     * returns the bar's title view.
     */
    protected TextView initTopBar() {
        // The screen's layout must contain top_layout, back and title, otherwise findViewById
        // returns null and the next line throws.
        View topLayout = findViewById(R.id.top_layout);
        ViewGroup.LayoutParams params = topLayout.getLayoutParams();
        // The bar is lengthened by the status bar height, e.g. a 48px bar with a 24px status bar
        // becomes 72px; a second call would add the height again.
        params.height += DeviceUtils.getInstance().getStatusBarHeight(this);
        topLayout.setLayoutParams(params);
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        // Returned so the subclass can set its own title text.
        return findViewById(R.id.title);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built before any hook, so init, initView or initEvent may already use
        // it.
        baseAppCompatActivityPresenter = new BaseAppCompatActivityPresenter(this, this);
        initContentView();
        // Binds the annotated views of the concrete subclass, which only works once
        // initContentView has set the layout.
        ButterKnife.bind(this);
        init();
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a code copied in another app is offered when the user comes
        // back.
        matchClipboardCode();
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed so it is not left on a window that is going away.
        hideLoadingDialog();
        super.onDestroy();
    }

    /**
     * Toast helper used by the callbacks below; a null or blank message, or a finishing screen,
     * shows nothing.
     */
    public void T(String msg) {
        if (TextUtils.isEmpty(msg) || isFinishing()) {
            return;
        }
        ToastUtils.getInstance().showToast(msg);
    }

    /**
     * Each Pop overload starts the screen with the entry transition from ActivityAnimUtils.
     */
    public void Pop(Class<?> cls) {
        startActivity(new Intent(this, cls));
        ActivityAnimUtils.getInstance().in(this);
    }

    public void Pop(Class<?> cls, String key, String value) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, value);
        startActivity(intent);
        ActivityAnimUtils.getInstance().in(this);
    }

    /**
     * keys and values are paired by index, e.g. {"redeemType","linkURL"} with {"2", link} become
     * two string extras. values must be at least as long as keys, or the loop throws
     * ArrayIndexOutOfBoundsException; extra values are ignored.
     */
    public void Pop(Class<?> cls, String[] keys, String[] values) {
        Intent intent = new Intent(this, cls);
        for (int i = 0; i < keys.length; i++) {
            intent.putExtra(keys[i], values[i]);
        }
        startActivity(intent);
        ActivityAnimUtils.getInstance().in(this);
    }

    /**
     * The url is both the extra and the intent data: Weex screens render the page named by the
     * data and record the extra as their route.
     */
    public void Pop(Class<?> cls, String key, String url, boolean animated) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, url);
        intent.setData(Uri.parse(url));
        startActivity(intent);
        // Without animation, overridePendingTransition(0, 0) also turns off the system transition.
        if (animated) {
            ActivityAnimUtils.getInstance().in(this);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Non-cancelable, dialog-styled spinner with no message.
     */
    public void showLoadingDialog() {
        showLoadingDialog(false, true, null);
    }

    public void showLoadingDialog(boolean isCancelable, boolean isDialogStyle) {
        showLoadingDialog(isCancelable, isDialogStyle, null);
    }

    /**
     * isDialogStyle uses the app's dialog theme; a null msg shows the spinner alone.
     */
    public void showLoadingDialog(boolean isCancelable, boolean isDialogStyle, String msg) {
        // A finishing screen gets no dialog, since its window is going away.
        if (isFinishing()) {
            return;
        }
        // Any earlier dialog is dismissed first, so repeated calls never stack dialogs or drop the
        // reference to one still showing.
        hideLoadingDialog();
        if (isDialogStyle) {
            loadingView = new LoadingView(this, R.style.dialog, isCancelable, msg);
        } else {
            loadingView = new LoadingView(this, msg);
            // This LoadingView constructor takes no cancelable flag, so it is set afterwards.
            loadingView.setCancelable(isCancelable);
        }
        loadingView.show();
    }

    public void hideLoadingDialog() {
        if (loadingView != null) {
            loadingView.dismiss();
            // Nulling the field makes later calls, such as the one in onDestroy, do nothing.
            loadingView = null;
        }
    }

    /**
     * Finishes without the exit animation.
     */
    public void finishFurtive() {
        finish();
        // overridePendingTransition must follow finish() to replace the exit transition.
        overridePendingTransition(0, 0);
    }

    /**
     * 进入小程序
     *
     * @param mpwxUri 小程序路由，格式为 mpwx://原始ID&mp_wechat_path=页面路径
     * @return 微信已安装并发起跳转时返回true
     */
    public boolean toWxApp(String mpwxUri) {
        // A new IWXAPI is made on each call with the app's WeChat id; if WeChat is missing, the
        // user gets a toast and the method returns false.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), AllStatics.WECHAT_APP_ID);
        if (iwxapi != null && iwxapi.isWXAppInstalled()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            String[] split = mpwxUri.split("&mp_wechat_path=");
            if (split.length > 1) {
                req.path = split[1];
            }
            // Removing the scheme leaves the mini program's id as userName.
            req.userName = split[0].replace("mpwx://", "");
            // Always opens the release build of the mini program.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            // A failing sendReq is only logged with its message; the method still returns true
            // because WeChat is installed.
            try {
                iwxapi.sendReq(req);
                UjingLogUtils.getInstance().trackEvent("小程序跳转成功", "miniID", req.userName, "miniPath", req.path);
            } catch (Exception e) {
                UjingLogUtils.getInstance().trackEvent("小程序跳转失败", "miniID", req.userName, "miniPath", req.path, "error", e.getMessage());
            }
            return true;
        }
        T(getString(R.string.wechat_is_uninstall));
        return false;
    }

    /**
     * The three extras go to ScanCodeActivity under these exact keys, with scanType as a String[].
     */
    public void toScanCode(String fromSource, boolean onlyFromCamera, String[] scanType) {
        Intent intent = new Intent(this, ScanCodeActivity.class);
        intent.putExtra("fromSource", fromSource);
        intent.putExtra("onlyFromCamera", onlyFromCamera);
        intent.putExtra("scanType", scanType);
        startActivity(intent);
        ActivityAnimUtils.getInstance().in(this);
    }

    /**
     * Shows the bottom bootstrap dialog for the placement's stored ad. Returns false when there is
     * no ad or the dialog may not show now. The cold-launch placement waits for the home dialog
     * queue; the others show at once.
     */
    public boolean initBottomBootstrapDialog(String placement) {
        // If the placement has no stored ad, or canShow refuses it, the method returns false
        // without building a dialog.
        final JSONObject adsData = BottomBootstrapDialogUtils.getInstance().getData(placement);
        if (adsData == null || !BottomBootstrapDialogUtils.getInstance().canShow(this, placement)) {
            return false;
        }
        // The anonymous callbacks need the activity itself, because "this" inside them is the
        // listener.
        final BaseAppCompatActivity activity = this;
        BottomBootstrapDialog dialog = BottomBootstrapDialog.newInstance(placement, adsData, this, new BottomBootstrapDialog.OnResumeCallBackListener() {
            @Override
            public void onCreate(BottomBootstrapDialog dialog) {
                // currentDialog always points at the live dialog; it is set again after
                // newInstance and cleared in onDismiss.
                BottomBootstrapDialogUtils.currentDialog = dialog;
            }

            @Override
            public void onDismissAnimEnd(int width, int height, int rawY) {
                // After the dismiss animation, a float image for the same ad is shown at the
                // reported size and vertical position.
                BottomBootstrapDialogUtils.getInstance().showFloatImageView(activity, adsData, width, height, rawY);
            }

            @Override
            public void onDismiss() {
                BottomBootstrapDialogUtils.currentDialog = null;
                // A queued dialog that was shown hands the home dialog queue on when it goes.
                if (BottomBootstrapData.intoQueue && HomeDialogQueue.getInstance().getStatus(HomeDialogType.BottomBootstrap) == HomeDialogStatus.Shown) {
                    HomeDialogQueue.getInstance().close(HomeDialogType.BottomBootstrap);
                }
            }

            @Override
            public void onHide() {
            }

            @Override
            public void onShown() {
            }

            @Override
            public Fragment getWeexFragment() {
                // The dialog's content is the quickwindow/bootstrap.js bundle from the downloaded
                // Weex files.
                return BottomBootstrapDialogUtils.getInstance().getWeexFragment(NetworkUtils.getInstance().WEEX_FILE_PATH + "quickwindow/bootstrap.js");
            }
        }, new HomeDialogQueue.DialogQueueShowChecker() {
            @Override
            public boolean canShow() {
                // The queue checks this before showing, so a queued dialog is not shown over a
                // finishing or destroyed screen.
                return !activity.isFinishing() && !activity.isDestroyed();
            }
        });
        // Set at once, so currentDialog holds the dialog even while it waits in the queue.
        BottomBootstrapDialogUtils.currentDialog = dialog;
        // When intoQueue is set, the home dialog queue shows the dialog later; the method returns
        // true either way.
        if (!BottomBootstrapData.intoQueue) {
            dialog.showDialog();
        }
        return true;
    }

    /**
     * Brings the red packet float image back when it was shown before and is not in this screen.
     */
    public void initRedPacketFloatImage() {
        RedPacketDialogUtils redPacketDialogUtils = RedPacketDialogUtils.getInstance();
        // The second check stops a duplicate float image in the same screen.
        if (redPacketDialogUtils.isShowFloatImageNextTime() && !redPacketDialogUtils.isFloatImageButtonExistIn(this)) {
            redPacketDialogUtils.createFloatImageView(this);
        }
    }

    /**
     * Builds the red packet dialog; the home dialog queue shows it. Receiving claims the packet
     * for the signed-in user, or asks for sign-in first.
     */
    public void initRedPacketDialog() {
        RedPacketDialogUtils.getInstance().setClickListener(new RedPacketDialogUtils.OnReceivedCallback() {
            @Override
            public void OnReceived() {
                // A claim needs both the sign-in flag and the loaded user; otherwise the sign-in
                // screen opens and no claim is made.
                if (AllStatics.isLogin && AllStatics.userInfo != null) {
                    baseAppCompatActivityPresenter.toReceiveRedPacket();
                } else {
                    Pop(ThirdLoginActivity.class);
                }
            }
        });
        RedPacketDialogUtils.getInstance().initRedPacketDialog(getApplicationContext(), this, false);
    }

    /**
     * Shows the splash ad again over the current screen, as a hot launch.
     */
    public void initSplashAd() {
        // Both flags are set before SplashActivity starts, so it sees a hot launch.
        SplashAdWrapper.isHotLaunch = true;
        SplashAdWrapper.isHotLauching = true;
        // No transition, so the splash appears directly over this screen.
        startActivity(new Intent(this, SplashActivity.class));
        overridePendingTransition(0, 0);
    }

    public void clickAdvert(RecommendAdvert recommendAdvert) {
        if (recommendAdvert == null) {
            return;
        }
        // The click is reported before navigating; a null advert does neither.
        DataReportUtils.getInstance().onClickCallEvent(recommendAdvert);
        jumpLandingUrl(recommendAdvert.getLandingURL());
    }

    public void clickAdvert(List<EventsBean> events, String landingUrl) {
        // A null event list skips only the report; the landing url is still followed.
        if (events != null) {
            DataReportUtils.getInstance().onClickCallEvent(events);
        }
        jumpLandingUrl(landingUrl);
    }

    /**
     * ujing:// opens the Weex page of its service, mpwx:// a mini program, native:// with
     * "redpacket" the red packet list; any other url opens in the web view.
     */
    public void jumpLandingUrl(String landingUrl) {
        if (TextUtils.isEmpty(landingUrl)) {
            return;
        }
        if (landingUrl.startsWith("mpwx://")) {
            toWxApp(landingUrl);
        } else if (landingUrl.startsWith("ujing://") || landingUrl.startsWith("native://")) {
            // Signed-out users are sent to sign-in and the link is dropped here.
            if (!AllStatics.isLogin) {
                Pop(ThirdLoginActivity.class);
            } else if (landingUrl.startsWith("ujing://")) {
                String category = getCategory(landingUrl);
                if (category != null) {
                    // getNotifyConfigSuc reads this field back, so it must be set before the
                    // request is sent.
                    AllStatics.notifyConfig = new NotifyConfig(landingUrl, null, null);
                    NotifyConfigUtils.getInstance().getNotifyConfig(this, category, this);
                }
            } else if (landingUrl.contains("redpacket")) {
                // The red packet list is a washer page, so the config lookup uses the washer
                // package BA.
                AllStatics.notifyConfig = new NotifyConfig("washer/redbaglist.js", null, null);
                NotifyConfigUtils.getInstance().getNotifyConfig(this, "BA", this);
            }
        } else {
            // Any other scheme, http(s) included, goes to the web view under the "url" extra.
            Pop(WebViewActivity.class, "url", landingUrl);
        }
    }

    /**
     * The package (BA…FA) of the service a Weex page path names, or null.
     */
    protected String getCategory(String url) {
        // Substrings are checked in this order, so the first service word found wins; e.g. a path
        // containing both "washer" and "water" gives BA. openWeexPage maps the same words to
        // screens in the same order.
        if (url.contains("washer")) {
            return "BA";
        } else if (url.contains("water")) {
            return "CA";
        } else if (url.contains("shower")) {
            return "DA";
        } else if (url.contains("airconditioner")) {
            return "EA";
        } else if (url.contains("hairdryer")) {
            return "FA";
        }
        return null;
    }

    public void checkStoragePermission() {
        // The result comes back to onRequestPermissionsResult with request code 100.
        ActivityCompat.requestPermissions(this, STOREPERMISSIONS, STORE_PERMISSION_REQUEST_CODE);
    }

    public void goToAppSetting() {
        // Opens the system details page for this app, where denied permissions can be granted by
        // hand; NEW_TASK lets it start as its own task.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Keeps the signed-in user in memory and under LOCAL_USERINFO ("token", "userInfo"), where the
     * app reads it back at start, then closes the sign-in screens and goes on to what asked for
     * the sign-in.
     */
    public void userLoginSuc(UserInfo userInfo, String isFromForWebView, String isToExchangeRedPacket, String code, int redeemType, String linkURL) {
        if (userInfo == null) {
            return;
        }
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(this, AllStatics.LOCALUSERINFO);
        sharedPreferencesUtils.putString("token", userInfo.getToken());
        sharedPreferencesUtils.putString("userInfo", JSON.toJSONString(userInfo));
        NetworkUtils.getInstance().token = userInfo.getToken();

        // The same id is copied into the network, logging and push helpers, so all of them use the
        // signed-in user.
        AllStatics.userInfo = userInfo;
        AllStatics.isLogin = true;
        AllStatics.login_just_now = true;
        // Ids are kept as strings, e.g. id 1024 becomes "1024".
        AllStatics.userId = userInfo.getId() + "";
        OkHttpClientUtils.getOkHttpClientUtils().userId = AllStatics.userId;
        OkHttpClientUtils.getOkHttpClientUtils().lbUserId = userInfo.getLbUserId() + "";
        UjingLogUtils.getInstance().lbUserId = userInfo.getLbUserId() + "";
        UjingLogUtils.getInstance().userMobile = userInfo.getMobile();
        NetworkUtils.getInstance().userId = AllStatics.userId;
        PushUtils.getInstance().userIsLogin = true;
        PushUtils.getInstance().userId = AllStatics.userId;

        // Checked in order: a pending red packet exchange comes first, then a type-2 redeem link,
        // then the home screen if it is not open yet. A web view caller gets none of these and
        // simply returns to its previous screen.
        if ("true".equals(isToExchangeRedPacket)) {
            Pop(ExchangeRedPacketActivity.class, "code", code);
        } else if (redeemType == 2 && !TextUtils.isEmpty(linkURL)) {
            jumpLandingUrl(linkURL);
        } else if (!"true".equals(isFromForWebView) && AllStatics.indexActivity == null) {
            Pop(IndexActivity.class);
        }
        // The stored sign-in screen is closed without animation, unless it is this screen, which
        // finish() below closes.
        if (AllStatics.tempActivity != null && AllStatics.tempActivity != this) {
            AllStatics.tempActivity.finishFurtive();
        }
        finish();
    }

    // ------------------------- NotifyConfigInterface -------------------------

    @Override
    public void needPermissions() {
        // Every notify-config callback resets AllStatics.isClick to false.
        AllStatics.isClick = false;
        // Storage access is requested because the config lookup reported that it needs it.
        checkStoragePermission();
    }

    /**
     * Opens the Weex screen of AllStatics.notifyConfig: the page path (without "ujing://") is the
     * intent data and the "tag" extra, and key/value ride along as an extra. A switched-on notice
     * is shown first; with forceQuit the page is not opened.
     */
    @Override
    public void getNotifyConfigSuc(NotifyConfigInfo body) {
        AllStatics.isClick = false;
        // Copied to a final local because the dialog callback runs later, after
        // AllStatics.notifyConfig may have been replaced.
        final NotifyConfig notifyConfig = AllStatics.notifyConfig;
        // Nothing opens if there is no pending page or the screen is finishing.
        if (notifyConfig == null || TextUtils.isEmpty(notifyConfig.getTempWeexUrl()) || isFinishing()) {
            return;
        }
        // A null body or config means no notice, so the page opens directly.
        final NotifyConfigInfo.NotifyConfigBean bean = body != null ? body.getNotifyConfig() : null;
        if (bean != null && bean.getNotifySwitch() && !TextUtils.isEmpty(bean.getNotifyContent())) {
            CommomDialog dialog = new CommomDialog(this, false, R.style.dialog, bean.getNotifyContent(), new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    dialog.dismiss();
                    // Both buttons dismiss the notice; with forceQuit the page then stays closed.
                    if (!bean.getForceQuit()) {
                        openWeexPage(notifyConfig);
                    }
                }
            });
            dialog.setTitle(getString(R.string.tips));
            dialog.show();
        } else {
            openWeexPage(notifyConfig);
        }
    }

    private void openWeexPage(NotifyConfig notifyConfig) {
        String url = notifyConfig.getTempWeexUrl().replace("ujing://", "");
        Class<?> cls;
        if (url.contains("washer")) {
            cls = WasherActivity.class;
        } else if (url.contains("water")) {
            cls = WaterActivity.class;
        } else if (url.contains("shower")) {
            cls = ShowerActivity.class;
        } else if (url.contains("airconditioner")) {
            cls = AirconditionerActivity.class;
        } else if (url.contains("hairdryer")) {
            cls = WindActivity.class;
        } else {
            // For an unknown service nothing starts, and AllStatics.notifyConfig stays set, since
            // it is cleared only after a screen starts.
            return;
        }
        // When uriData is set, it replaces the page path as data and tag; the screen chosen above
        // does not change.
        if (!TextUtils.isEmpty(notifyConfig.getUriData())) {
            url = notifyConfig.getUriData();
        }
        Intent intent = new Intent(this, cls);
        intent.putExtra("tag", url);
        intent.setData(Uri.parse(url));
        // A null key adds no extra; a null value is still put under its key.
        if (notifyConfig.getKey() != null) {
            intent.putExtra(notifyConfig.getKey(), notifyConfig.getValue());
        }
        startActivity(intent);
        ActivityAnimUtils.getInstance().in(this);
        // Clearing the field after the start stops a later config answer from reopening the same
        // page.
        AllStatics.notifyConfig = null;
    }

    @Override
    public void getNotifyConfigFail(int errCode, String errMsg) {
        AllStatics.isClick = false;
        T(getString(R.string.request_fail));
    }

    /**
     * Receives the category ("BA"…) whose Weex package must be installed first: opens the update
     * screen once per category and installs a package that is already downloaded.
     */
    @Override
    public void updateWeexApp(final String category) {
        AllStatics.isClick = false;
        // A repeat call for the same category skips the update screen but still starts another
        // install thread.
        if (!category.equals(tempType)) {
            tempType = category;
            Pop(WeexUpdateLoadingActivity.class, "type", category);
        }
        // The install runs on a new thread, off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateUtils.getInstance().installWeexUpdate(BaseAppCompatActivity.this, category);
            }
        }).start();
    }

    // ------------------------- BaseAppCompatActivityInterface -------------------------

    /**
     * Asks the server whether the clipboard text is a redeem code (the clipboard helper honours the
     * user's clipboard setting).
     */
    private void matchClipboardCode() {
        String content = ClipBoardUtils.getInstance().getClipboardContent(this);
        if (TextUtils.isEmpty(content)) {
            HomeDialogQueue.getInstance().skip(HomeDialogType.RecordRemind);
            return;
        }
        // The answer arrives in getRecordSuc or getRecordFail.
        baseAppCompatActivityPresenter.matchRecord(content);
    }

    @Override
    public void getRecordSuc(final MatchCodeInfo body) {
        if (body == null || TextUtils.isEmpty(body.getCode()) || isFinishing()) {
            // Each path that offers no dialog marks RecordRemind skipped in the home dialog queue.
            HomeDialogQueue.getInstance().skip(HomeDialogType.RecordRemind);
            return;
        }
        // The clipboard is cleared before the dialog, so the same code is not matched again on the
        // next resume.
        ClipBoardUtils.getInstance().clearClipboard(this);
        // On the home screen the dialog joins the home dialog queue instead of showing now.
        boolean intoQueue = this == AllStatics.indexActivity;
        AdvertRemindDialog dialog = new AdvertRemindDialog(this, intoQueue, false, R.style.dialog, body.getCode(), new AdvertRemindDialog.OnClickBtnListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                if (AllStatics.isLogin) {
                    // redeemType 2 with a link follows the link; any other code opens the exchange
                    // screen with the code.
                    if (body.getRedeemType() == 2 && !TextUtils.isEmpty(body.getLinkURL())) {
                        jumpLandingUrl(body.getLinkURL());
                    } else {
                        Pop(ExchangeRedPacketActivity.class, "code", body.getCode());
                    }
                } else if (body.getRedeemType() == 2 && !TextUtils.isEmpty(body.getLinkURL())) {
                    // A signed-out user's choice goes to ThirdLoginActivity as extras named like
                    // userLoginSuc's parameters.
                    Pop(ThirdLoginActivity.class, new String[]{"redeemType", "linkURL"}, new String[]{body.getRedeemType() + "", body.getLinkURL()});
                } else {
                    Pop(ThirdLoginActivity.class, new String[]{"isToExchangeRedPacket", "code"}, new String[]{"true", body.getCode()});
                }
            }
        }, new AdvertRemindDialog.OnCloseListener() {
            @Override
            public void onCloseClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        if (!intoQueue) {
            dialog.show();
        }
    }

    @Override
    public void getRecordFail(int errCode, String errMsg) {
        HomeDialogQueue.getInstance().skip(HomeDialogType.RecordRemind);
    }

    @Override
    public void receiveRedpacketSuc(Map<String, Object> map) {
        // A successful claim is passed to RedPacketDialogUtils.receiveAll.
        RedPacketDialogUtils.getInstance().receiveAll();
    }

    @Override
    public void receiveRedpacketFail(int errCode, String errMsg) {
        // The server message is shown as it is; T ignores a blank one.
        T(errMsg);
    }

    // ------------------------- DownLoadInterface -------------------------
    // OkHttpClientUtils.getDownLoadApk passes (isApk, progress, type) for progress,
    // (url, isApk, apkName, md5, type, isInstall, isApkPatch) on success and
    // (url, type, isInstall, isApkPatch, message) on failure.

    @Override
    public void showDownLoadProgress(final boolean isApk, final int progress, final String type) {
        // Posted to the main thread because it touches dialogs and views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isApk) {
                    // For an APK only progress 0 matters: it opens the spinner, which success or
                    // failure later hides. Later percentages are not shown.
                    if (progress == 0) {
                        showLoadingDialog(false, true);
                    }
                    return;
                }
                WeexUpdateLoadingActivity loadingActivity = AllStatics.weexUpdateLoadingActivity;
                // Weex progress appears only on the update screen for the same type, compared
                // ignoring case; e.g. type "ba" at 42 shows "42%" on the "BA" screen.
                if (loadingActivity != null && loadingActivity.loadingTv != null && type != null && type.equalsIgnoreCase(loadingActivity.weex_type)) {
                    loadingActivity.loadingTv.setText(progress + "%");
                }
            }
        });
    }

    /**
     * An APK is installed, or a patch is first applied and checked against md5. A Weex package is
     * installed now when isInstall is set; otherwise the next return to the home screen installs
     * it.
     */
    @Override
    public void downloadApkSuc(String url, boolean isApk, String apkName, final String md5, final String type, boolean isInstall, boolean isApkPatch) {
        // A Weex package is installed on a background thread; without isInstall the method returns
        // at once.
        if (!isApk) {
            if (isInstall) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UpdateUtils.getInstance().installWeexUpdate(BaseAppCompatActivity.this, type);
                    }
                }).start();
            }
            return;
        }
        // The APK or patch is read from the Weex download folder under apkName.
        final String path = new File(NetworkUtils.getInstance().WEEX_FILE_PATH, apkName).getPath();
        // A full APK clears the spinner and isClick on the main thread and opens the installer
        // right away.
        if (!isApkPatch) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoadingDialog();
                    AllStatics.isClick = false;
                    UpdateApkUtils.getInstance().openAPK(BaseAppCompatActivity.this, path);
                }
            });
            return;
        }
        // patchApk answers through this callback; both branches hide the spinner and reset isClick
        // on the main thread.
        UpdateApkUtils.getInstance().patchApk(this, path, new UpdateApkUtils.PatchApkCallback() {
            @Override
            public void onSuccess(final String newPath) {
                // The check runs before posting. An empty md5 accepts the patched file unchecked;
                // otherwise the comparison ignores hex case.
                final boolean md5Ok = TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(Md5CaculateUtil.getInstance().getMD5(new File(newPath)));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        AllStatics.isClick = false;
                        if (md5Ok) {
                            UpdateApkUtils.getInstance().openAPK(BaseAppCompatActivity.this, newPath);
                        } else {
                            T(getString(R.string.request_fail));
                        }
                    }
                });
            }

            @Override
            public void onFailed(final String info) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        AllStatics.isClick = false;
                        T(info);
                    }
                });
            }
        });
    }

    @Override
    public void downLoadFail(String url, final String type, boolean isInstall, boolean isApkPatch, final String message) {
        // Every failure, APK or Weex, ends the spinner, clears isClick and shows the message;
        // type, isInstall and isApkPatch are not used here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
                AllStatics.isClick = false;
                T(message);
            }
        });
    }
}
