/*
 * Screen for moving the account to a new mobile number. On the code button, the presenter first
 * asks whether the slide check is on. If it is, SlideVerifyDialog opens; if not, the SMS code is
 * requested straight away with AFS_SWITCH_OFF markers. The slide result, or AFS_USER_CLOSE markers
 * when the user closes the dialog, goes into the same SMS request. A sent code starts a 60-second
 * countdown on the button. Submitting sends the number and the 4-character code, and success
 * closes the screen.
 */
package com.branoro.vm.washer.ui.activity;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_keyboard_library.KeyBoardUtils;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseAppCompatActivity;
import com.branoro.vm.washer.dialog.SlideVerifyDialog;
import com.branoro.vm.washer.entity.VCodeInfo;
import com.branoro.vm.washer.ui.presenter.ChangeMobileActivityPresenter;
import com.branoro.vm.washer.ui.ui_interface.ChangeMobileActivityInterface;
import com.branoro.vm.washer.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Change of mobile number: a code is sent to the new number (after the slide check when the switch
 * is on), then the number and code are submitted.
 */
public class ChangeMobileActivity extends BaseAppCompatActivity implements ChangeMobileActivityInterface {
    private final String TAG = "ChangeMobileActivity";
    ImageView back;
    TextView title;
    ConstraintLayout topLayout;
    TextView changeMobileRemindTv2;
    EditText newMobile;
    EditText verifyCode;
    TextView getVerifyCode;
    Button submit;

    private ChangeMobileActivityPresenter changeMobileActivityPresenter;
    private SlideVerifyDialog slideVerifyDialog;
    private Timer dialogTimer;

    @Override
    protected void initContentView() {
        setContentView(R.layout.change_mobile_layout);
    }

    @Override
    protected void init() {
        super.init();
        changeMobileActivityPresenter = new ChangeMobileActivityPresenter(this, this);
    }

    @Override
    protected void initView() {
        ViewGroup.LayoutParams layoutParams = topLayout.getLayoutParams();
        layoutParams.height = layoutParams.height + DeviceUtils.getInstance().getStatusBarHeight(this);
        topLayout.setLayoutParams(layoutParams);
        back.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.change_mobile));
        // Without a stored user, the remind text keeps its layout value.
        if (AllStatics.userInfo != null) {
            changeMobileRemindTv2.setText(StringUtils.getInstance().mobilePhone(AllStatics.userInfo.getMobile()));
        }
        // Sets the submit button's state once for the initial fields; the watcher keeps it current
        // after that.
        initSubmit();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        newMobile.addTextChangedListener(textWatcher);
        verifyCode.addTextChangedListener(textWatcher);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.get_verify_code:
                // Only the number is checked here; the slide-check switch decides the next step in
                // getAfsSwitchSuc or getAfsSwitchFail.
                if (isRightMobile()) {
                    changeMobileActivityPresenter.getAfsSwitch();
                } else {
                    T(getString(R.string.input_right_mobile_please));
                }
                break;
            case R.id.submit:
                // Also checks the leading 1, which the enabled state does not. A right number with
                // a short code does nothing, though the button is disabled in that case anyway.
                if (isRightMobile() && verifyCode.getText().length() == 4) {
                    KeyBoardUtils.getInstance().hideKeyboard(view);
                    changeMobileActivityPresenter.changeMobile(newMobile.getText().toString(), verifyCode.getText().toString());
                } else if (!isRightMobile()) {
                    T(getString(R.string.input_right_mobile_please));
                }
                break;
            case R.id.layout:
                KeyBoardUtils.getInstance().hideKeyboard(view);
                break;
        }
    }

    /**
     * Same rule as the login page: 11 characters starting with "1".
     */
    private boolean isRightMobile() {
        String mobile = newMobile.getText().toString();
        // A 10-character entry fails, and so do 11 characters starting with 2.
        return mobile.length() == 11 && mobile.startsWith("1");
    }

    /**
     * Submit is enabled with an 11-character number and a 4-character code.
     */
    private void initSubmit() {
        // Checks length only: 11 characters starting with 2 still enable the button, and the click
        // then shows the number prompt.
        if (newMobile.getText().length() == 11 && verifyCode.getText().length() == 4) {
            submit.setEnabled(true);
            submit.setBackgroundResource(R.drawable.login_button_true);
        } else {
            submit.setEnabled(false);
            submit.setBackgroundResource(R.drawable.login_button_false);
        }
    }

    /**
     * One watcher serves both fields; onTextChanged re-evaluates the button after every edit of
     * either field.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            initSubmit();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 设置滑动验证码dialog
     */
    private void initSlideVerifyDialog() {
        showLoadingDialog();
        // The number is read once here, so edits made while the check runs do not change the
        // number the code is sent to.
        final String mobile = newMobile.getText().toString();
        slideVerifyDialog = new SlideVerifyDialog(this, false, R.style.dialog, "http://wx.laundry.example/static/NVC/nvc.html?t=" + System.currentTimeMillis());
        // Cancels a timer left from an earlier press, so only one delayed show is pending.
        if (dialogTimer != null) {
            dialogTimer.cancel();
        }
        dialogTimer = new Timer();
        slideVerifyDialog.setVerifyInfo(new SlideVerifyDialog.GetVCodeListener() {
            @Override
            public void onVerifyFinishListener(String key, String csessionid, String sig) {
                changeMobileActivityPresenter.getSmsCode(mobile, key, csessionid, sig);
            }

            @Override
            public void onVerifyClickCloseListener() {
                // Closing the check still requests the code, with AFS_USER_CLOSE in place of the
                // three check values.
                changeMobileActivityPresenter.getSmsCode(mobile, "AFS_USER_CLOSE", "AFS_USER_CLOSE", "AFS_USER_CLOSE");
            }
        });

        if (!isFinishing()) {
            // show() builds the dialog's content on its first call; the immediate dismiss keeps it
            // hidden until the timer shows it.
            slideVerifyDialog.show();
            slideVerifyDialog.dismiss();
        }

        // The page is given a second to load before the check starts.
        dialogTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // java.util.Timer runs on a background thread, so the dialog work moves to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        hideLoadingDialog();
                        // Null if dismissSlideVerifyDialog ran during the wait.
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

    private void dismissSlideVerifyDialog() {
        if (slideVerifyDialog != null) {
            if (!isFinishing()) {
                slideVerifyDialog.dismiss();
            }
            // Clearing the field stops a pending timer task from showing this dialog again.
            slideVerifyDialog = null;
        }
    }

    //定义倒计时类CountDownTimer
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            if (getVerifyCode != null) {
                getVerifyCode.setEnabled(false);
                // l is the milliseconds left, so 59500 shows 59 followed by the second label; the
                // button stays disabled until onFinish.
                getVerifyCode.setText(l / 1000 + getResources().getString(R.string.second));
                getVerifyCode.setTextColor(getResources().getColor(R.color.gray_light));
            }
        }

        @Override
        public void onFinish() {
            // Re-enables the button with the get-again text once the 60 seconds end.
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
    public void getAfsSwitchSuc(boolean result) {
        if (result) {
            initSlideVerifyDialog();
        } else {
            // A false switch takes the same path as a failed switch request; the code and message
            // passed here are not read.
            getAfsSwitchFail(100, "");
        }
    }

    @Override
    public void getAfsSwitchFail(int errCode, String errMsg) {
        // Reads the field again, unlike the slide path, which uses the number captured when the
        // dialog was built.
        changeMobileActivityPresenter.getSmsCode(newMobile.getText().toString(),
                "AFS_SWITCH_OFF", "AFS_SWITCH_OFF", "AFS_SWITCH_OFF");
    }

    @Override
    public void getSmsCodeSuc(VCodeInfo body) {
        T(getString(R.string.smscode_send_suc));
        // From its first tick, the countdown disables the code button, blocking another request
        // for 60 seconds.
        timer.start();
        dismissSlideVerifyDialog();
    }

    @Override
    public void getSmsCodeFail(int errCode, String errMsg) {
        // The dialog is closed on failure as well, so the next press builds a new one.
        dismissSlideVerifyDialog();
        LogUtils.getInstance().e(TAG, errMsg);
        T(errMsg);
    }

    @Override
    public void changeMobileSuc() {
        T(getString(R.string.change_mobile_suc));
        finish();
    }

    @Override
    public void changeMobileFail(int errCode, String errMsg) {
        T(errMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer touch the views of a destroyed screen.
        timer.cancel();
        if (dialogTimer != null) {
            // Drops any pending delayed show of the slide dialog.
            dialogTimer.cancel();
            dialogTimer = null;
        }
    }
}
