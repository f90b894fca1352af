/*
 * Hosts an in-app browser screen built on the X5 WebView. It loads an HTML string, a URL or a
 * landing URL taken from the launching intent. Link clicks are routed by scheme to mail, dialer,
 * app deep links, mini-program links or external apps, and a "jsbridge" object lets pages restyle
 * the title bar, query permissions, read the login token, open native screens and start shares.
 * Share fields are filled by the page through the bridge, then applied by initShreData before
 * wechat_share or QQShare run. bridgeHost is recorded on the first URL load, and bridgeFor
 * compares each later load against it to decide whether the bridge stays attached.
 */
package com.branoro.vm.washer.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branoro.location.utils.LocationUtils;
import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_keyboard_library.AndroidBug5497Workaround;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_permission_library.PermissionUtils;
import com.branoro.uclean_share_library.wechat.WechatShareUtils;
import com.branoro.uclean_utils_library.utils.BottomDialogUtils;
import com.branoro.uclean_utils_library.utils.NotificationsUtils;
import com.branoro.uclean_utils_library.utils.StatusBarUtil;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseAppCompatActivity;
import com.branoro.vm.washer.entity.NotifyConfig;
import com.branoro.vm.washer.entity.ShareInfo;
import com.branoro.vm.washer.share.qq.QQShareActivity;
import com.branoro.vm.washer.share.qq.QQShareEntity;
import com.branoro.vm.washer.utils.NotifyConfigUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Implements OnClickListener for the buttons of the share dialog, and IUiListener with empty
 * callbacks.
 */
public class WebViewActivity extends BaseAppCompatActivity implements View.OnClickListener, IUiListener {

    /**
     * Bound by ButterKnife. onDestroy destroys it and sets it to null.
     */
    @BindView(R.id.webview)
    WebView webView;
    /**
     * The "url" extra. It is also the share link and browser target whenever no page share data
     * has replaced shareUrl.
     */
    private String url;
    /**
     * When non-empty, this HTML takes precedence over url and landingURL in initView.
     */
    private String htmlText;

    @BindView(R.id.top_layout)
    ConstraintLayout topLayout;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView webviewTitle;
    @BindView(R.id.top_img)
    ImageView topImg;
    @BindView(R.id.close_img)
    ImageView closeImg;

    private static final String TAG = "WebViewActivity";

    /**
     * Created lazily in initShreData, so every share path runs initShreData before calling
     * WechatShareUtils.
     */
    private IWXAPI iwxapi; //微信分享必须

    /**
     * Passed to WXAPIFactory when iwxapi is first created.
     */
    private final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Share title, set only from the "title" key of a share map. Whether it is empty decides which
     * branch wechat_share and QQShare take.
     */
    private String title;
    /**
     * Default share description, replaced whenever a share map carries a "description" key.
     */
    private String description = "小净";
    /**
     * Image URL that Glide downloads as a bitmap before a WeChat share. A "thumb" key in the share
     * map replaces it.
     */
    private String thumb = "https://cdn.example/static/pictures/logo.jpeg";
    /**
     * Link used by the titled share branches and by the browser button. It starts as url and is
     * overwritten by a map's "url" key.
     */
    private String shareUrl;

    /**
     * Null means no dialog has been built yet. It is reset after a blank-area cancel and after any
     * dialog button, so the next open builds a fresh dialog.
     */
    private BottomDialogUtils bottomDialogUtils;

    /**
     * The "title" extra. When non-empty it stays fixed, and page titles from onReceivedTitle are
     * not shown.
     */
    private String title_weex;

    /**
     * Kept as a string: null or empty behaves like "true". Any other value leaves the share icon
     * without an image and makes tapping it do nothing.
     */
    private String isShareBtn;

    /**
     * Set to false by an isShowShare=false query parameter or by getConfigData.
     * shouldOverrideUrlLoading never sets it back to true; only getConfigData can.
     */
    private boolean isShowShare = true;
    /**
     * When true, the close and back-at-root actions ask the page through clickCloseCallback
     * instead of finishing. Each intercepted navigation resets it to false.
     */
    private boolean hasClose = false;

    @Override
    protected void initContentView() {
        // Keeps the status bar visible. initTopLayout relies on this, because it grows the top bar
        // by the status bar height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        setContentView(R.layout.web_view_layout);
        new AndroidBug5497Workaround(this);
    }

    @Override
    protected void initView() {
        // All extras are read before initTopLayout, because that method uses title_weex and
        // isShareBtn.
        htmlText = getIntent().getStringExtra("html");
        url = getIntent().getStringExtra("url");
        // shareUrl starts equal to url, so the browser button works even when the page supplies no
        // share data.
        shareUrl = url;
        landingURL = getIntent().getStringExtra("landingURL");
        title_weex = getIntent().getStringExtra("title");
        isShareBtn = getIntent().getStringExtra("isShareBtn");
        initTopLayout();
        // Load priority is html, then url, then landingURL. For example, an intent carrying both
        // url and landingURL loads url. If all three are empty, nothing is loaded.
        if (!TextUtils.isEmpty(htmlText)) {
            initWebView(htmlText, false);
        } else if (!TextUtils.isEmpty(url)) {
            initWebView(url, true);
        } else if (!TextUtils.isEmpty(landingURL)) {
            initWebView(landingURL, true);
        }
    }

    private void initTopLayout() {
        // The cast requires the top bar's parent to be a LinearLayout. Height grows by the status
        // bar height, so each extra call would add it again.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        params.height += DeviceUtils.getInstance().getStatusBarHeight(getApplicationContext());
        topLayout.setLayoutParams(params);
        back.setVisibility(View.VISIBLE);
        if (webviewTitle != null && !TextUtils.isEmpty(title_weex)) {
            webviewTitle.setText(title_weex);
        }
        // An empty isShareBtn shows the share image, and so does "true" in any case. For example,
        // "false" leaves topImg with whatever image the layout gave it.
        if (!TextUtils.isEmpty(isShareBtn)) {
            if (isShareBtn.equalsIgnoreCase("true")) {
                topImg.setImageResource(R.mipmap.share_img);
            }
        } else {
            topImg.setImageResource(R.mipmap.share_img);
        }
        closeImg.setVisibility(View.VISIBLE);
    }

    private void initWebView(String urlOrText, boolean isUrl) {
        // Clears cache (including disk files, because of true) and history, so this screen starts
        // without pages from an earlier session.
        webView.clearCache(true);
        webView.clearHistory();

        //添加url,view必须获取焦点，否则无法与页面进行交互获取数据
        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);

        //禁止浏览器下载，使用浏览器下载文件
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are handed to an external viewer tagged BROWSABLE, and this screen
                // then finishes. A download link therefore closes the browser screen.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);
                finish();
            }
        });

        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Stored even when title_weex fixes the header, because the untitled share
                // branches use titleText as the share title.
                titleText = title;
                if (webviewTitle != null && TextUtils.isEmpty(title_weex)) {
                    webviewTitle.setText(title);
                }
            }

            /**
             * 系统API提供的方法
             */
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // The two- and three-argument overloads both funnel here. They store the
                // single-Uri callback that onActivityResult checks first.
                LogUtils.getInstance().e(TAG, "运行方法 openFileChooser-1");
                mUploadCallbackBelow = uploadMsg;

                takePhoto();
            }

            /**
             * 系统API提供的方法
             */
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                LogUtils.getInstance().e(TAG, "运行方法 openFileChooser-2 (acceptType: " + acceptType + ")");

                openFileChooser(uploadMsg);
            }

            /**
             * 系统API提供的方法
             */
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                LogUtils.getInstance().e(TAG, "运行方法 openFileChooser-3 (acceptType: " + acceptType + "; capture: " + capture + ")");

                openFileChooser(uploadMsg);
            }

            /**
             * 系统API提供的方法
             */
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                LogUtils.getInstance().e(TAG, "运行方法 onShowFileChooser");
                // acceptTypes is only refreshed on this path. The older openFileChooser path
                // reuses whatever types the last onShowFileChooser left.
                acceptTypes = fileChooserParams.getAcceptTypes();
                mUploadCallbackAboveL = filePathCallback;

                takePhoto();

                // Returning true promises the WebView an answer. chooseAbove always calls the
                // callback, with null on cancel, so the page's request completes.
                return true;
            }
        };
        webView.setWebChromeClient(webChromeClient);

        WebSettings webSettings = webView.getSettings();
        //设置加载进来的页面自适应手机屏幕（可缩放）
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true); //自适应
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        try {
            // When initWebView runs on the UI thread, runOnUiThread runs the body at once, so the
            // bridge is attached before the first load below. For an HTML string, bridgeFor is not
            // called at this point, so this bridge stays attached.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.addJavascriptInterface(new AndroidtoJs(), "jsbridge");
                }
            });
        } catch (Exception e) {
        }
        if (isUrl) {
            // bridgeHost is set before doSchemeJump, so the bridgeFor call inside loadUrl compares
            // the first page with itself and keeps the bridge.
            bridgeHost = Uri.parse(urlOrText).getHost();
            // webviewHead is still null here, because only intercepted navigations fill it.
            doSchemeJump(urlOrText, webviewHead);
        } else {
            //如果是html string，这里使用loadDataWithBaseURL，支持很多强大的css和html标签。
            //当然如果你仍然使用loadData也是可以正常显示的。
            webView.loadDataWithBaseURL(null, urlOrText, "text/html", "utf-8", null);
        }
        String sysUserAgent = webSettings.getUserAgentString();
        // Appends "/ujing" to the system user agent, which lets servers and scripts tell this
        // screen's requests apart by that suffix.
        webSettings.setUserAgentString(sysUserAgent + "/ujing");
        //判断url
        if (isUrl && (urlOrText.startsWith("sys-") || urlOrText.contains("_target_=sys"))) {
            openBrowser(urlOrText.startsWith("sys-") ? urlOrText.substring(4) : urlOrText);
        } else {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // After each page finishes, the page's getUserId receives the logged-in user's
                    // lbUserId as a quoted string. It receives "0" when there is no user or no
                    // login.
                    view.evaluateJavascript("javascript:getUserId(\"" + ((AllStatics.userInfo != null && AllStatics.isLogin) ? (AllStatics.userInfo.getLbUserId() + "") : "0") + "\")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            // js返回的结果会在这里回调，一般不需要
                            LogUtils.getInstance().d(TAG, "getUserId == " + s);
                        }
                    });
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Each new navigation clears hasClose, so a page must call getConfigData again
                    // to keep the close callback.
                    hasClose = false;
                    if (url.contains("isShowShare")) {
                        String[] splits = url.split("\\?");

                        String param = splits[1];
                        String[] params = param.split("&");
                        for (String p : params) {
                            if (p.contains("isShowShare")) {
                                String[] ps = p.split("=");
                                if (ps.length == 2 && ps[1].equalsIgnoreCase("false")) {
                                    isShowShare = false;
                                }
                                break;
                            }
                        }
                    }

                    // The share icon is refreshed on every intercepted navigation from the current
                    // isShowShare.
                    if (!isShowShare) {
                        topImg.setImageResource(0);
                        topImg.setVisibility(View.GONE);
                    } else {
                        topImg.setImageResource(R.mipmap.share_img);
                        topImg.setVisibility(View.VISIBLE);
                    }

                    try {
                        if (url.startsWith("mailto:")) {
                            // 处理mailto协议
                            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                            return true;
                        } else if (url.startsWith("tel:")) {
                            // 处理tel协议
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                            return true;
                        } else if (url.startsWith("ujing://")) {
                            // 处理weex协议
                            if (AllStatics.isLogin) {
                                openWeex(url);
                            } else {
                                Pop(ThirdLoginActivity.class);
                            }
                            return true;
                        } else if (url.startsWith("mpwx://")) {
                            // 处理微信协议
                            toWxApp(url);
                            return true;
                        } else if (!url.contains("thefatherofsalmon") && !url.contains("fastappjump") && !url.contains("routerinline.min.js")
                                && !url.contains("router.fastapp.js") && !url.contains("/fastapprouter/")
                                && !url.contains("hapjs.org") && !url.contains("hap://") && !url.contains("hwfastapp://")) {

                            if (!url.contains("wx.tenpay.com") && !url.contains("weixin:") && url.contains("//")
                                    && url.split("//").length > 1) {
                                String header = url.split("//")[0] + "//" + url.split("//")[1].split("/")[0];
                                webviewHead = new HashMap();
                                webviewHead.put("Referer", header);
                            }

                            // The headers are kept in a field, so later loads from
                            // jumpOnlineService send the same Referer.
                            doSchemeJump(url, webviewHead);
                        }

                        //返回true的意思是不让webView来处理，scheme应该以系统的方式来处理
                        //返回false的意思是让webView自己来处理
                        return true;
                    } catch (Exception e) {
                    }
                    // Reached only when a handler above throws. Returning false lets the WebView
                    // load the URL itself.
                    return false;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                    // Any certificate error cancels the request, so the page is not shown.
                    sslErrorHandler.cancel();
                    super.onReceivedSslError(view, sslErrorHandler, sslError);
                    Log.e(TAG, "onReceivedSslError: ");
                }
            });
        }
    }

    @OnClick({R.id.back, R.id.close_img, R.id.top_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Before going back, the bridge is matched to the previous history entry. For
                // example, with history [A on bridgeHost, B elsewhere] at index 1, entry 0 is A,
                // so the bridge is re-added and then goBack runs.
                if (webView.canGoBack()) {
                    WebBackForwardList history = webView.copyBackForwardList();
                    bridgeFor(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
                    webView.goBack();
                } else {
                    // With no history left, closeWebview either finishes or asks the page,
                    // depending on hasClose.
                    closeWebview();
                }
                break;
            case R.id.top_img:
                // Same isShareBtn rule as initTopLayout: empty or "true" opens the share dialog.
                if (!TextUtils.isEmpty(isShareBtn)) {
                    if (isShareBtn.equalsIgnoreCase("true")) {
                        initBottomDialog();
                    }
                } else {
                    initBottomDialog();
                }
                break;
            case R.id.close_img:
                closeWebview();
                break;
        }
    }

    /**
     * Referer header map for WebView loads. It stays null until an intercepted navigation
     * qualifies for one.
     */
    private Map<String, String> webviewHead;

    public void closeWebview() {
        // With hasClose false the activity ends. Otherwise the page's clickCloseCallback decides,
        // and the screen stays open.
        if (!hasClose) {
            finish();
        } else {
            webView.evaluateJavascript("javascript:clickCloseCallback()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    // js返回的结果会在这里回调，一般不需要
                    LogUtils.getInstance().d(TAG, "clickCloseCallback == " + s);
                }
            });
        }
    }

    /**
     * Filled by getShareData or openShareView and applied in onClick. The url, title, description
     * and thumb values must be JSON strings, because initShreData casts them to String.
     */
    private Map<String, String> shareMap;
    private String call;//点击分享后回调给H5测的js

    /**
     * Reuses an existing dialog. convert wires all five buttons, including cancel, to this
     * activity's onClick.
     */
    private void initBottomDialog() {
        if (bottomDialogUtils == null) {
            bottomDialogUtils = new BottomDialogUtils(this, R.layout.share_bottom_dialog_layout, false) {
                @Override
                public void convert(View view, Dialog dialog) {
                    TextView cancel = view.findViewById(R.id.cancel);
                    ImageView wechat_icon = view.findViewById(R.id.wechat_icon);
                    ImageView wechat_friend_icon = view.findViewById(R.id.wechat_friend_icon);
                    ImageView qq_icon = view.findViewById(R.id.qq_icon);
                    ImageView web_open = view.findViewById(R.id.web_open);

                    // Cancel has no case in onClick, but initShreData there dismisses the dialog,
                    // which is what closes it.
                    cancel.setOnClickListener(WebViewActivity.this);
                    wechat_icon.setOnClickListener(WebViewActivity.this);
                    wechat_friend_icon.setOnClickListener(WebViewActivity.this);
                    qq_icon.setOnClickListener(WebViewActivity.this);
                    web_open.setOnClickListener(WebViewActivity.this);
                }

                @Override
                public void clickBlankForCancle() {
                    // A blank-area cancel drops the reference, so the next open builds a new
                    // dialog.
                    bottomDialogUtils = null;
                }
            };
        }
        bottomDialogUtils.showBottomDialog();
    }


    @Override
    public void onClick(View view) {
        // Runs before the switch so the dialog is dismissed and shareMap is applied for every
        // button, including cancel.
        initShreData(shareMap);

        switch (view.getId()) {
            case R.id.wechat_icon:
                // wechat_icon passes shareType 0 and wechat_friend_icon passes 1. The url argument
                // only matters in wechat_share's untitled branch.
                wechat_share(0, url);
                break;
            case R.id.wechat_friend_icon:
                wechat_share(1, url);
                break;
            case R.id.qq_icon:
                QQShare();
                break;
            case R.id.web_open:
                // Prefers the page-supplied share link and falls back to the intent URL.
                if (!TextUtils.isEmpty(shareUrl)) {
                    openUrlForSystemWeb(shareUrl);
                } else {
                    openUrlForSystemWeb(url);
                }
                break;
        }
    }

    /**
     * @description QQ分享
     */
    public void QQShare() {
        // With a title, the page's share callback runs and the share carries the map's fields.
        // Without one, the link and description fall back to url, and the title to titleText or
        // url.
        if (!TextUtils.isEmpty(title)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(call, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            LogUtils.getInstance().d(TAG, "clickShareCallBack == " + s);
                        }
                    });
                }
            });
            Map<String, Object> map = new HashMap<>();
            map.put("scene", 0);
            map.put("type", 2);
            map.put("title", title);
            map.put("desc", description);
            map.put("flashUrl", shareUrl);
            map.put("image", thumb);
            QQShareEntity qqShareEntity = new QQShareEntity();
            qqShareEntity.setData(map);
            // Posted sticky so QQShareActivity can still receive the entity after it starts and
            // registers with EventBus.
            EventBus.getDefault().postSticky(qqShareEntity);
            Pop(QQShareActivity.class);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("scene", 0);
            map.put("type", 2);
            map.put("title", !TextUtils.isEmpty(titleText) ? titleText : url);
            map.put("desc", url);
            map.put("flashUrl", url);
            map.put("image", null);
            QQShareEntity qqShareEntity = new QQShareEntity();
            qqShareEntity.setData(map);
            EventBus.getDefault().postSticky(qqShareEntity);
            Pop(QQShareActivity.class);
        }
    }

    /**
     * @description 微信分享
     */
    public void wechat_share(int shareType, String url) {
        // Both branches first run the page's share callback (call), then download thumb through
        // Glide. The share happens only in onResourceReady, so if the image cannot load nothing is
        // shared.
        if (!TextUtils.isEmpty(title)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(call, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            LogUtils.getInstance().d(TAG, "clickShareCallBack == " + s);
                        }
                    });
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(thumb)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                    // The titled branch ignores the url argument and shares
                                    // shareUrl with the map's title and description.
                                    WechatShareUtils.getInstance().shareWxWebPage(iwxapi, shareType, shareUrl, title, description, resource);

                                }
                            });
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(call, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            LogUtils.getInstance().d(TAG, "clickShareCallBack == " + s);
                        }
                    });
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(thumb)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                    // The untitled branch shares the url argument as both link and
                                    // description, using the last page title.
                                    WechatShareUtils.getInstance().shareWxWebPage(iwxapi, shareType, url, titleText, url, resource);

                                }
                            });
                }
            });
        }
    }

    @NotNull
    public void initShreData(Map map) {
        // call is reset, so a null map produces no page callback. Only keys that are present
        // overwrite fields, so absent keys keep earlier values. For example, an earlier title "A"
        // survives a later map holding only "url".
        call = null;

        if (map != null) {
            call = "javascript:clickShareCallBack()";

            if (map.containsKey("url")) {
                shareUrl = (String) map.get("url");
            }

            if (map.containsKey("title")) {
                title = (String) map.get("title");
            }

            if (map.containsKey("description")) {
                description = (String) map.get("description");
            }


            if (map.containsKey("thumb")) {
                thumb = (String) map.get("thumb");
            }
        }


        // The WeChat API object is created once and reused for every later share.
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), WECHAT_APP_ID);
        }

        // Dismissed and dropped, so any share action closes the dialog before the share runs.
        if (bottomDialogUtils != null) {
            bottomDialogUtils.dialogDismiss();
            bottomDialogUtils = null;
        }
    }

    /**
     * Unlike openBrowser, this keeps the activity open. Only ActivityNotFoundException is caught
     * and reported with a toast.
     */
    public void openUrlForSystemWeb(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                //URL异常
                LogUtils.getInstance().e(TAG, "onClick web_open: " + e.getMessage());
                T(getString(R.string.url_error));
            }
        }
    }

    /**
     * Ties onActivityResult to the chooser intent that takePhoto starts.
     */
    private final int REQUEST_CODE = 1;

    /**
     * Callback for onShowFileChooser. onActivityResult uses it only when mUploadCallbackBelow is
     * null, and chooseAbove clears it after answering.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ValueCallback<Uri> mUploadCallbackBelow;

    /**
     * File URI under external Pictures that camera intents write to. Camera results report it, and
     * updatePhotos broadcasts it.
     */
    private Uri imageUri;

    private String[] acceptTypes;

    /**
     * 选择拍摄照片
     **/
    private void takePhoto() {
        Intent captureIntent;
        String path = Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
        String time;
        String filename;
        // With no accept types, such as on the older openFileChooser path before any
        // onShowFileChooser, the camera is used.
        if (acceptTypes != null && acceptTypes.length > 0) {
            captureIntent = null;
            for (String type : acceptTypes) {
                if (type.contains("video")) {
                    time = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)).toString();
                    filename = "IMG_" + time + ".mp4";
                    imageUri = Uri.fromFile(new File(path + filename));

                    captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                } else if (type.contains("image")) {
                    time = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)).toString();
                    filename = "IMG_" + time + ".jpg";
                    imageUri = Uri.fromFile(new File(path + filename));

                    captureIntent = new Intent(Intent.ACTION_PICK, null);
                    captureIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                } else {
                    time = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)).toString();
                    filename = "IMG_" + time + ".jpg";
                    imageUri = Uri.fromFile(new File(path + filename));

                    captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                }
            }
        } else {
            time = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)).toString();
            filename = "IMG_" + time + ".jpg";
            imageUri = Uri.fromFile(new File(path + filename));

            captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }

        // EXTRA_OUTPUT is added for every intent type, the gallery pick included.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(captureIntent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The single-Uri callback wins when both are set. When neither is set, only the error
        // toast shows.
        if (requestCode == REQUEST_CODE) {
            if (null != mUploadCallbackBelow) {
                chooseBelow(resultCode, data);
            } else if (null != mUploadCallbackAboveL) {
                chooseAbove(resultCode, data);
            } else {
                T("发生错误");
            }
        }
    }

    /**
     * On RESULT_OK, an intent with a data URI answers with that URI. A null intent means a camera
     * capture and answers with imageUri. A cancel answers null, and the callback is always cleared
     * afterwards.
     */
    private void chooseAbove(int resultCode, Intent data) {
        LogUtils.getInstance().e(TAG, "返回调用方法--chooseAbove");
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (null != data) {
                // 从相册返回的数据
                Uri result = data.getData();
                if (result != null) {
                    Uri[] uris = {result};
                    for (Uri uri : uris) {
                        LogUtils.getInstance().e(TAG, "系统返回URI：" + uri.toString());
                    }
                    mUploadCallbackAboveL.onReceiveValue(uris);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            } else {
                // 从照相机返回的数据
                LogUtils.getInstance().e(TAG, "自定义结果：" + imageUri.toString());
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }

    /**
     * Same flow as chooseAbove, but the answer is a single Uri instead of an array.
     */
    private void chooseBelow(int resultCode, Intent data) {
        LogUtils.getInstance().e(TAG, "返回调用方法--chooseBelow");
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (null != data) {
                // 从相册返回的数据
                Uri result = data.getData();
                if (result != null) {
                    LogUtils.getInstance().e(TAG, "系统返回URI：" + result.toString());
                    mUploadCallbackBelow.onReceiveValue(result);
                } else {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
            } else {
                // 从照相机返回的数据
                LogUtils.getInstance().e(TAG, "自定义结果：" + imageUri.toString());
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        mUploadCallbackBelow = null;
    }

    // 更新图库
    private void updatePhotos() {
        // 该广播即使多发（即选取照片成功时也发送）也没有关系，只是唤醒系统刷新媒体文件
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Asks the media scanner to index imageUri, the planned camera output file.
        intent.setData(imageUri);
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed first, so it does not outlive the activity.
        if (bottomDialogUtils != null) {
            bottomDialogUtils.dialogDismiss();
            bottomDialogUtils = null;
        }
        try {
            if (webView != null) {
                // The view is detached from its parent before being cleared and destroyed.
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.removeAllViewsInLayout();
                webView.clearHistory();
                webView.removeAllViews();
                webView.setWebViewClient(null);
                CookieSyncManager.getInstance().stopSync();
            }
        } catch (Throwable e) {
            LogUtils.getInstance().e(TAG, "onDestroy " + e.getMessage());
        } finally {
            // destroy and super.onDestroy sit in finally, so they run even if the cleanup above
            // throws.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            super.onDestroy();
        }
    }

    /**
     * directShareMap and shareInfo hold the last openSharePlatform request. A later call with an
     * empty string reuses shareInfo.
     */
    private Map<String, Object> directShareMap;
    private ShareInfo shareInfo;

    /**
     * Methods exposed to page scripts as "jsbridge". Script calls arrive off the UI thread, so
     * every method that touches views posts its work with runOnUiThread.
     */
    public class AndroidtoJs {

        /**
         * 设置标题栏样式
         */
        @JavascriptInterface
        public void setTitleView(String changeStyle) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // "true" applies the background image with white icons and text (-1 is
                    // 0xFFFFFFFF). "false" restores dark grey on no background, and other values
                    // change nothing.
                    if (changeStyle.equals("true")) {
                        //修改标题栏样式
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            StatusBarUtil.transparencyBar(WebViewActivity.this);
                        }
                        topLayout.setBackgroundResource(R.mipmap.webview_title_bg);
                        back.setColorFilter(-1);
                        closeImg.setColorFilter(-1);
                        topImg.setColorFilter(-1);
                        webviewTitle.setTextColor(-1);
                    } else if (changeStyle.equals("false")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            StatusBarUtil.setStatusBarLightMode(WebViewActivity.this);
                        }
                        topLayout.setBackgroundResource(0);
                        back.setColorFilter(Color.parseColor("#333333"));
                        closeImg.setColorFilter(Color.parseColor("#333333"));
                        topImg.setColorFilter(Color.parseColor("#333333"));
                        webviewTitle.setTextColor(Color.parseColor("#333333"));
                    }
                }
            });
        }

        /**
         * 设置标题栏颜色
         */
        @JavascriptInterface
        public void setTitleViewColor(String webViewStyleStr) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //修改标题栏样式
                    final String webViewStyle = webViewStyleStr.replace("\\", "");
                    if (!TextUtils.isEmpty(webViewStyle)) {
                        try {
                            Gson gson = new Gson();
                            Map map = gson.fromJson(webViewStyle, new TypeToken<Map>() {
                            }.getType());
                            // Both colors are parsed before any view changes, so a missing key or
                            // bad color throws into the catch and leaves the bar untouched.
                            int backgroundColor = Color.parseColor((String) map.get("backgroundColor"));
                            int textColor = Color.parseColor((String) map.get("textColor"));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                StatusBarUtil.transparencyBar(WebViewActivity.this);
                            }
                            topLayout.setBackgroundColor(backgroundColor);
                            back.setColorFilter(textColor);
                            closeImg.setColorFilter(textColor);
                            topImg.setColorFilter(textColor);
                            webviewTitle.setTextColor(textColor);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        /**
         * 检查是否有权限，返回权限
         */
        @JavascriptInterface
        public void checkSelfPermissions(String permissions) {
            // An empty request gets no permissionCallBack at all.
            if (TextUtils.isEmpty(permissions)) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Names are split on commas without trimming. For example, "camera, location"
                    // yields " location", which hits default.
                    String[] permissionStrings = permissions.split(",");
                    List<Map<String, Boolean>> responePermissions = new ArrayList<>();
                    // 每个权限的结果写入各自的 map，并加入列表一次
                    for (String pString : permissionStrings) {
                        Map map = new HashMap();
                        // Each known name maps to true when granted or enabled. Unknown names
                        // still add an empty map, so list positions match the request order.
                        switch (pString) {
                            case "bluetoothle":
                                //检查是否有 蓝牙 和 蓝牙管理 权限
                                String[] blePermissions = new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
                                map.put(pString, !PermissionUtils.getInstance(getApplicationContext()).lacksPermissions(blePermissions));
                                break;

                            case "camera":
                                //检查是否有摄像头权限
                                map.put(pString, !PermissionUtils.getInstance(getApplicationContext()).lacksPermission(Manifest.permission.CAMERA));
                                break;

                            case "location":
                                //检查 GPS 权限
                                map.put(pString, !PermissionUtils.getInstance(getApplicationContext()).lacksPermission(Manifest.permission.ACCESS_FINE_LOCATION));
                                break;

                            case "locationService":
                                //检查 定位服务开关
                                map.put(pString, LocationUtils.getInstance().isLocationEnabled(getApplicationContext()));
                                break;

                            case "storage":
                                //检查手机存储
                                String[] sdPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                map.put(pString, !PermissionUtils.getInstance(getApplicationContext()).lacksPermissions(sdPermissions));
                                break;

                            case "bluetoothleOpen":
                                //检查 蓝牙开关
                                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                if (bluetoothAdapter != null) {
                                    map.put(pString, bluetoothAdapter.isEnabled());
                                } else {
                                    map.put(pString, false);
                                }
                                break;

                            case "information":
                                //检查通知权限
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                                    map.put(pString, NotificationsUtils.getInstance().isNotificationEnabled(getApplicationContext()));
                                } else {
                                    map.put(pString, NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled());
                                }
                                break;

                            default:
                                break;
                        }
                        responePermissions.add(map);
                    }
                    // Example result:
                    // {"errorCode":"0","errorMessage":"","data":[{"camera":true},{}]}. It is
                    // passed to permissionCallBack inside single quotes.
                    Map<String, Object> array = new HashMap<>();
                    array.put("errorCode", "0");
                    array.put("errorMessage", "");
                    array.put("data", responePermissions);

                    Gson map2Json = new Gson();
                    String resultJsonString = map2Json.toJson(array);

                    String result = "javascript:permissionCallBack('" + resultJsonString + "')";

                    webView.evaluateJavascript(result, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            });
        }

        /**
         * 跳转至系统设置界面
         */
        @JavascriptInterface
        public void jumpToSystemSetting() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Opens this app's details page in system settings, as a new task.
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
        }

        /**
         * 跳转在线客服
         */
        @JavascriptInterface
        public void jumpOnlineService(String serviceUrl) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // http and https links load in this view with the current Referer and re-check
                    // the bridge host. Other schemes leave the app and finish it.
                    doSchemeJump(serviceUrl, webviewHead);
                }
            });
        }

        /**
         * 获取分享的信息
         */
        @JavascriptInterface
        public void getShareData(String shareInfo) {
            // An empty string clears shareMap, so later shares fall back to the untitled defaults.
            if (!TextUtils.isEmpty(shareInfo)) {
                Gson gson = new Gson();
                shareMap = gson.fromJson(shareInfo, new TypeToken<Map>() {
                }.getType());
            } else {
                shareMap = null;
            }
        }

        /**
         * 打开分享弹窗
         */
        @JavascriptInterface
        public void openShareView(String shareInfo) {
            // Unlike getShareData, an empty string keeps the previous shareMap before the dialog
            // opens.
            if (!TextUtils.isEmpty(shareInfo)) {
                Gson gson = new Gson();
                shareMap = gson.fromJson(shareInfo, new TypeToken<Map>() {
                }.getType());
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initBottomDialog();
                }
            });
        }

        /**
         * 根据平台分享
         */
        @JavascriptInterface
        public void openSharePlatform(String shareInfo) {
            // An empty string reuses the last parsed ShareInfo. Type 1 shares with shareType 0,
            // type 2 with shareType 1, and type 3 goes to QQ. Any other type only runs
            // initShreData, which still sets call and the share fields.
            if (!TextUtils.isEmpty(shareInfo)) {
                Gson gson = new Gson();
                WebViewActivity.this.shareInfo = gson.fromJson(shareInfo, ShareInfo.class);
            }
            int type = WebViewActivity.this.shareInfo.getType();
            directShareMap = new HashMap<>();
            directShareMap.put("type", type);
            directShareMap.put("url", WebViewActivity.this.shareInfo.getUrl());
            directShareMap.put("title", WebViewActivity.this.shareInfo.getTitle());
            directShareMap.put("description", WebViewActivity.this.shareInfo.getDescription());
            directShareMap.put("thumb", WebViewActivity.this.shareInfo.getThumb());
            // Runs before the switch, so the share functions see the new title, shareUrl,
            // description and thumb.
            initShreData(directShareMap);
            switch (type) {
                case 1:
                    wechat_share(0, WebViewActivity.this.shareInfo.getUrl());
                    break;
                case 2:
                    wechat_share(1, WebViewActivity.this.shareInfo.getUrl());
                    break;
                case 3:
                    QQShare();
                    break;
                default:
                    break;
            }
        }

        /**
         * 获取用户登录token
         */
        @JavascriptInterface
        public void getUserToken() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Without a user, userTokenCallBack is never invoked.
                    if (AllStatics.userInfo != null) {
                        String token = AllStatics.userInfo.getToken();
                        String result = "javascript:userTokenCallBack(\"" + token + "\")";

                        webView.evaluateJavascript(result, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                // js返回的结果会在这里回调，一般不需要
                                LogUtils.getInstance().d(TAG, "userTokenCallBack == " + s);
                            }
                        });
                    }
                }
            });
        }

        /**
         * 获取app版本号
         */
        @JavascriptInterface
        public String getAppVersion() {
            // Returned synchronously to the calling script as the app's versionName.
            PackageManager manager = getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return info.versionName;
        }

        /**
         * 获取用户登录token   app版本号
         */
        @JavascriptInterface
        public String getUserToken2() {
            // Returns the token and versionName joined by a comma, or a leading comma with only
            // the version when no user exists.
            PackageManager manager = getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String version = info.versionName;
            if (AllStatics.userInfo != null) {
                String token = AllStatics.userInfo.getToken();
                return token + "," + version;
            } else {
                return "," + version;
            }
        }

        /**
         * 跳转原生页面
         */
        @JavascriptInterface
        public void toNativePage(String page) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Unknown page names do nothing. Login, setting and exchangeCode screens
                    // receive the "isFromForWebView" extra set to "true".
                    switch (page) {
                        case "login":
                            Pop(ThirdLoginActivity.class, "isFromForWebView", "true");
                            break;
                        case "setting":
                            Pop(SettingActivity.class, "isFromForWebView", "true");
                            break;
                        case "balance_redpaper":
                        case "standard_redpaper":
                            openWeex("washer/redbaglist.js");
                            break;
                        case "index":
                            // The activity finishes first, and IndexActivity opens 100 ms later on
                            // the UI thread. The timer cancels itself once its task runs.
                            finish();
                            Timer timer = new Timer();
                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Pop(IndexActivity.class);
                                        }
                                    });
                                }
                            };
                            timer.schedule(timerTask, 100);
                            break;
                        case "exchangeCode":
                            Pop(ExchangeRedPacketActivity.class, "isFromForWebView", "true");
                            break;
                    }
                }
            });
        }

        /**
         * 关闭 webview
         */
        @JavascriptInterface
        public void finishWebview() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        /**
         * 查询己安装应用
         */
        @JavascriptInterface
        public String getAppInstallList() {
            // Reports, for each of fourteen fixed keys, whether AllStatics.supportInstallMnet
            // contains it, as a JSON object of booleans.
            Map<String, Object> map = new HashMap<>();
            map.put("alipay", AllStatics.supportInstallMnet.contains("alipay"));
            map.put("wechatPay", AllStatics.supportInstallMnet.contains("wechatPay"));
            map.put("cmbPay", AllStatics.supportInstallMnet.contains("cmbPay"));
            map.put("abcPay", AllStatics.supportInstallMnet.contains("abcPay"));
            map.put("unionPay", AllStatics.supportInstallMnet.contains("unionPay"));
            map.put("ccbPay", AllStatics.supportInstallMnet.contains("ccbPay"));
            map.put("bocPay", AllStatics.supportInstallMnet.contains("bocPay"));
            map.put("icbcPay", AllStatics.supportInstallMnet.contains("icbcPay"));
            map.put("pabPay", AllStatics.supportInstallMnet.contains("pabPay"));
            map.put("boComPay", AllStatics.supportInstallMnet.contains("boComPay"));
            map.put("psbcPay", AllStatics.supportInstallMnet.contains("psbcPay"));
            map.put("spdbPay", AllStatics.supportInstallMnet.contains("spdbPay"));
            map.put("jdMobile", AllStatics.supportInstallMnet.contains("jdMobile"));
            map.put("douyin", AllStatics.supportInstallMnet.contains("douyin"));

            JSONObject jsonObject = new JSONObject(map);
            return jsonObject.toJSONString();
        }

        /**
         * 设置页面配置
         */
        @JavascriptInterface
        public void getConfigData(String settingInfo) {
            // Values must be JSON booleans because of the Boolean casts, and missing keys keep
            // current values. For example, {"isShowShare":false,"hasClose":true} hides the share
            // icon and routes closing through the page.
            if (!TextUtils.isEmpty(settingInfo)) {
                Gson gson = new Gson();
                Map map = gson.fromJson(settingInfo, new TypeToken<Map>() {
                }.getType());
                isShowShare = map.get("isShowShare") != null ? (Boolean) map.get("isShowShare") : isShowShare;
                hasClose = map.get("hasClose") != null ? (Boolean) map.get("hasClose") : hasClose;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isShowShare) {
                            topImg.setImageResource(0);
                            topImg.setVisibility(View.GONE);
                        } else {
                            topImg.setImageResource(R.mipmap.share_img);
                            topImg.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }

    }


    /**
     * Last title reported by the page, used as the share title when no share title is set.
     */
    private String titleText = "";

    /**
     * Only lowercase "http" and "https" load in this view. Any other scheme opens externally and
     * finishes the screen. A URL without a scheme makes scheme.equals throw, which the catch logs,
     * and nothing happens.
     */
    public void doSchemeJump(String urlStr, Map<String, String> extraHeaders) {
        try {
            if (TextUtils.isEmpty(urlStr)) return;
            Uri uri = Uri.parse(urlStr);
            String scheme = uri.getScheme();
            if (scheme.equals("http") || scheme.equals("https")) {
                loadUrl(urlStr, uri, extraHeaders);

            } else {
                // handler third party app jump
                openBrowser(urlStr);
            }
        } catch (Exception e) {
            LogUtils.getInstance().e(TAG, "doSchemeJump " + e.getMessage());
        }
    }


    private void loadUrl(String url, Uri uri, Map<String, String> extraHeaders) {
        // The bridge is matched to the target host before loading, so the new page only sees
        // jsbridge if it shares bridgeHost.
        bridgeFor(url);
        Bundle data = parseExtras(uri);
        // A "scheme" query value starting with "alipays" is URL-decoded and launched as an intent
        // URI. If launching fails, the whole URL opens externally.
        if (data != null && data.containsKey("scheme")) {
            String scheme = data.getString("scheme");
            if (scheme != null && scheme.startsWith("alipays")) {
                String decodedUrl = URLDecoder.decode(scheme);
                try {
                    open(decodedUrl);
                } catch (Exception e) {
                    LogUtils.getInstance().e(TAG, "loadUrl " + e.getMessage());
                    openBrowser(url);
                }
            } else {
                webView.loadUrl(url, extraHeaders);
            }
        } else {
            webView.loadUrl(url, extraHeaders);
        }

    }

    // host of the page this screen was opened with; null for an html text
    private String bridgeHost;

    /**
     * The jsbridge answers the user's token and opens native pages, so only pages on the host this
     * screen was opened with get it.
     */
    private void bridgeFor(String url) {
        // TextUtils.equals treats two nulls as equal. For example, with bridgeHost h1, a URL on h2
        // removes the bridge, while another h1 page re-adds it.
        if (TextUtils.equals(Uri.parse(url).getHost(), bridgeHost)) {
            webView.addJavascriptInterface(new AndroidtoJs(), "jsbridge");
        } else {
            webView.removeJavascriptInterface("jsbridge");
        }
    }

    private Bundle parseExtras(Uri uri) {
        Bundle res = null;

        // Returns null when there is no query. A repeated key keeps the first value, because
        // getQueryParameter returns that one.
        Set<String> paths = uri.getQueryParameterNames();
        for (String key : paths) {
            String value = uri.getQueryParameter(key);
            if (res == null) {
                res = new Bundle();
            }
            res.putString(key, value);
        }
        return res;
    }

    private void openBrowser(String url) {
        try {
            Uri uri = Uri.parse(url);
            // Finishes only after startActivity succeeds. If no app handles the URI, the exception
            // is logged and this screen stays open.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            LogUtils.getInstance().e(TAG, "openBrowser " + e.getMessage());
        }
    }

    /**
     * 启动组件(app/activity/service/broadcast receiver)
     */
    private void open(String parameter) {
        Intent intent = null;
        try {
            //intent解析uri
            intent = Intent.parseUri(parameter, Intent.URI_INTENT_SCHEME);

        } catch (URISyntaxException e) {
            LogUtils.getInstance().e(TAG, "open " + e.getMessage());
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);

        startActivity(intent);

    }

    private String landingURL;

    /**
     * Share results from QQ are not acted on here; all four callbacks are empty.
     */
    @Override
    public void onWarning(int i) {

    }

    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    public void openWeex(String originUrl) {
        // The config is recorded before the lookup. The first substring to match, in the order
        // washer, water, shower, airconditioner, hairdryer, picks the code. For example,
        // "washer/redbaglist.js" requests "BA", and a URL matching none requests nothing.
        AllStatics.notifyConfig = new NotifyConfig(originUrl, null, null);

        if (originUrl.contains("washer")) {
            NotifyConfigUtils.getInstance().getNotifyConfig(getApplicationContext(), "BA", this);

        } else if (originUrl.contains("water")) {
            NotifyConfigUtils.getInstance().getNotifyConfig(getApplicationContext(), "CA", this);

        } else if (originUrl.contains("shower")) {
            NotifyConfigUtils.getInstance().getNotifyConfig(getApplicationContext(), "DA", this);

        } else if (originUrl.contains("airconditioner")) {
            NotifyConfigUtils.getInstance().getNotifyConfig(getApplicationContext(), "EA", this);

        } else if (originUrl.contains("hairdryer")) {
            NotifyConfigUtils.getInstance().getNotifyConfig(getApplicationContext(), "FA", this);

        }
    }
}
