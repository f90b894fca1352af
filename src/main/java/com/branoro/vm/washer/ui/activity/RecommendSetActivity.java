/*
 * Shows the content recommendation switch and reads its state from a shared static status object
 * each time the screen resumes. User toggles are logged and sent to the presenter. The change
 * listener acts only while the switch is pressed, so state set by code in initSwitch or
 * setSwitchStatus produces no request. The presenter can set the switch through setSwitchStatus.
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
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseAppCompatActivity;
import com.branoro.vm.washer.ui.presenter.RecommendSetActivityPresenter;
import com.branoro.vm.washer.ui.ui_interface.RecommendSetActivityInterface;

public class RecommendSetActivity extends BaseAppCompatActivity implements RecommendSetActivityInterface {

    @BindView(R.id.top_layout)
    ConstraintLayout topLayout;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recommend_setting_switch)
    Switch mSwitch;

    RecommendSetActivityPresenter recommendSetActivityPresenter;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_recommend_set);
    }

    @Override
    protected void init() {
        // Runs the base class setup before creating the presenter.
        super.init();
        recommendSetActivityPresenter = new RecommendSetActivityPresenter(this, this);
    }

    @Override
    protected void initView() {
        initTopLayout();
    }

    protected void initSwitch() {
        // The switch is changed only when the status exists and its show flag is set. Otherwise it
        // keeps its current state, which on the first resume is the layout default.
        if (AllStatics.contentRecommendStatus != null && AllStatics.contentRecommendStatus.isShowAdsFlag()) {
            mSwitch.setChecked(AllStatics.contentRecommendStatus.isAdsFlagValue());
        }
    }

    @Override
    protected void initEvent() {
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a touch on the switch. This check filters out the
                // setChecked calls made by code in initSwitch and setSwitchStatus.
                if (buttonView.isPressed()) {
                    UjingLogUtils.getInstance().trackEvent("内容推荐调整","enabled",isChecked);
                    recommendSetActivityPresenter.setContentRecommendStatus(isChecked);
                }
            }
        });
    }

    private void initTopLayout() {
        int statusBarHeight = DeviceUtils.getInstance().getStatusBarHeight(this);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topLayout.getLayoutParams();
        // Adds the status bar height to the bar height so the title sits below the status bar; for
        // example, 56 + 24 gives 80 px.
        layoutParams.height = layoutParams.height + statusBarHeight;
        topLayout.setLayoutParams(layoutParams);
        title.setText(getString(R.string.recommend_setting_title));
        back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The switch is re-read on every resume, so a change to the shared status made elsewhere
        // shows when the user returns.
        initSwitch();
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void setSwitchStatus(boolean isChecked) {
        // Because the listener checks isPressed, this change sends no new request.
        mSwitch.setChecked(isChecked);
    }
}
