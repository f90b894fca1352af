/*
 * Shows one switch that controls whether the app may read the clipboard. The setting is stored
 * inverted, as the boolean clipboardNotAllowed in the CLIPBOARD shared-preferences file. init
 * reads the flag and checks the switch when the flag is false. The listener added in initEvent
 * then records a tracking event and writes the negated switch state back on each change.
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
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.BaseAppCompatActivity;

/**
 * 访问剪切板设置页面
 */
public class ClipboardSetActivity extends BaseAppCompatActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.top_layout)
    ConstraintLayout topLayout;

    @BindView(R.id.clipboard_setting_switch)
    Switch mSwitch;

    SharedPreferencesUtils clipboardSharedPreferencesUtils;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_clipboard_set);
    }

    @Override
    protected void init() {
        clipboardSharedPreferencesUtils = new SharedPreferencesUtils(this, "CLIPBOARD");
        // Needs mSwitch to be bound already. The switch shows the opposite of the stored flag, so
        // a stored true leaves it unchecked.
        mSwitch.setChecked(!clipboardSharedPreferencesUtils.getBoolean("clipboardNotAllowed"));
    }

    @Override
    protected void initView() {
        initTopLayout();
    }

    @Override
    protected void initEvent() {
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips the write and the tracking event if the preferences helper has not been
                // created yet.
                if (clipboardSharedPreferencesUtils != null) {
                    UjingLogUtils.getInstance().trackEvent("允许读取剪切板", "enabled", isChecked);
                    // Stores the negation, so checking the switch writes false and unchecking it
                    // writes true.
                    clipboardSharedPreferencesUtils.putBoolean("clipboardNotAllowed", !isChecked);
                }
            }
        });
    }

    private void initTopLayout() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) topLayout.getLayoutParams();
        // Adds the status bar height to the header, so a 120 px header with a 60 px bar becomes
        // 180 px.
        params.height = params.height + DeviceUtils.getInstance().getStatusBarHeight(this);
        topLayout.setLayoutParams(params);
        title.setText(getString(R.string.clipboard_settings_title));
        back.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
