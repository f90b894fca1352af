/*
 * Lets the user edit their nickname. The field starts with the name held in the shared static
 * AllStatics.userInfo, and the submit button is enabled only while the field holds text. On
 * submit, the first character is checked before the whole text is passed to
 * ChangeNickNameActivityPresenter. The presenter reports back through the interface callbacks at
 * the end of the class, which show or hide a loading dialog around the request, close the screen
 * on success and report the message on failure.
 */
package com.branoro.vm.washer.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_keyboard_library.KeyBoardUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseAppCompatActivity;
import com.branoro.vm.washer.ui.presenter.ChangeNickNameActivityPresenter;
import com.branoro.vm.washer.ui.ui_interface.ChangeNickNameActivityInterface;

/**
 * 修改昵称
 */

public class ChangeNickNameActivity extends BaseAppCompatActivity implements ChangeNickNameActivityInterface {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.top_layout)
    ConstraintLayout topLayout;
    @BindView(R.id.nick_name)
    EditText nickName;
    @BindView(R.id.clear_btn)
    ImageView clearBtn;
    @BindView(R.id.submit)
    Button submit;

    /**
     * Receives this activity for both constructor arguments. The activity implements
     * ChangeNickNameActivityInterface, whose callbacks are the methods below.
     */
    private ChangeNickNameActivityPresenter changeNickNameActivityPresenter;

    @Override
    protected void initContentView() {
        setContentView(R.layout.change_nickname_layout);
    }

    @Override
    protected void init() {
        super.init();
        changeNickNameActivityPresenter = new ChangeNickNameActivityPresenter(this, this);
    }

    @Override
    protected void initView() {
        initTopLayout();
        // userInfo can be null here. In that case the field stays empty and the relogin reminder
        // is shown instead.
        if (AllStatics.userInfo != null) {
            nickName.setText(AllStatics.userInfo.getNickName());
        } else {
            T(getString(R.string.not_get_userinfo_please_relogin));
        }

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        nickName.addTextChangedListener(textWatcher);
    }

    private void initTopLayout() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) topLayout.getLayoutParams();
        // Grows the header by the status bar height so its content sits below the bar. For
        // example, a 120 px header on a 60 px status bar becomes 180 px.
        params.height = params.height + DeviceUtils.getInstance().getStatusBarHeight(this);
        topLayout.setLayoutParams(params);
        title.setText(getString(R.string.change_nickname));
        back.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.back, R.id.clear_btn, R.id.submit,R.id.relativeLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.clear_btn:
                nickName.setText("");
                break;
            case R.id.submit:
                // An empty field is ignored without any message, since the watcher keeps submit
                // disabled in that state.
                if (nickName.getText().length() == 0) {
                    return;
                } else if (nickName.getText().toString().substring(0, 1).trim().replaceAll("\\p{P}", "").length() == 0) {
                    T(getString(R.string.change_nickname_remind2));
                    return;
                }
                // Read again at submit time because userInfo is shared static state, not a copy
                // taken in initView.
                if (AllStatics.userInfo == null) {
                    T("数据异常,请退出应用再重试!");
                    return;
                }
                changeNickNameActivityPresenter.changeNickName(nickName.getText().toString());
                break;
            case R.id.relativeLayout:
                // A tap on the background container hides the soft keyboard.
                KeyBoardUtils.getInstance().hideKeyboard(view);
                break;
            default:
                break;
        }
    }

    /**
     * On every text change, toggles submit between enabled and disabled along with the matching
     * background. Clearing the field with clear_btn therefore also disables submit.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                submit.setEnabled(true);
                submit.setBackgroundResource(R.drawable.login_button_true);
            } else {
                submit.setEnabled(false);
                submit.setBackgroundResource(R.drawable.login_button_false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void changeSuc() {
        finish();
    }

    @Override
    public void changeFail(int code, String msg) {
        // The msg passed back from the presenter is appended directly after the localized failure
        // prefix.
        T(getString(R.string.change_nickname_fail) + msg);
    }

    @Override
    public void requestStart() {
        showLoadingDialog();
    }

    @Override
    public void requestFinish() {
        hideLoadingDialog();
    }
}
