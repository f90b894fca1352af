/*
 * Screen for redeeming an exchange code. The code field can be prefilled from the launching
 * intent's "code" extra, and the button sends the entered text to the presenter, which reports
 * back through exchangeRedPacketSuc or exchangeRedPacketFail. The top bar's right text opens the
 * exchange record list, guarded by the shared AllStatics.isClick flag that onStop clears.
 */
package com.branoro.vm.washer.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseAppCompatActivity;
import com.branoro.vm.washer.ui.presenter.ExchangeRedPacketActivityPresenter;
import com.branoro.vm.washer.ui.ui_interface.ExchangeRedPacketActivityInterface;

public class ExchangeRedPacketActivity extends BaseAppCompatActivity implements ExchangeRedPacketActivityInterface {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.top_layout)
    ConstraintLayout topLayout;
    @BindView(R.id.et)
    EditText et;
    private ExchangeRedPacketActivityPresenter exchangeRedPacketActivityPresenter;
    private String code;
    @BindView(R.id.top_tv)
    TextView topTv;

    @Override
    protected void initContentView() {
        setContentView(R.layout.exchange_redpacket_layout);
    }

    @Override
    protected void init() {
        super.init();
        exchangeRedPacketActivityPresenter = new ExchangeRedPacketActivityPresenter(this, this);
        // May be null when the extra is absent, and initView then leaves the field empty.
        code = getIntent().getStringExtra("code");
    }

    @Override
    protected void initView() {
        initTopLayout();  //实始化导航栏

        if (!TextUtils.isEmpty(code)) {
            et.setText(code);
        }
    }

    private void initTopLayout() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) topLayout.getLayoutParams();
        // Makes the top bar taller by the status bar height read from DeviceUtils.
        params.height += DeviceUtils.getInstance().getStatusBarHeight(this);
        topLayout.setLayoutParams(params);
        back.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.exchange_code));
        topTv.setText(getString(R.string.exchange_record));
        topTv.setTextColor(ContextCompat.getColor(this, R.color.maincolor));
    }

    @Override
    public void exchangeRedPacketSuc() {
        T(getString(R.string.exchange_suc));
        // The field is null after the view binding is cleared, so a late result must not touch it;
        // on success the field is emptied for the next code.
        if (et != null) {
            et.setText("");
        }
    }

    @Override
    public void exchangeRedPacketFail(int error, String errorMsg) {
        T(errorMsg);
    }

    @OnClick({R.id.back, R.id.top_tv, R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.top_tv:
                // The flag stops repeated taps from opening the record list more than once; onStop
                // resets it.
                if (!AllStatics.isClick) {
                    AllStatics.isClick = true;
                    Pop(ExchangeRedPacketListActivity.class);
                }
                break;
            case R.id.btn:
                if (et != null) {
                    // Blank input is not sent; a prompt is shown instead.
                    if (!TextUtils.isEmpty(et.getText().toString())) {
                        exchangeRedPacketActivityPresenter.exchangeRedPacket(et.getText().toString());
                    } else {
                        T(getString(R.string.input_right_code_please));
                    }
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Without this reset, the record button would stay dead after returning from the list.
        AllStatics.isClick = false;
    }
}
