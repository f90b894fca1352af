/*
 * Collects an 11-digit mobile number starting with 1 and moves on to VCodeActivity, passing along
 * the launch flags it was started with. init reads the intent extras into fields, and initView
 * chooses login or bind-phone wording based on tempToken. The text watcher enables the next button
 * only at 11 characters. When sourceType was supplied, next first asks the presenter whether the
 * number is already bound, and only an unbound answer in checkBindSuc continues to
 * toVcodeActivity.
 */
package com.branoro.vm.washer.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.branoro.uclean_keyboard_library.KeyBoardUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseAppCompatActivity;
import com.branoro.vm.washer.entity.CheckMobileIsBindInfo;
import com.branoro.vm.washer.ui.presenter.LoginActivityPresenter;
import com.branoro.vm.washer.ui.ui_interface.LoginActivityInterface;

public class LoginActivity extends BaseAppCompatActivity implements LoginActivityInterface {
    private final String TAG = LoginActivity.class.getSimpleName();

    @BindView(R.id.mobile_et)
    EditText mobileEt;
    @BindView(R.id.empty)
    ImageView empty;
    @BindView(R.id.next_btn)
    Button nextBtn;
    @BindView(R.id.login_tv)
    TextView loginTv;

    private LoginActivityPresenter loginActivityPresenter;

    private String isFromForWebView = "false"; //是否从WebView中跳转过来
    private String tempToken; //不为空时为绑定手机号

    private String isToExchangeRedPacket = "false"; //是否要兑换红包
    /**
     * Read only when the isToExchangeRedPacket extra is present.
     */
    private String code = null;

    /**
     * Kept as a string and parsed in toVcodeActivity. A value of 2 together with a non-empty
     * linkURL sends both on.
     */
    private String redeemType = "0";

    private String linkURL = null;

    private String sourceType; // 来源类型,不为空时先校验手机号是否已绑定

    @Override
    protected void initContentView() {
        setContentView(R.layout.login_activity);
    }

    @Override
    protected void init() {
        loginActivityPresenter = new LoginActivityPresenter(LoginActivity.this, this);
        // Any extra that is left out keeps the field default declared above.
        if (getIntent().getStringExtra("isFromForWebView") != null) {
            isFromForWebView = getIntent().getStringExtra("isFromForWebView");
        }
        if (getIntent().getStringExtra("isToExchangeRedPacket") != null) {
            isToExchangeRedPacket = getIntent().getStringExtra("isToExchangeRedPacket");
            code = getIntent().getStringExtra("code");
        } else {
            // redeemType and linkURL are read only when isToExchangeRedPacket is absent, so the
            // red-packet flow and the redeem flow are never both passed on.
            if (getIntent().getStringExtra("redeemType") != null) {
                redeemType = getIntent().getStringExtra("redeemType");
                linkURL = getIntent().getStringExtra("linkURL");
            }
        }
        if (getIntent().getStringExtra("tempToken") != null) {
            tempToken = getIntent().getStringExtra("tempToken");
        }
        if (getIntent().getStringExtra("sourceType") != null) {
            sourceType = getIntent().getStringExtra("sourceType");
        }
    }

    @Override
    protected void initView() {
        // A null or empty tempToken means a plain login; otherwise the screen is for binding a
        // phone number.
        if (TextUtils.isEmpty(tempToken)) {
            loginTv.setText(getString(R.string.phone_number_login));
        } else {
            loginTv.setText(getString(R.string.bind_phone_number));
        }
    }

    @Override
    protected void initEvent() {
        mobileEt.addTextChangedListener(textWatcher);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit, so the clear icon and the next button always follow the current
            // text.
            initEdittext(mobileEt, empty, nextBtn);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The clear icon shows for any non-empty text. The button is enabled with the active
     * background only at exactly 11 characters, so 10 or 12 digits leave it disabled.
     */
    private void initEdittext(EditText editText, ImageView image, Button button) {
        if (editText.getText().length() > 0) {
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }

        if (editText.getText().length() == 11) {
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.login_button_true);
        } else {
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.login_button_false);
        }
    }

    @OnClick({R.id.empty, R.id.next_btn, R.id.back, R.id.layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout:
                KeyBoardUtils.getInstance().hideKeyboard(view);
                break;

            case R.id.next_btn:
                // The length is checked again here, and the leading 1 is checked only here. An
                // 11-digit number starting with 2 enables the button but gets the warning toast.
                if (mobileEt.getText().toString().length() == 11 && mobileEt.getText().toString().startsWith("1")) {
                    if (TextUtils.isEmpty(sourceType)) {//正常登录
                        toVcodeActivity();
                    } else {//校验手机号是否已绑定
                        loginActivityPresenter.checkMobileIsBind(mobileEt.getText().toString(), sourceType);
                    }
                } else {
                    T(getString(R.string.input_right_mobile_please));
                }
                break;

            case R.id.empty:
                mobileEt.setText("");
                break;

            case R.id.back:
                finish();
                break;
        }
    }

    public void toVcodeActivity() {
        // Builds one of three key/value sets of equal length: the red-packet extras, redeem type 2
        // with its link, or the plain set. mobile, isFromForWebView and tempToken are sent in
        // every case.
        if (isToExchangeRedPacket.equals("true")) {
            Pop(VCodeActivity.class, new String[]{"mobile", "isFromForWebView", "tempToken", "isToExchangeRedPacket", "code"}
                    , new String[]{mobileEt.getText().toString(), isFromForWebView, tempToken, isToExchangeRedPacket, code});
        } else {
            // redeemType comes from an extra, so a non-numeric value makes parseInt throw here.
            if (Integer.parseInt(redeemType) == 2 && !TextUtils.isEmpty(linkURL)) {
                Pop(VCodeActivity.class, new String[]{"mobile", "isFromForWebView", "tempToken", "redeemType", "linkURL"}, new String[]{mobileEt.getText().toString(), isFromForWebView, tempToken, redeemType, linkURL});
            } else {
                Pop(VCodeActivity.class, new String[]{"mobile", "isFromForWebView", "tempToken"}, new String[]{mobileEt.getText().toString(), isFromForWebView, tempToken});
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, so coming back here after a completed login closes this screen
        // as well.
        if (AllStatics.isLogin && AllStatics.userInfo != null) {
            finish();
        }
    }

    @Override
    public void checkBindSuc(CheckMobileIsBindInfo checkMobileIsBindInfo) {
        // A bound number shows the server message and stops there; only an unbound number
        // continues to the code screen.
        if (checkMobileIsBindInfo.isBind()) {
            T(checkMobileIsBindInfo.getMsg());
        } else {
            toVcodeActivity();
        }
    }

    @Override
    public void checkBindFail(int code, String message) {
        T(message);
    }
}
