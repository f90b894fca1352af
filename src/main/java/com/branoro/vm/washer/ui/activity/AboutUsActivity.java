/*
 * Screen showing the app version, with rows that open the privacy settings page and the
 * personalised display switch page. During view setup it asks the presenter for the
 * content-recommendation status. The presenter is built with this activity as both its context and
 * its AboutUsActivityInterface view.
 */
package com.branoro.vm.washer.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.BaseAppCompatActivity;
import com.branoro.vm.washer.ui.presenter.AboutUsActivityPresenter;
import com.branoro.vm.washer.ui.ui_interface.AboutUsActivityInterface;
import com.branoro.vm.washer.utils.VersionUtils;

/**
 * 关于我们: the app version and the ways into the privacy settings and the personalised display
 * switch. Opening it also loads the content-recommendation status those settings use.
 */
public class AboutUsActivity extends BaseAppCompatActivity implements AboutUsActivityInterface, View.OnClickListener {

    private AboutUsActivityPresenter aboutUsActivityPresenter;

    @Override
    protected void initContentView() {
        setContentView(R.layout.about_us_layout);
    }

    @Override
    protected void init() {
        super.init();
        // Passed this activity twice, as context and as the view interface; the presenter has to
        // exist before initView calls it.
        aboutUsActivityPresenter = new AboutUsActivityPresenter(this, this);
    }

    @Override
    protected void initView() {
        initTopBar().setText(getString(R.string.about_us));

        TextView versionTv = findViewById(R.id.version_name);
        // The version comes from VersionUtils and is prefixed with the fixed label 版本号 V.
        versionTv.setText("版本号 V" + VersionUtils.getInstance().getAppVersion(getApplicationContext()));

        aboutUsActivityPresenter.getContentRecommendStatus();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.permission_set_layout).setOnClickListener(this);
        findViewById(R.id.personalized_display_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any other id falls through with no action.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.permission_set_layout:
                Pop(PermissionSetActivity.class);
                break;
            case R.id.personalized_display_layout:
                Pop(PersonalizedDisplaySwitchActivity.class);
                break;
        }
    }
}
