/*
 * Implements the account-cancellation screen. The user asks for an SMS code, types a 4-digit code
 * and checks the agreement box, and then submits. Requesting a code first asks the presenter
 * whether slider verification is on. If it is, a slider dialog collects key, csessionid and sig
 * before the SMS request. If it is not, fixed marker strings are sent instead. Presenter results
 * come back through the UnRegisterUserInfoInterface callbacks, which drive the 60-second resend
 * countdown, toasts, dialog teardown and, on success, the shared static logout flags.
 */
package com.branoro.vm.washer.ui.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_keyboard_library.KeyBoardUtils;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseAppCompatActivity;
import com.branoro.vm.washer.dialog.SlideVerifyDialog;
import com.branoro.vm.washer.entity.VCodeInfo;
import com.branoro.vm.washer.ui.presenter.UnRegisterUserInfoPresenter;
import com.branoro.vm.washer.ui.ui_interface.UnRegisterUserInfoInterface;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注销账号 Activity
 */
public class UnRegisterUserInfoActivity extends BaseAppCompatActivity implements UnRegisterUserInfoInterface {
    /**
     * Tag passed to LogUtils when an SMS error is logged.
     */
    private final String TAG = "UnRegisterUserInfoActivity";
    @BindView(R.id.top_layout)
    ConstraintLayout topLayout;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.verify_code)
    EditText verifyCode;
    @BindView(R.id.get_verify_code)
    TextView getVerifyCode;
    @BindView(R.id.submit)
    Button submit;
    /**
     * Created in init(), and all of its results arrive back through this activity's interface
     * callbacks.
     */
    private UnRegisterUserInfoPresenter unRegisterUserInfoPresenter;
    /**
     * Set when slider verification starts and cleared again once the SMS request succeeds or
     * fails.
     */
    private SlideVerifyDialog slideVerifyDialog;
    /**
     * java.util.Timer that runs on a background thread, which is why its task posts its work back
     * with runOnUiThread.
     */
    private Timer dialogTimer;


    @Override
    protected void initContentView() {
        setContentView(R.layout.unregister_userinfo_layout);
    }

    @Override
    protected void init() {
        super.init();
        unRegisterUserInfoPresenter = new UnRegisterUserInfoPresenter(this, this);
    }

    @Override
    protected void initView() {
        initTopLayout();
        initRemindTextView();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The submit button's state is recomputed both when the code text changes and when the
        // checkbox changes, so either input can enable or disable it.
        verifyCode.addTextChangedListener(textWatcher);
        initCheckBoxChangeListener();
    }

    private void initCheckBoxChangeListener() {
        checkbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Submit is enabled only when exactly 4 characters are entered and the box is
                // checked. For example, 3 digits with the box checked leave it disabled.
                if (verifyCode.getText().length() == 4 && checkbox.isChecked()) {
                    submit.setEnabled(true);
                    submit.setBackgroundResource(R.drawable.login_button_true);
                } else {
                    submit.setEnabled(false);
                    submit.setBackgroundResource(R.drawable.login_button_false);
                }
            }
        });
    }

    private void initTopLayout() {
        // The cast requires topLayout's parent to be a LinearLayout. Otherwise a
        // ClassCastException is thrown.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        // The height grows by the status bar height, so 48 px with a 24 px status bar becomes 72
        // px. It runs only once, from initView.
        layoutParams.height = layoutParams.height + DeviceUtils.getInstance().getStatusBarHeight(this);
        topLayout.setLayoutParams(layoutParams);
        back.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.unregister_userinfo));
    }

    private void initRemindTextView() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text2.getText().toString());
        // Colors the text from index 28 up to, but not including, the last character. A
        // 40-character text gets indices 28 to 38 colored. The text needs at least 29 characters,
        // or setSpan throws.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6C69")), 28,
                text2.getText().length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text2.setText(spannableStringBuilder);
    }

    @OnClick({R.id.get_verify_code, R.id.submit, R.id.back, R.id.layout, R.id.checkbox_layout, R.id.text4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_verify_code:
                // Starts the code flow, and the answer arrives in getAfsSwitchSuc or
                // getAfsSwitchFail.
                unRegisterUserInfoPresenter.getAfsSwitch();
                break;
            case R.id.submit:
                // The same 4-digit and checked rule is checked again at click time before the
                // presenter is called.
                if (verifyCode.getText().length() == 4 && checkbox.isChecked()) {
                    unRegisterUserInfoPresenter.unRegisterUserInfo(verifyCode.getText().toString());
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.layout:
                KeyBoardUtils.getInstance().hideKeyboard(view);
                break;
            case R.id.checkbox_layout:
                // Toggling the box fires the checked-change listener, which updates the submit
                // button.
                checkbox.setChecked(!checkbox.isChecked());
                break;
            case R.id.text4:
                // Key i pairs with value i when the arrays are passed to SystemWebViewActivity.
                String[] key = {"url", "title", "isShareBtn"};
                String[] value = {
                        "https://wx.laundry.example/about_us/cancel_agreement.html",
                        getString(R.string.unregister_protocol),
                        "false"};
                Pop(SystemWebViewActivity.class, key, value);
                break;
        }
    }

    /**
     * 更新每次edittext 内容
     */
    private void initEdittext(EditText mEditText, Button button) {
        // Same enable rule as the checkbox listener, run on each text change.
        if (mEditText.getText().length() == 4 && checkbox.isChecked()) {
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.login_button_true);
        } else {
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.login_button_false);
        }
    }

    /**
     * 设置滑动验证码dialog
     */
    private void initSlideVerifyDialog() {
        showLoadingDialog();
        // Appending the current time makes each dialog URL distinct.
        slideVerifyDialog = new SlideVerifyDialog(this, false, R.style.dialog, "http://wx.laundry.example/static/NVC/nvc.html?t=" + System.currentTimeMillis());
        // Any earlier pending timer is cancelled so that only one delayed show can run.
        if (dialogTimer != null) {
            dialogTimer.cancel();
        }
        dialogTimer = new Timer();
        slideVerifyDialog.setVerifyInfo(new SlideVerifyDialog.GetVCodeListener() {
            @Override
            public void onVerifyFinishListener(String key, String csessionid, String sig) {
                // The three values from the slider dialog are passed with the user's mobile number
                // to request the SMS code.
                unRegisterUserInfoPresenter.getSmsCode(AllStatics.userInfo.getMobile(),
                        key, csessionid, sig);
            }

            @Override
            public void onVerifyClickCloseListener() {
                // Closing the slider still requests a code, with marker strings in place of the
                // verification values.
                unRegisterUserInfoPresenter.getSmsCode(AllStatics.userInfo.getMobile(),
                        "AFS_USER_CLOSE", "AFS_USER_CLOSE", "AFS_USER_CLOSE");
            }
        });

        // The dialog is shown and dismissed right away here, and the real show comes from the
        // timer. Both are skipped if the activity is finishing.
        if (!isFinishing()) {
            slideVerifyDialog.show();
            slideVerifyDialog.dismiss();
        }

        // After 1000 ms the loading dialog is hidden and verification starts on the UI thread. The
        // null check covers a dialog that was already cleared by an SMS result.
        dialogTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        hideLoadingDialog();
                        if (slideVerifyDialog != null) {
                            slideVerifyDialog.manMachineVerificate();
                            if (!isFinishing()) {
                                slideVerifyDialog.show();
                            }
                        }
                    }
                });
            }
        }, 1000);
    }

    /**
     * 更新每次edittext 内容
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            initEdittext(verifyCode, submit);

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //定义倒计时类CountDownTimer
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            // The view field can be null once the bindings have been cleared, so ticks after that
            // change nothing.
            if (getVerifyCode != null) {
                getVerifyCode.setEnabled(false);
                // Integer division gives whole seconds, so 59999 ms left shows as "59" followed by
                // the seconds string.
                getVerifyCode.setText(l / 1000 + getResources().getString(R.string.second));
                getVerifyCode.setTextColor(getResources().getColor(R.color.gray_light));
            }
        }

        @Override
        public void onFinish() {
            if (getVerifyCode != null) {
                getVerifyCode.setEnabled(true);
                getVerifyCode.setText(getResources().getString(R.string.get_vcode_again));
                getVerifyCode.setTextColor(getResources().getColor(R.color.maincolor));
            }
        }
    };

    @Override
    public void requestStart() {
        showLoadingDialog();
    }

    @Override
    public void requestFinish() {
        hideLoadingDialog();
    }

    @Override
    public void getAfsSwitchSuc(boolean isOn) {
        if (isOn) {
            initSlideVerifyDialog();
        } else {
            // A disabled switch goes down the failure path with code 100 and an empty message.
            // getAfsSwitchFail ignores both.
            getAfsSwitchFail(100, "");
        }
    }

    @Override
    public void getAfsSwitchFail(int errorCode, String errorMessage) {
        // Any switch failure falls back to requesting the SMS code with the switch-off marker
        // strings.
        unRegisterUserInfoPresenter.getSmsCode(AllStatics.userInfo.getMobile(),
                "AFS_SWITCH_OFF", "AFS_SWITCH_OFF", "AFS_SWITCH_OFF");
    }

    @Override
    public void getSmsCodeSuc(VCodeInfo vCodeInfo) {
        T(getString(R.string.smscode_send_suc));
        // Starts the countdown that disables the resend control until onFinish turns it back on.
        timer.start();
        // The dialog is dismissed only if the activity is still alive, but the reference is always
        // dropped.
        if (slideVerifyDialog != null) {
            if (!isFinishing()) {
                slideVerifyDialog.dismiss();
            }
            slideVerifyDialog = null;
        }
    }

    @Override
    public void getSmsCodeFail(int errorCode, String errorMessage) {
        if (slideVerifyDialog != null) {
            if (!isFinishing()) {
                slideVerifyDialog.dismiss();
            }
            slideVerifyDialog = null;
        }
        // The failure is logged with the server message and then shown to the user.
        LogUtils.getInstance().e(TAG, errorMessage);
        T(errorMessage);
    }


    @Override
    public void unRegisterUserInfoSuc() {
        T(getString(R.string.unregister_userinfo_suc));
        // Sets both shared static flags before finishing, so they are already set when this screen
        // closes.
        AllStatics.isNeedLogout = true;
        AllStatics.isUnRegisterUserInfo = true;
        finish();
    }

    @Override
    public void unRegisterUserInfoFail(int errorCode, String errorMessage) {
        // An error code of -1 shows the app's generic failure text. Any other code shows the
        // message that was returned.
        if (errorCode != -1) {
            T(errorMessage);
        } else {
            T(getString(R.string.unregister_userinfo_fail));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels dialogTimer and the countdown.
        timer.cancel();
        // dialogTimer exists only after slider verification was started, hence the null check.
        if (dialogTimer != null) {
            dialogTimer.cancel();
            dialogTimer = null;
        }
    }
}
