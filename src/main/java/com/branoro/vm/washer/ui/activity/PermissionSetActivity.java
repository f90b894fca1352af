/*
 * Privacy-settings screen. initView stretches the title bar under the status bar, labels it and
 * shows the back button. It reveals the content-recommendation row only when the shared
 * recommendation status allows ads. Each row tap logs a tracking event: six rows then open the
 * app's system settings, while the clipboard and recommendation rows open their own screens
 * through the base class's Pop. PermissionSetActivity_ViewBinding fills the view fields and routes
 * clicks to onViewClicked.
 */
package com.branoro.vm.washer.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseAppCompatActivity;

public class PermissionSetActivity extends BaseAppCompatActivity {

    /**
     * These four fields must match views in the layout, because the binder looks each one up as
     * required and fails otherwise.
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.top_layout)
    ConstraintLayout topLayout;
    @BindView(R.id.permission_layout8)
    RelativeLayout contentRecommendLayout;

    @Override
    protected void initContentView() {
        setContentView(R.layout.permission_set_layout);
    }

    @Override
    protected void initView() {
        initTopLayout();
        initContentRecommendLayout();
    }

    private void initTopLayout() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) topLayout.getLayoutParams();
        // Adds the status-bar height to the bar's own height, so a 48 px bar under a 24 px status
        // bar becomes 72 px. A second call would add it again, so this runs once from initView.
        params.height += DeviceUtils.getInstance().getStatusBarHeight(this);
        topLayout.setLayoutParams(params);

        title.setText(getString(R.string.service_protocol_set));
        back.setVisibility(View.VISIBLE);
    }

    /**
     * 内容推荐
     */
    private void initContentRecommendLayout() {
        // Only ever shows the row. With a null status or a false flag, the row keeps whatever
        // visibility the layout gave it.
        if (AllStatics.contentRecommendStatus != null && AllStatics.contentRecommendStatus.isShowAdsFlag()) {
            contentRecommendLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.back, R.id.permission_layout1, R.id.permission_layout2, R.id.permission_layout3,
            R.id.permission_layout4, R.id.permission_layout5, R.id.permission_layout6,
            R.id.permission_layout7, R.id.permission_layout8})
    public void onViewClicked(View view) {
        // Every branch except back logs its tracking event before navigating.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.permission_layout1:
                //相机权限
                UjingLogUtils.getInstance().trackEvent("点击隐私设置-相机权限");
                goToAppSetting();
                break;
            case R.id.permission_layout2:
                //地理位置权限
                UjingLogUtils.getInstance().trackEvent("点击隐私设置-位置权限");
                goToAppSetting();
                break;
            case R.id.permission_layout3:
                //蓝牙权限
                UjingLogUtils.getInstance().trackEvent("点击隐私设置-蓝牙权限");
                goToAppSetting();
                break;
            case R.id.permission_layout4:
                //通知权限
                UjingLogUtils.getInstance().trackEvent("点击隐私设置-通知权限");
                goToAppSetting();
                break;
            case R.id.permission_layout5:
                //存储权限
                UjingLogUtils.getInstance().trackEvent("点击隐私设置-存储权限");
                goToAppSetting();
                break;
            case R.id.permission_layout6:
                //设备信息权限
                UjingLogUtils.getInstance().trackEvent("点击隐私设置-设备信息权限");
                goToAppSetting();
                break;
            case R.id.permission_layout7:
                //剪切板权限
                UjingLogUtils.getInstance().trackEvent("点击隐私设置-剪切板权限");
                // Clipboard and content recommendation lead to dedicated screens instead of the
                // system app settings.
                Pop(ClipboardSetActivity.class);
                break;
            case R.id.permission_layout8:
                //内容推荐
                UjingLogUtils.getInstance().trackEvent("点击隐私设置-内容推荐");
                Pop(RecommendSetActivity.class);
                break;
        }
    }
}
