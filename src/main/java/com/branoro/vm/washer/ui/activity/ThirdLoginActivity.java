/*
 * Login page offering one-tap phone sign-in through the Jiguang verification SDK, WeChat and QQ
 * sign-in, and links to the service agreement and privacy policy. Each login button needs the
 * agreement checkbox ticked first; otherwise a consent dialog starts the same login once the user
 * agrees. Tokens from the SDKs go to ThirdLoginActivityPresenter, which calls back through
 * ThirdLoginActivityInterface to show or hide loading, report failure, finish login, or ask for a
 * phone binding, and binding reruns the one-tap flow in bind mode. Launch extras about web view
 * origin, red packet exchange and redeem links are kept and passed on to userLoginSuc or
 * LoginActivity.
 */
package com.branoro.vm.washer.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.google.gson.Gson;
import com.branoro.uclean_dialog_library.UserAgreeProtocolDialog;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_utils_library.utils.DensityUtil;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.uclean_utils_library.utils.UmengUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseAppCompatActivity;
import com.branoro.vm.washer.entity.LoginType;
import com.branoro.vm.washer.entity.QQLoginInfo;
import com.branoro.vm.washer.entity.UserInfo;
import com.branoro.vm.washer.ui.presenter.ThirdLoginActivityPresenter;
import com.branoro.vm.washer.ui.ui_interface.ThirdLoginActivityInterface;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 第三方登录页面（登录大页面）
 */
public class ThirdLoginActivity extends BaseAppCompatActivity implements ThirdLoginActivityInterface, IUiListener {
    private final String TAG = "ThirdLoginActivity";

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.checkbox)
    CheckBox checkbox;

    private ThirdLoginActivityPresenter thirdLoginActivityPresenter;

    /**
     * Launch options are kept as strings and keep these defaults when the intent lacks them;
     * redeemType is later run through Integer.parseInt, so it has to hold a number.
     */
    private String isFromForWebView = "false";
    private String isToExchangeRedPacket = "false";
    private String code = null;
    private String linkURL;
    private String redeemType = "0";

    private UserAgreeProtocolDialog userAgreeProtocolDialog;

    /**
     * Set by whichever login button was tapped, and read by toLoginActivity to decide whether a
     * temp token is passed on.
     */
    private LoginType loginType = null;  //登录类型

    @Override
    protected void initContentView() {
        setContentView(R.layout.third_login_layout);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void init() {
        // Registered here and unregistered in onDestroy; onEvent receives the WeChat reply only
        // while this registration holds.
        EventBus.getDefault().register(this);
        // Publishes this instance in a shared static field until onDestroy clears it.
        AllStatics.tempActivity = this;
        thirdLoginActivityPresenter = new ThirdLoginActivityPresenter(this, this);
        if (getIntent().getStringExtra("isFromForWebView") != null) {
            isFromForWebView = getIntent().getStringExtra("isFromForWebView");
        }

        // Red packet extras win over redeem extras: redeemType and linkURL are read only when
        // isToExchangeRedPacket is absent. Example: an intent carrying isToExchangeRedPacket
        // "true" and redeemType "2" keeps redeemType at "0".
        if (getIntent().getStringExtra("isToExchangeRedPacket") != null) {
            isToExchangeRedPacket = getIntent().getStringExtra("isToExchangeRedPacket");
            code = getIntent().getStringExtra("code");
        } else if (getIntent().getStringExtra("redeemType") != null) {
            redeemType = getIntent().getStringExtra("redeemType");
            linkURL = getIntent().getStringExtra("linkURL");
        }
    }

    @OnClick({R.id.back, R.id.mobile_login_tv, R.id.protocol_tv, R.id.protocol_tv2, R.id.wechat_login_layout,
            R.id.qq_login_layout, R.id.protocol_layout})
    public void onViewClicked(View view) {
        if (view == null) return;

        switch (view.getId()) {
            case R.id.back: //退出
                finish();
                break;

            case R.id.mobile_login_tv: //手机号登录
                loginType = LoginType.Mobile;

                // With the box ticked, one-tap login starts at once; otherwise the consent dialog
                // opens with type 3, which makes the same call after the user agrees.
                if (checkbox != null) {
                    if (checkbox.isChecked())
                        jpushLogin(true, null);
                    else
                        showProtocolDialog(3);
                }
                break;

            case R.id.protocol_tv: //用户服务协议
                String[] keys = {"url", "title", "isShareBtn"};
                // The three keys pair by position with the three values, so the page opens with
                // this address, the agreement title and sharing turned off.
                Pop(SystemWebViewActivity.class, keys, new String[]{"https://web.example/about_us/service_agreement.html", getString(R.string.service_agreement), "false"});
                break;

            case R.id.protocol_tv2: //隐私政策
                String[] keys2 = {"url", "title", "isShareBtn"};
                Pop(SystemWebViewActivity.class, keys2, new String[]{"https://web.example/static/user-agreement/app2.0/20230816/privacy_policy.html", getString(R.string.service_agreement2), "false"});
                break;

            case R.id.wechat_login_layout: //微信登录
                loginType = LoginType.ThirdParty;
                if (checkbox != null) {
                    if (checkbox.isChecked())
                        wechatLogin();
                    else
                        showProtocolDialog(1);
                }
                break;

            case R.id.qq_login_layout: //QQ登录
                loginType = LoginType.ThirdParty;
                if (checkbox != null) {
                    if (checkbox.isChecked())
                        qqLogin();
                    else
                        showProtocolDialog(2);
                }
                break;

            // Tapping anywhere on the protocol row toggles the agreement checkbox.
            case R.id.protocol_layout:
                if (checkbox != null) {
                    checkbox.setChecked(!checkbox.isChecked());
                }
                break;
        }
    }

    /**
     * 极光认证登录
     * @param isLogin 判断是登录还是绑定
     */
    public void jpushLogin(boolean isLogin, String tempToken) {
        // When the SDK is not initialised or one-tap verification cannot be used, the page goes
        // straight to LoginActivity after logging a failure event.
        if (JVerificationInterface.isInitSuccess() && JVerificationInterface.checkVerifyEnable(this)) {
            // The auth page UI is set right before loginAuth is started. Its texts depend on
            // isLogin (login or bind).
            setJiguangView(isLogin);
            showLoadingDialog();
            JVerificationInterface.loginAuth(getApplication(), true, new VerifyListener() {
                @Override
                public void onResult(int code, String content, String operator) {
                    // 成功时 content 为登录令牌，不写入日志
                    LogUtils.getInstance().e(TAG, "[" + code + "]message=" + (code == 6000 ? "***" : content) + ", operator=" + operator);
                    // On 6000 the token and tempToken go to the presenter and the loading dialog
                    // stays up. On 6002 nothing happens here. Any other code logs a failure event,
                    // hides loading and opens LoginActivity.
                    if (code == 6000) {
                        thirdLoginActivityPresenter.jpushLogin(content, tempToken);
                    } else if (code != 6002) {
                        UmengUtils.getInstance().sendUmeng(ThirdLoginActivity.this, "ZA_JpushLogin_Fail");
                        hideLoadingDialog();
                        toLoginActivity();
                    }
                }
            }, new AuthPageEventListener() {
                @Override
                public void onEvent(int code, String message) {
                    LogUtils.getInstance().e(TAG, "[onEvent]. [" + code + "]message=" + message);
                }
            });
        } else {
            UmengUtils.getInstance().sendUmeng(this, "ZA_JpushLogin_Fail");
            toLoginActivity();
        }
    }

    /**
     * 微信登录
     */
    public void wechatLogin() {
        IWXAPI api;
        // The request asks for the snsapi_userinfo scope with state uclean; onEvent below is where
        // a SendAuth.Resp carrying the resulting code is handled.
        api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
        if (api.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "uclean";
            api.sendReq(req);
        } else {
            T(getString(R.string.not_install_wechat));
        }
    }

    /**
     * QQ登录
     */
    public void qqLogin() {
        Tencent mTencent;
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        if (mTencent.isQQInstalled(getApplicationContext())) {
            // This activity is both the calling activity and the IUiListener, so results reach
            // onComplete, onError or onCancel here once onActivityResult hands the QQ result to
            // the SDK.
            mTencent.login(this, "uclean", this);
        } else {
            T(getString(R.string.not_install_qq));
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object arg0) {
        // Parses the QQ reply's JSON into QQLoginInfo and sends its access token to the presenter
        // tagged ujingAppQQ; any exception along the way, a null reply included, ends in a toast
        // instead.
        try {
            QQLoginInfo  qqLoginInfo =  new Gson().fromJson(arg0.toString(),QQLoginInfo.class);
            thirdLoginActivityPresenter.thirdLogin(qqLoginInfo.getAccess_token(),"ujingAppQQ");
        } catch (Exception e) {
           T(getString(R.string.get_thirdlogin_data_fail));
        }
    }

    /**
     * QQ errors, warnings and cancellations leave the page as it is, with nothing shown to the
     * user.
     */
    @Override
    public void onError(UiError arg0) {

    }

    @Override
    public void onWarning(int arg0) {

    }

    /**
     * Runs on the main thread and hands the code from the WeChat reply to the presenter tagged
     * ujingAppWeChat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendAuth.Resp resp) {
        //微信结果回调
        thirdLoginActivityPresenter.thirdLogin(resp.code,"ujingAppWeChat");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful QQ login result is forwarded to the Tencent SDK, which then calls back
        // into this listener; every result still reaches the superclass afterwards.
        if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void requestStart() {
        showLoadingDialog();
    }

    @Override
    public void requestFinish() {
        hideLoadingDialog();
    }

    /**
     * 去绑定手机号
     */
    @Override
    public void toBineMobile(UserInfo userInfo, String claimCode) {
        // Binding reuses the one-tap flow with isLogin false, so the auth page shows bind wording
        // and the presenter gets both the verification token and this temp token.
        jpushLogin(false, userInfo.getTempToken());
    }

    /**
     * 第三方返回的信息请求登录清洁信息成功
     * @param userInfo
     */
    @Override
    public void ThirdLoginSuc(UserInfo userInfo) {
        // Passes the launch extras on; redeemType is parsed here, so its default "0" applies when
        // the intent had none.
        userLoginSuc(userInfo, isFromForWebView, isToExchangeRedPacket, code, Integer.parseInt(redeemType), linkURL);
    }

    /**
     * 第三方返回的信息请求登录清洁信息失败
     * @param code
     * @param message
     */
    @Override
    public void thirdLoginFail(int code, String message) {
        T(message);
        hideLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume clears the stored local user info and the network token, so every visit to
        // this page starts without a saved user or token.
        new SharedPreferencesUtils(this, AllStatics.LOCALUSERINFO).clear();
        NetworkUtils.getInstance().token = null;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Any loading dialog is hidden whenever the page loses the foreground.
        hideLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        AllStatics.tempActivity = null;
        super.onDestroy();
    }

    private void setJiguangView(boolean isLogin) {
        // This extra text view on the one-tap page leads to LoginActivity; its wording, like the
        // login button's, switches between login and bind.
        final TextView tv = new TextView(this);
        tv.setText(isLogin ? "其他手机号登录" : "其他手机号绑定");
        tv.setTextSize(14);
        tv.setTextColor(Color.parseColor("#999999"));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, -1);

        // Every offset and size in dp goes through dip2px first, so the builder receives pixels.
        JVerifyUIConfig jVerifyUIConfig = new JVerifyUIConfig.Builder()
                .setNavColor(Color.parseColor("#ffffff"))
                .setNumberColor(Color.parseColor("#333333"))
                .setNavReturnBtnOffsetX(DensityUtil.getInstance().dip2px(this, 8))
                .setNavReturnBtnOffsetY(DensityUtil.getInstance().dip2px(this, 4))
                .setNavText("")
                .setLogoImgPath("logo")
                .setLogBtnText(isLogin ? "本机号码登录" : "本机号码绑定")
                .setLogBtnTextSize(14)
                .setLogBtnImgPath("jiguang_login_btn_bg")
                .setSloganTextSize(14)
                .setSloganTextColor(Color.parseColor("#999999"))
                .setPrivacyText("已阅读并同意", "")
                .setPrivacyTextSize(14)
                .setPrivacyCheckboxSize(DensityUtil.getInstance().dip2px(this, 5))
                .setAppPrivacyColor(Color.parseColor("#333333"), Color.parseColor("#4542CE"))
                .setPrivacyState(false)
                .setPrivacyTextCenterGravity(true)
                .setPrivacyWithBookTitleMark(true)
                .setPrivacyNavColor(Color.parseColor("#ffffff"))
                .setPrivacyNavTitleTextColor(Color.parseColor("#000000"))
                .setPrivacyNavTitleTextBold(true)
                .setLogBtnOffsetY(DensityUtil.getInstance().dip2px(this, 140))
                .setLogoOffsetY(DensityUtil.getInstance().dip2px(this, 20))
                .setNumFieldOffsetY(DensityUtil.getInstance().dip2px(this, 60))
                .setSloganOffsetY(DensityUtil.getInstance().dip2px(this, 70))
                .setPrivacyOffsetY(DensityUtil.getInstance().dip2px(this, 20))
                .addCustomView(tv, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        toLoginActivity();
                    }
                })
                .build();

        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        // The custom text sits below the login button. Its top margin is the button offset, already
        // in pixels, plus the button height plus 10 passed through dip2px.
        layoutParams.setMargins(0, jVerifyUIConfig.getLogBtnOffsetY() + DensityUtil.getInstance().dip2px(this, jVerifyUIConfig.getLogBtnHeight() + 10), 0, 0);
        tv.setLayoutParams(layoutParams);
        // The config is applied to the SDK as a whole rather than passed to loginAuth, which is
        // why it is rebuilt with the current wording before each one-tap start.
        JVerificationInterface.setCustomUIWithConfig(jVerifyUIConfig);
    }

    public void toLoginActivity() {
        String tempToken = null;
        // A temp token is read from the shared AllStatics.userInfo only for WeChat or QQ logins;
        // phone login always passes null.
        if (loginType == LoginType.ThirdParty && AllStatics.userInfo != null)  //只有第三方登录的情况下，才有tempToken
            tempToken = AllStatics.userInfo.getTempToken();

        // The extras passed on follow the same priority as init: red packet exchange first, then
        // redeemType 2 with a non-empty linkURL, then only origin and token. Example: redeemType
        // "2" with an empty linkURL falls through to the last branch.
        if (isToExchangeRedPacket.equals("true")) {
            Pop(LoginActivity.class, new String[]{"isFromForWebView", "tempToken", "isToExchangeRedPacket", "code"}, new String[]{isFromForWebView, tempToken, isToExchangeRedPacket, code});
        } else if (Integer.parseInt(redeemType) == 2 && !TextUtils.isEmpty(linkURL)) {
            Pop(LoginActivity.class, new String[]{"isFromForWebView", "tempToken", "redeemType", "linkURL"}, new String[]{isFromForWebView, tempToken, redeemType, linkURL});
        } else {
            Pop(LoginActivity.class, new String[]{"isFromForWebView", "tempToken"}, new String[]{isFromForWebView, tempToken});
        }
    }

    /**
     * 显示确认不同意隐私协议弹框
     * @param type 1:微信登录 2:QQ登录 3:手机号登录
     */
    private void showProtocolDialog(int type) {
        // type selects which login runs after the user agrees. Either answer dismisses the dialog
        // and drops the reference, so each call builds a fresh dialog.
        userAgreeProtocolDialog = new UserAgreeProtocolDialog(this, false, R.style.dialog, new UserAgreeProtocolDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean isAgreed) {
                if (isAgreed) {
                    switch (type) {
                        case 1:
                            wechatLogin();
                            break;
                        case 2:
                            qqLogin();
                            break;
                        case 3:
                            jpushLogin(true, null);
                            break;

                    }
                }
                dialog.dismiss();
                userAgreeProtocolDialog = null;
            }

            @Override
            public void toCheckUserProtocol() {
                // Opens the same agreement page as the link on the page itself, but builds the
                // Intent directly instead of going through Pop.
                Intent intent = new Intent(ThirdLoginActivity.this, SystemWebViewActivity.class);
                intent.putExtra("url", "https://web.example/about_us/service_agreement.html");
                intent.putExtra("title", getString(R.string.service_agreement));
                intent.putExtra("isShareBtn", "false");
                startActivity(intent);
            }

            @Override
            public void toCheckUserProtocol2() {
                // Same as above for the privacy policy page and its title.
                Intent intent = new Intent(ThirdLoginActivity.this, SystemWebViewActivity.class);
                intent.putExtra("url", "https://web.example/static/user-agreement/app2.0/20230816/privacy_policy.html");
                intent.putExtra("title", getString(R.string.service_agreement2));
                intent.putExtra("isShareBtn", "false");
                startActivity(intent);
            }
        });
        userAgreeProtocolDialog.show();
    }
}
