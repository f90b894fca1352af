/*
 * Shows a test screen with a back button and three entries that each open WebViewActivity. Each
 * entry passes one fixed address under the "url" extra. While the view is set up, the top bar is
 * made taller by the status bar height and given the net_test title.
 */
package com.branoro.vm.washer.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.BaseAppCompatActivity;

public class TestUrlActivity extends BaseAppCompatActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.top_layout)
    ConstraintLayout topLayout;

    @Override
    protected void initContentView() {
        setContentView(R.layout.test_url_layout);
    }

    @Override
    protected void initView() {
        initTopLayout();
    }

    private void initTopLayout() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topLayout.getLayoutParams();
        // The status bar height is added to the height set in the layout rather than replacing it,
        // so each call grows the bar by that amount again.
        layoutParams.height += DeviceUtils.getInstance().getStatusBarHeight(this);
        topLayout.setLayoutParams(layoutParams);

        title.setText(getString(R.string.net_test));
        back.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.back, R.id.test_url_view1, R.id.test_url_view2, R.id.test_url_view3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.test_url_view1:
                // The whole string, sys- prefix included, is what goes under the url key; the
                // other two entries differ only in the address they pass.
                Pop(WebViewActivity.class, "url", "sys-https://api.example:4443/api/v1/config/appUpgrade");
                break;

            case R.id.test_url_view2:
                Pop(WebViewActivity.class, "url", "sys-https://marketing.example/api/v1/ads/marketing");
                break;

            case R.id.test_url_view3:
                Pop(WebViewActivity.class, "url", "sys-https://api.example:443/api/v1/users/6560");
                break;
        }
    }
}
