/*
 * Screen where the user types an SMS or voice verification code for the mobile number passed in
 * the intent, and is logged in once the code is complete. Each send request starts with the
 * presenter's getAfsSwitch. Its answer either opens a slide-verification dialog whose callbacks
 * request the code, or requests the code directly with AFS_SWITCH_OFF markers. A 60-second resend
 * limit is kept per number in a preference store named "vcode". initDownTimer reads that store to
 * resume the countdown on the resend button after the screen is reopened. Presenter callbacks
 * update the views, and onDestroy cancels the timers.
 */
package com.branoro.vm.washer.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.branoro.uclean_dialog_library.CommomDialog;
import com.branoro.uclean_keyboard_library.KeyBoardUtils;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_utils_library.control.VerifyCodeView;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.BaseAppCompatActivity;
import com.branoro.vm.washer.dialog.SlideVerifyDialog;
import com.branoro.vm.washer.entity.UserInfo;
import com.branoro.vm.washer.entity.VCodeInfo;
import com.branoro.vm.washer.ui.presenter.VCodeActivityPresenter;
import com.branoro.vm.washer.ui.ui_interface.VCodeActivityInterface;

import java.util.Timer;
import java.util.TimerTask;

public class VCodeActivity extends BaseAppCompatActivity implements VCodeActivityInterface {

    private final String TAG = "VCodeActivity";
    private SlideVerifyDialog slideVerifyDialog;
    private String tempToken;//临时token，用来发送登录请求
    /**
     * Epoch milliseconds of the last SMS send for this number, read from preferences in
     * initDownTimer. Every 60-second check treats 0 as no previous send, which lets the request
     * through.
     */
    long lastGetVCodeTime = 0;
    private VCodeActivityPresenter vCodeActivityPresenter;
    @BindView(R.id.vcode_tv)
    TextView vcodeTv;
    @BindView(R.id.verify_code_view)
    VerifyCodeView verifyCodeView;
    @BindView(R.id.get_vcode)
    TextView getVcode;
    @BindView(R.id.get_voice_code)
    TextView getVoiceCode;
    @BindView(R.id.vcode_error)
    TextView vcodeError;

    String mobile;
    private Timer timer;
    private CommomDialog commomDialog;
    private int vcode_type = 1;//1 短信登录 2 语音
    private CountDownTimer countDownTimer;
    private SharedPreferencesUtils sharedPreferencesUtils;
    private String isFromForWebView = "false";//H5 登录验证码页面
    /**
     * Remaining countdown in milliseconds. The value 60000 also marks that no countdown was
     * resumed, both in initDownTimer and in initSlideVerifyDialog. onFinish sets it to 0.
     */
    private long timer_value = 60 * 1000;
    private String isToExchangeRedPacket = "false";//是否跳转红包兑换页面
    private String code = null;//兑换码or红包码
    private int redeemType;//兑换类型
    private String linkURL = null;//跳转链接

    @Override
    protected void initContentView() {
        setContentView(R.layout.vcode_layout);
    }


    @Override
    protected void init() {
        super.init();
        vCodeActivityPresenter = new VCodeActivityPresenter(this, this);
        sharedPreferencesUtils = new SharedPreferencesUtils(this, "vcode");

        // Optional extras arrive as strings; an absent one leaves its field at the default
        // declared above.
        mobile = getIntent().getStringExtra("mobile");
        if (getIntent().getStringExtra("isFromForWebView") != null) {
            isFromForWebView = getIntent().getStringExtra("isFromForWebView");
        }
        // The red-packet and redeemType extras exclude each other: when isToExchangeRedPacket is
        // present, redeemType and linkURL are not read and stay 0 and null.
        if (getIntent().getStringExtra("isToExchangeRedPacket") != null) {
            isToExchangeRedPacket = getIntent().getStringExtra("isToExchangeRedPacket");
            code = getIntent().getStringExtra("code");
        } else if (getIntent().getStringExtra("redeemType") != null) {
            // redeemType must be a decimal integer, otherwise Integer.parseInt throws
            // NumberFormatException and init fails.
            redeemType = Integer.parseInt(getIntent().getStringExtra("redeemType"));
            linkURL = getIntent().getStringExtra("linkURL");
        }

        if (getIntent().getStringExtra("tempToken") != null) {
            tempToken = getIntent().getStringExtra("tempToken");
        }
        initDownTimer();
        // This is the page-open request, so getAfsSwitchFail keeps the 60-second limit and
        // reopening the screen within a minute of a send does not send again.
        isLoadPage = true;
        vCodeActivityPresenter.getAfsSwitch();
    }


    /**
     * desc #倒计时
     */
    private void initDownTimer() {
        lastGetVCodeTime = sharedPreferencesUtils.getLong(mobile);
        // Example: a send 20.4 s ago truncates to 20 elapsed seconds, giving (60 - 20) * 1000 =
        // 40000 ms left. A send 75 s ago gives -15000, which the check below turns into 60000.
        timer_value = (60 - (System.currentTimeMillis() - lastGetVCodeTime) / 1000) * 1000;
        //计算出现在是否需要倒计时
        if (timer_value < 0) {
            timer_value = 60 * 1000;
        }
        // 初始化倒计时
        countDownTimer = new CountDownTimer(timer_value, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The bound view fields are null once bindings are cleared, so each tick checks
                // before touching the button.
                if (getVcode != null) {
                    getVcode.setEnabled(false);
                    getVcode.setText(millisUntilFinished / 1000 + getString(R.string.second_get_vcode_again));
                    getVcode.setTextColor(Color.parseColor("#999999"));
                }
            }

            @Override
            public void onFinish() {
                if (getVcode != null) {
                    getVcode.setEnabled(true);
                    getVcode.setText(getResources().getString(R.string.get_vcode_again));
                    getVcode.setTextColor(Color.parseColor("#4542CE"));
                    timer_value = 0;
                }
            }
        };

        //判断是否需要启动
        if (timer_value != 60 * 1000L) {
            if (countDownTimer != null) {
                countDownTimer.start();
            }
        }
    }

    private Timer dialogTimer;

    /**
     * desc #初始化验证码弹窗
     */
    private void initSlideVerifyDialog() {
        // Each attempt gets a new dialog, so any earlier one is dismissed and dropped first. The
        // URL carries the current time, so each load uses a different address.
        if (slideVerifyDialog != null) {
            if (!isFinishing())
                slideVerifyDialog.dismiss();
            slideVerifyDialog = null;
        }
        showLoadingDialog();
        slideVerifyDialog = new SlideVerifyDialog(this, false, R.style.dialog
                , "http://wx.washer.example/static/NVC/nvc.html?t=" + System.currentTimeMillis());
        // Cancelling the old Timer also drops a delayed show still pending from an earlier
        // attempt.
        if (dialogTimer != null) {
            dialogTimer.cancel();
        }
        dialogTimer = new Timer();
        slideVerifyDialog.setVerifyInfo(new SlideVerifyDialog.GetVCodeListener() {
            @Override
            public void onVerifyFinishListener(String csessionid, String sig, String token) {
                // In SMS mode a passed check sends only if more than 60 s have elapsed since
                // lastGetVCodeTime. Voice requests (type 2) always send.
                if (vcode_type == 1) {
                    long nowtime = System.currentTimeMillis();
                    //时间差大于60秒，才能发下一次验证码
                    if (lastGetVCodeTime == 0 || (nowtime - lastGetVCodeTime) > 60 * 1000) {
                        vCodeActivityPresenter.getSmsCode(mobile, vcode_type, csessionid, sig, token);
                    }
                } else {
                    vCodeActivityPresenter.getSmsCode(mobile, vcode_type, csessionid, sig, token);
                }
            }

            @Override
            public void onVerifyClickCloseListener() {
                long nowtime = System.currentTimeMillis();
                //时间差大于60秒，才能发下一次验证码
                if (lastGetVCodeTime == 0 || (nowtime - lastGetVCodeTime) > 60 * 1000 || vcode_type == 2) {
                    vCodeActivityPresenter.getSmsCode(mobile, vcode_type, "AFS_USER_CLOSE", "AFS_USER_CLOSE", "AFS_USER_CLOSE");
                }
            }
        });
        // The dialog is shown and dismissed straight away here. The visible showing happens in the
        // delayed task below, after manMachineVerificate.
        if (!isFinishing()) {
            slideVerifyDialog.show();
            slideVerifyDialog.dismiss();
        }
        // A countdown resumed from a recent send leaves timer_value between 0 and 60000, so an SMS
        // request hides the loading dialog and returns without verification. After a send in this
        // session timer_value stays 60000, so this does not return; the 60-second check in the
        // listener then blocks the send instead.
        if (timer_value > 0 && timer_value != 60 * 1000L && vcode_type != 2) {
            hideLoadingDialog();
            return;
        }
        // Timer runs on a background thread, so after one second the work is posted to the UI
        // thread. The null check covers a dialog dropped by a send result in the meantime.
        dialogTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        if (slideVerifyDialog != null) {
                            slideVerifyDialog.manMachineVerificate();
                            if (!isFinishing())
                                slideVerifyDialog.show();
                        }
                    }
                });
            }
        }, 1000);

    }


    @Override
    protected void initView() {
        if (mobile != null) {
            // An 11-character number is shown in groups of 3, 4 and 4 characters; other lengths
            // are shown unchanged. A null number shows no text and never schedules the voice link.
            if (mobile.length() == 11) {
                vcodeTv.setText(getString(R.string.vcode_is_send) + " " + mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7));
            } else {
                vcodeTv.setText(getString(R.string.vcode_is_send) + " " + mobile);
            }
            // The voice-code link becomes visible 15 s after the view is set up. This Timer is
            // cancelled in onDestroy.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getVoiceCode != null) {
                                getVoiceCode.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }, 15000);


        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        initVerifyCodeViewListener();
        initCommonDialog();
    }

    /**
     * desc #初始化语音弹窗
     */
    private void initCommonDialog() {
        commomDialog = new CommomDialog(this, true, R.style.dialog, getString(R.string.voice_remind_text), new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Confirming switches to voice mode and reruns the switch query as a user request
                // (isLoadPage false), which sends without the 60-second limit. Either button
                // dismisses the dialog.
                if (confirm) {
                    vcode_type = 2;
                    isLoadPage = false;
                    vCodeActivityPresenter.getAfsSwitch();

                }
                if (!isFinishing())
                    dialog.dismiss();
            }
        });
        commomDialog.setTitle(getString(R.string.voice_code));
        commomDialog.setPositiveButton(getString(R.string.now_answer));
    }

    /**
     * desc #初始化验证码输入框
     */
    private void initVerifyCodeViewListener() {
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // Fires when every digit is entered. The code is submitted with tempToken, and the
                // result returns through loginSuc or loginFail.
                vCodeActivityPresenter.login(mobile, verifyCodeView.getEditContent(), tempToken, VCodeActivity.this);
            }

            @Override
            public void invalidContent() {

            }
        });
    }


    @OnClick({R.id.back, R.id.get_vcode, R.id.get_voice_code, R.id.layout, R.id.feedback_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.get_voice_code:
                if (!isFinishing())
                    commomDialog.show();
                break;
            case R.id.get_vcode:
                // The resend button forces SMS mode, since an earlier voice confirmation may have
                // left vcode_type at 2. It also marks the request as user-initiated.
                vcode_type = 1;
                isLoadPage = false;
                vCodeActivityPresenter.getAfsSwitch();
                break;
            case R.id.layout:
                KeyBoardUtils.getInstance().hideKeyboard(view);
                break;
            case R.id.feedback_tv:
                // keys and values are paired by index when passed to Pop.
                String[] keys = {"url", "title", "isShareBtn"};
                String[] values = {"https://feedback.example/f/FEEDBACK_FORM_ID", "", "false"};
                Pop(WebViewActivity.class, keys, values);
                break;
        }
    }


    /**
     * 判断是否来自web
     */
    @Override
    public void loginSuc(UserInfo data) {
        sharedPreferencesUtils.clear();
        // The flags read from the intent in init are passed on unchanged.
        userLoginSuc(data, isFromForWebView, isToExchangeRedPacket, code, redeemType, linkURL);
    }

    @Override
    public void loginFail(int code, String msg) {
        // A failure empties the input so the user can retype. A message containing "No address" is
        // replaced by the no-network text, and a null message leaves the label visible with its
        // previous text.
        if (verifyCodeView != null && vcodeError != null) {
            verifyCodeView.clearContent();
            vcodeError.setVisibility(View.VISIBLE);
            if (msg != null) {
                if (msg.contains("No address")) {
                    vcodeError.setText(R.string.current_phone_not_net_connect);
                    T(getString(R.string.current_phone_not_net_connect));
                } else {
                    vcodeError.setText(msg);
                    T(msg);
                }
            }
        }
    }


    /**
     * True only for the request made when the page opens. The resend and voice actions set it
     * false, so getAfsSwitchFail then sends without the 60-second limit.
     */
    boolean isLoadPage = true;

    @Override
    public void getAfsSwitchSuc(boolean result) {
        if (result) {
            initSlideVerifyDialog();
        } else {
            // Verification switched off takes the same path as a failed switch query, with code
            // 100 and an empty message.
            getAfsSwitchFail(100, "");
        }
    }

    @Override
    public void getAfsSwitchFail(int code, String msg) {
        if (isLoadPage) {
            long nowtime = System.currentTimeMillis();
            //时间差大于60秒，才能发下一次验证码
            if (lastGetVCodeTime == 0 || (nowtime - lastGetVCodeTime) > 60 * 1000) {
                // Example: on page open with a send 30 s ago, 30000 is not greater than 60000, so
                // nothing is sent and the resumed countdown stands.
                vCodeActivityPresenter.getSmsCode(mobile, vcode_type, "AFS_SWITCH_OFF", "AFS_SWITCH_OFF", "AFS_SWITCH_OFF");
            }
        } else {
            vCodeActivityPresenter.getSmsCode(mobile, vcode_type, "AFS_SWITCH_OFF", "AFS_SWITCH_OFF", "AFS_SWITCH_OFF");
        }
    }

    @Override
    public void getSmsCodeSuc(VCodeInfo data) {
        // Only SMS sends record the time and restart the countdown; voice sends leave the resend
        // button as it is.
        if (vcode_type == 1 && countDownTimer != null) {
            if (sharedPreferencesUtils != null) {
                sharedPreferencesUtils.putLong(mobile, System.currentTimeMillis());
            }
            new SharedPreferencesUtils(this, "vcode").putLong(mobile, System.currentTimeMillis());
            timer_value = 60 * 1000;
            // With the time just stored, initDownTimer computes (60 - 0) * 1000 = 60000, which it
            // does not start, so the countdown is started below.
            initDownTimer();
            if (countDownTimer != null) {
                countDownTimer.start();
            }
        }
        // The verification dialog is dropped after any successful send, so the next attempt builds
        // a new one.
        if (slideVerifyDialog != null) {
            if (!isFinishing())
                slideVerifyDialog.dismiss();
            slideVerifyDialog = null;
        }
        T(getString(R.string.smscode_send_suc));
    }

    @Override
    public void getSmsCodeFail(int code, String msg) {
        // An empty or null message shows nothing and keeps the dialog. A network failure also
        // keeps it, and any other message dismisses it before the toast.
        if (!TextUtils.isEmpty(msg)) {
            LogUtils.getInstance().e(TAG, msg);
            if (msg.contains("No address")) {
                T(getString(R.string.current_phone_not_net_connect));
            } else {
                if (slideVerifyDialog != null) {
                    if (!isFinishing())
                        slideVerifyDialog.dismiss();
                    slideVerifyDialog = null;
                }
                T(msg);
            }
        }
    }

    @Override
    public void requestStart() {
        showLoadingDialog();
    }

    @Override
    public void requestFinish() {
        hideLoadingDialog();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The error label from a failed login is hidden each time the screen returns to the
        // foreground.
        if (vcodeError != null) {
            vcodeError.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (dialogTimer != null) {
            dialogTimer.cancel();
            dialogTimer = null;
        }
        if (countDownTimer != null) {
            // onFinish is called directly to restore the resend button and zero timer_value before
            // the countdown is cancelled.
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


}
