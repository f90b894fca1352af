/*
 * Shows a single switch for the personalized display setting. The current value is loaded through
 * the presenter when the view is set up, and each user change is sent back through the same
 * presenter. Results arrive through the interface callbacks: getSuc sets the switch from the
 * returned value, and setFail puts it back to the state it had before the user's toggle. Every
 * change made by code goes through setSwitchCheckedFromCode, which raises a flag so that the
 * change listener does not treat the change as a user action and send another request.
 */
package com.branoro.vm.washer.ui.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.BaseAppCompatActivity;
import com.branoro.vm.washer.ui.presenter.PersonalizedDisplaySwitchActivityPresenter;
import com.branoro.vm.washer.ui.ui_interface.PersonalizedDisplaySwitchActivityInterface;

import java.util.Map;

/**
 * 个性化展示开关
 */
public class PersonalizedDisplaySwitchActivity extends BaseAppCompatActivity implements PersonalizedDisplaySwitchActivityInterface {

    @BindView(R.id.top_layout)
    ConstraintLayout topLayout;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.personalized_display_switch)
    Switch mSwitch;

    private PersonalizedDisplaySwitchActivityPresenter personalizedDisplaySwitchActivityPresenter;
    private boolean switchIsCheckedTemp = false;//请求失败时恢复开关所用的状态
    /**
     * This flag is true only while setSwitchCheckedFromCode runs. The change listener returns
     * early while it is set, so loading or restoring the value sends no request.
     */
    private boolean settingSwitchFromCode = false;

    @Override
    protected void initContentView() {
        setContentView(R.layout.personalized_display_switch_layout);
    }

    @Override
    protected void init() {
        personalizedDisplaySwitchActivityPresenter = new PersonalizedDisplaySwitchActivityPresenter(this, this);
    }

    @Override
    protected void initView() {
        initTopLayout();
        // Relies on init having already created the presenter. The result comes back through
        // getSuc or getFail.
        personalizedDisplaySwitchActivityPresenter.getPrivacySwitchInfo();
    }

    @Override
    protected void initEvent() {
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (settingSwitchFromCode) {
                    return;
                }
                // Turning the switch on sends 1 and remembers false. Turning it off sends 2 and
                // remembers true. The remembered value is always the state before this toggle,
                // which setFail restores.
                if (isChecked) {
                    switchIsCheckedTemp = false;
                    personalizedDisplaySwitchActivityPresenter.setPrivacySwitchInfo(1);
                } else {
                    switchIsCheckedTemp = true;
                    personalizedDisplaySwitchActivityPresenter.setPrivacySwitchInfo(2);
                }
            }
        });
    }

    private void setSwitchCheckedFromCode(boolean checked) {
        // setChecked calls the change listener synchronously, so the flag must be raised before
        // that call and lowered after it.
        settingSwitchFromCode = true;
        mSwitch.setChecked(checked);
        settingSwitchFromCode = false;
    }

    private void initTopLayout() {
        int statusBarHeight = DeviceUtils.getInstance().getStatusBarHeight(this);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topLayout.getLayoutParams();
        // Adds the status bar height to the bar's layout height so its content clears the status
        // bar; for example, 56 + 24 gives 80 px. Each call adds the height again, so this must run
        // only once per screen.
        layoutParams.height = layoutParams.height + statusBarHeight;
        topLayout.setLayoutParams(layoutParams);
        title.setText(getString(R.string.personalized_display_settings));
        back.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    //******************************************负责实现接口以及相关的回调*************************/

    @Override
    public void requestStart() {
        showLoadingDialog();
    }

    @Override
    public void requestFinish() {
        hideLoadingDialog();
    }

    @Override
    public void getSuc(Map<String, Object> map) {
        // The value must be a Double. Exactly 1, as in 1.0, checks the switch, and any other
        // number, such as 2.0, unchecks it.
        double flag = (double) map.get("isSwitch");
        if (flag == 1) {
            setSwitchCheckedFromCode(true);
        } else {
            setSwitchCheckedFromCode(false);
        }
    }

    @Override
    public void getFail(int errorCode, String errorMessage) {
        // A failed load leaves the switch untouched.
        T("获取数据失败,请退出重进!");
    }

    @Override
    public void setFail(int errorCode, String errorMessage) {
        T("修改失败,请重试!");
        setSwitchCheckedFromCode(switchIsCheckedTemp);
    }
}
