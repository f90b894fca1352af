/*
 * Shows a loading screen while a weex package installs, then requests the notify config once
 * ZipFileUtils reports the install finished. The override hooks split the setup: initContentView
 * sets the layout and publishes this instance in AllStatics, init reads the "type" extra, initView
 * adjusts the header and starts an endlessly looping animation, and initEvent registers the finish
 * listener. onResume raises BottomBootstrapDialogUtils.weexUpdating. onDestroy clears the static
 * references and the listener so no shared object keeps pointing at the closed screen.
 */
package com.branoro.vm.washer.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseAppCompatActivity;
import com.branoro.vm.washer.utils.BottomBootstrapDialogUtils;
import com.branoro.vm.washer.utils.NotifyConfigUtils;
import com.branoro.vm.washer.utils.ZipFileUtils;

/**
 * weex更新加载页面
 */
public class WeexUpdateLoadingActivity extends BaseAppCompatActivity {

    @BindView(R.id.top_layout)
    ConstraintLayout topLayout;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.loading_tv)
    public TextView loadingTv;
    @BindView(R.id.tv)
    public TextView tv;

    /**
     * Filled from the "type" intent extra in init and read only when the install callback fires;
     * it is null when the extra is absent.
     */
    public String weex_type;

    @Override
    protected void initContentView() {
        setContentView(R.layout.weex_update_loading_layout);
        // Lets other code reach this screen through a static field; onDestroy resets it to null so
        // the static does not keep the destroyed activity alive.
        AllStatics.weexUpdateLoadingActivity=this;
    }

    @Override
    protected void init() {
        super.init();
        weex_type=getIntent().getStringExtra("type");

    }

    @Override
    protected void initView() {
        initTopLayout();
        // Both listener callbacks return false, so Glide still places the drawable into img, or
        // handles the failure, itself; the listener only adjusts the loaded resource.
        Glide.with(this).load(R.drawable.loading).listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                // -1 is GifDrawable.LOOP_FOREVER, so the GIF repeats until the view goes away
                // instead of stopping after the loop count stored in the file; non-GIF results
                // pass through unchanged.
                if (resource instanceof GifDrawable) {
                    ((GifDrawable) resource).setLoopCount(-1);
                }
                return false;
            }
        }).into(img);
    }

    private void initTopLayout() {
        //修复顶部小图标被状态栏挡住问题
        ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) topLayout.getLayoutParams();
        // Grows the header by the status bar height, e.g. a 48 px header under a 24 px status bar
        // becomes 72 px, so the back icon and title sit below the bar rather than under it.
        layoutParams.height=layoutParams.height+ DeviceUtils.getInstance().getStatusBarHeight(this);
        topLayout.setLayoutParams(layoutParams);
        back.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.loading));
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // ZipFileUtils is a singleton holding a single listener, so this replaces any earlier one;
        // the callback passes this activity both as the context and as the last argument of
        // getNotifyConfig.
        ZipFileUtils.getInstance().setWeexInstallFinishListener(new ZipFileUtils.WeexInstallFinishListener() {
            @Override
            public void onWeexInstallFinishListener() {
                LogUtils.getInstance().i("WeexUpdate","weex 更新回调 onWeexInstallFinishListener");
                NotifyConfigUtils.getInstance().getNotifyConfig(WeexUpdateLoadingActivity.this,weex_type,WeexUpdateLoadingActivity.this);

            }
        });
    }

    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        // Only the back button is bound to this handler; it closes the screen without waiting for
        // the install to finish.
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every return to the foreground; nothing in this class sets it back to
        // false.
        BottomBootstrapDialogUtils.weexUpdating=true;
    }

    @Override
    protected void onDestroy() {
        // Clears shared state before the base teardown runs, so a late install callback or a later
        // screen sees no stale notify config and no reference to this activity.
        tempType="";
        AllStatics.notifyConfig=null;
        AllStatics.weexUpdateLoadingActivity=null;
        ZipFileUtils.getInstance().setWeexInstallFinishListener(null);
        super.onDestroy();
    }
}
