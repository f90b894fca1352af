/*
 * Settings screen that shows the account rows only when logged in and sends each settings item
 * click to a screen, a dialog or a presenter call. Most items are guarded by the shared
 * AllStatics.isClick flag: a click sets it, and onStop, a closed dialog or the upload callbacks
 * clear it, so repeated taps start a single action. Log reporting runs from getOSSUploadTempToken
 * on the presenter to getOSSUploadTempTokenSuc, through a storage permission check, into
 * reportLog, which uploads on a worker thread and reports the outcome through a Handler.
 * clearLoginStatus returns the user to IndexActivity and resets its home fragment, and onResume
 * performs a logout when AllStatics.isNeedLogout is set.
 */
package com.branoro.vm.washer.ui.activity;

import android.Manifest;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_dialog_library.CommomDialog;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.NetworkTestUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_permission_library.PermissionUtils;
import com.branoro.uclean_utils_library.utils.CacheUtils;
import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseAppCompatActivity;
import com.branoro.vm.washer.entity.OssTempInfo;
import com.branoro.vm.washer.ui.presenter.SettingActivityPresenter;
import com.branoro.vm.washer.ui.ui_interface.SettingActivityInterface;
import com.branoro.vm.washer.utils.PermissionAuthUtil;
import com.branoro.vm.washer.utils.StringUtils;
import com.branoro.vm.washer.utils.VersionUtils;

public class SettingActivity extends BaseAppCompatActivity implements SettingActivityInterface, View.OnClickListener {

    private final String TAG = "SettingActivity";

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.top_layout)
    ConstraintLayout topLayout;

    @BindView(R.id.user_info_section)
    RelativeLayout userInfoSection;

    @BindView(R.id.setting_mobile)
    TextView mobileTv;

    @BindView(R.id.report_log)
    RelativeLayout reportLogItem;

    @BindView(R.id.version_name)
    TextView versionTv;

    @BindView(R.id.logout)
    Button logoutBtn;


    /**
     * Created in init() with this activity passed as the view interface it calls back through.
     */
    private SettingActivityPresenter settingActivityPresenter;

    /**
     * Holds the last dialog shown (clear cache, logout or network result), so onDestroy can
     * dismiss it if it is still open.
     */
    private CommomDialog commomDialog;

    /**
     * Recreated on each reportLog call and handed to the uploader; its callback runs on the looper
     * of the thread that calls reportLog.
     */
    private Handler uploadLogShowHandler;
    /**
     * Set by getOSSUploadTempTokenSuc before reportLog reads its credentials.
     */
    private OssTempInfo ossTempInfo;


    @Override
    protected void initContentView() {
        setContentView(R.layout.setting_layout);
    }

    @Override
    protected void init() {
        super.init();
        settingActivityPresenter = new SettingActivityPresenter(this,this);
    }

    @Override
    protected void initView() {
        initTopLayout();
        // Both conditions are needed: isLogin with a null userInfo still hides the account rows,
        // the log item and the logout button.
        if(AllStatics.isLogin && null != AllStatics.userInfo){
            userInfoSection.setVisibility(View.VISIBLE);
            reportLogItem.setVisibility(View.VISIBLE);
            logoutBtn.setVisibility(View.VISIBLE);
        }else{
            userInfoSection.setVisibility(View.GONE);
            reportLogItem.setVisibility(View.GONE);
            logoutBtn.setVisibility(View.GONE);
        }

        String appVersion = VersionUtils.getInstance().getAppVersion(getApplicationContext());
        versionTv.setText("版本号 V" + appVersion);
    }

    private void initTopLayout(){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        // Grows the title bar by the status-bar height; the cast requires topLayout's parent to be
        // a RelativeLayout.
        layoutParams.height += DeviceUtils.getInstance().getStatusBarHeight(this);
        topLayout.setLayoutParams(layoutParams);
        back.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.setting));
    }

    @OnClick({R.id.back,R.id.personal_center,R.id.change_mobile,R.id.net_diagnosis,R.id.about_us,R.id.clear_cache
            ,R.id.program_manager,R.id.unregister,R.id.report_log,R.id.logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back: {
                finish();
            }break;
            case R.id.personal_center:{
                UjingLogUtils.getInstance().trackEvent("点击设置-个人中心");
                // The first tap sets the shared guard and opens the screen; later taps do nothing
                // until onStop or a callback clears it.
                if(!AllStatics.isClick){
                    AllStatics.isClick = true;
                    Pop(PersonalCenterActivity.class);
                }
            }break;
            case R.id.change_mobile:{
                UjingLogUtils.getInstance().trackEvent("点击设置-更换手机号");
                if(!AllStatics.isClick){
                    AllStatics.isClick = true;
                    Pop(ChangeMobileActivity.class);
                }
            }break;
            case R.id.net_diagnosis:{
                UjingLogUtils.getInstance().trackEvent("点击设置-网络诊断");
                if(!AllStatics.isClick){
                    AllStatics.isClick = true;
                    // The guard stays set through the diagnosis and is only cleared when the
                    // result dialog closes, unless a problem report is started.
                    netDiagnosis();
                }
            }break;
            case R.id.about_us:{
                UjingLogUtils.getInstance().trackEvent("点击设置-关于我们");
				if (!AllStatics.isClick) {
					AllStatics.isClick = true;
					Pop(AboutUsActivity.class);
				}
            }break;
            case R.id.clear_cache:{
                UjingLogUtils.getInstance().trackEvent("点击设置-清除缓存");
                // Cache clearing uses no isClick guard; the dialog's content is the value of
                // getTotalCacheSize.
                commomDialog = new CommomDialog(this,true,R.style.dialog,
                        CacheUtils.getInstance().getTotalCacheSize(this),  (dialog, submit) -> {
                    if(submit) {
                        UjingLogUtils.getInstance().trackEvent("点击设置-清除缓存-确定");
                        try{
                            CacheUtils.getInstance().clearAllCache(this);
                            // Dismissal and the success toast happen only after clearAllCache
                            // returns; if it throws, the dialog stays open and the failure toast
                            // is shown instead.
                            if (!isFinishing()) {
                                dialog.dismiss();
                                ToastUtils.getInstance().showToast(getString(R.string.clear_cache_suc));
                            }
                        }catch (Exception e){
                            ToastUtils.getInstance().showToast(getString(R.string.clear_cache_fail));
                            LogUtils.getInstance().e("Common","清理缓存失败, error:" + e.getMessage());
                        }
                    }else{
                        UjingLogUtils.getInstance().trackEvent("点击设置-清除缓存-取消");
                    }
                });
                if (!isFinishing()) {
                    commomDialog.setTitle(getString(R.string.clear_cache));
                    commomDialog.show();
                }
            }break;
            case R.id.program_manager:{
                UjingLogUtils.getInstance().trackEvent("点击设置-程序管理");
				if (!AllStatics.isClick) {
					AllStatics.isClick = true;
					Pop(ProgramManagerActivity.class);
				}
            }break;
            case R.id.unregister:{
                UjingLogUtils.getInstance().trackEvent("点击设置-注销账号");
				if (!AllStatics.isClick) {
					AllStatics.isClick = true;
					Pop(UnRegisterUserInfoActivity.class);
				}
            }break;
            case R.id.report_log:{
                UjingLogUtils.getInstance().trackEvent("点击设置-日志上报");
				if (!AllStatics.isClick) {
					AllStatics.isClick = true;
					settingActivityPresenter.getOSSUploadTempToken();
				}
            }break;
            case R.id.logout:{
                UjingLogUtils.getInstance().trackEvent("点击设置-退出登录");
                // Logout uses no isClick guard; confirming calls logout(false), and either choice
                // dismisses the dialog while the activity is alive.
                commomDialog = new CommomDialog(this,true,R.style.dialog,
                        getString(R.string.logout_sure), (dialog, submit) -> {
                    if(submit){
                        UjingLogUtils.getInstance().trackEvent("点击设置-退出登录-确定");
                        settingActivityPresenter.logout(false);
                    }else{
                        UjingLogUtils.getInstance().trackEvent("点击设置-退出登录-取消");
                    }
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                });
                if (!isFinishing()) {
                    commomDialog.setTitle(getString(R.string.logout));
                    commomDialog.setPositiveButton(getString(R.string.sure));
                    commomDialog.show();
                }
            }break;
        }
    }

    /**
     * Sets logout_just_now and opens IndexActivity. If an index activity instance is registered,
     * it switches to the home fragment and hides the message badge, resetting the red-packet and
     * coupon labels to their default texts; each view is null-checked first. Finally it closes
     * settings.
     */
    @Override
    public void clearLoginStatus() {
        AllStatics.logout_just_now = true;
        Pop(IndexActivity.class);
        if(AllStatics.indexActivity != null){
            AllStatics.indexActivity.openHomeFragment();
            if(AllStatics.indexActivity.homeFragment != null){
                if(AllStatics.indexActivity.homeFragment.informationNum != null) {
                    AllStatics.indexActivity.homeFragment.informationNum.setVisibility(View.GONE);
                }
                if(AllStatics.indexActivity.homeFragment.redPaperTv != null) {
                    AllStatics.indexActivity.homeFragment.redPaperTv.setText("红包");
                }
                if(AllStatics.indexActivity.homeFragment.ticketTv != null) {
                    AllStatics.indexActivity.homeFragment.ticketTv.setText("优惠券");
                }
            }
        }
        finish();
    }

    /**
     * Clicks are handled by the ButterKnife-bound onViewClicked, so this interface method stays
     * empty.
     */
    @Override
    public void onClick(View v) {
    }

    private void netDiagnosis() {
        // The loading dialog is shown before the worker thread starts; the check's callback goes
        // back to the UI thread to hide it.
        runOnUiThread(() -> showLoadingDialog(false,true,"诊断中..."));

        // The connection check runs on its own thread; code 0 shows a success dialog, and any
        // other code shows msg as an error with a report option.
        new Thread(() -> NetworkTestUtils.getInstance().checkNetworkConnection(getApplicationContext(), true, (code, msg) ->
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        if (0 != code) {
                            showConnectionTestDialog(msg, true);
                        } else {
                            showConnectionTestDialog("网络连接正常", false);
                        }
                    }
                }))).start();
    }

    /**
     * Any close of this dialog clears the loading dialog. Only an error dialog confirmed by the
     * user goes on to request an upload token, keeping the guard until the upload callbacks.
     */
    final void showConnectionTestDialog(String content, Boolean isNetErr) {
        commomDialog = new CommomDialog(this,true,R.style.dialog,content, (dialog, submit) -> {
            if(!isFinishing()){
                dialog.dismiss();
            }
            hideLoadingDialog();
            if(isNetErr && submit){
                LogUtils.getInstance().v("Network","点击网络诊断问题上报",true);
                UjingLogUtils.getInstance().trackEvent("点击设置-网络诊断-问题上报");
                settingActivityPresenter.getOSSUploadTempToken();
            } else {
                AllStatics.isClick = false;
            }
        });
        if(!isFinishing()){
            commomDialog.show();
            if (isNetErr) {
                // Applied after show(), with the text views null-checked: an error dialog relabels
                // confirm as problem report, and a success dialog hides cancel and its divider.
                if(commomDialog.submitTxt != null) {
                    commomDialog.submitTxt.setText(R.string.problem_report);
                }
            } else {
                if(commomDialog.cancelTxt != null) {
                    commomDialog.cancelTxt.setVisibility(View.GONE);
                    commomDialog.divide2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Handler codes: -1 means a log format error, 0 means no logs, 1 means success, and any other
     * value means failure with an optional Exception in msg.obj. Every outcome hides the loading
     * dialog and clears isClick.
     */
    private void reportLog(){
        showLoadingDialog(false,true);
        uploadLogShowHandler = new Handler(msg -> {
            if (msg.what == -1) {
                T("日志文件格式错误");
            } else if(msg.what== 0) {
                T("暂无日志文件");
            } else if(msg.what == 1) {
                T("日志上传成功");
            }else{
                Exception exp = (Exception) msg.obj;
                T("日志上传失败");
                if (null != exp) {
                    exp.printStackTrace();
                }
            }
            hideLoadingDialog();
            AllStatics.isClick = false;
            return true;
        });

        new Thread(() -> {
            try {
                // Mobile is passed as null when userInfo is missing; the OSS credentials, bucket
                // and directory all come from ossTempInfo, which is stored just before this is
                // called.
                LogUtils.getInstance().uploadFilesToOSS(getApplicationContext(), null != AllStatics.userInfo ? AllStatics.userInfo.getMobile():null
                        ,ossTempInfo.getAccessKeyId(),ossTempInfo.getAccessKeySecret(),ossTempInfo.getSecurityToken(),
                        ossTempInfo.getBucket(),ossTempInfo.getLogDir(),uploadLogShowHandler);
            } catch (Exception e) {
                // An exception thrown by the call itself never reaches the Handler, so the same
                // cleanup is repeated here.
                e.printStackTrace();
                hideLoadingDialog();
                AllStatics.isClick = false;
            }
        }).start();
    }

    @Override
    public void getOSSUploadTempTokenSuc(OssTempInfo ossTempInfo) {
        this.ossTempInfo = ossTempInfo;
        // Both storage permissions must be held to upload at once; otherwise the prompt decides:
        // granted continues to reportLog, and denied only clears the guard.
        if (PermissionUtils.getInstance(this).lacksPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionAuthUtil.getInstance().showPermission(SettingActivity.this, new PermissionAuthUtil.OnAuthClickListener() {
                @Override
                public void onGranted() {
                    reportLog();
                }

                @Override
                public void onDenied() {
                    AllStatics.isClick = false;
                }

            },STOREPERMISSIONS);

        } else {
            reportLog();
        }

    }

    @Override
    public void getOSSUploadTempTokenFail(int errorCode,String message) {
        // Failure only releases the guard; nothing is shown here.
        AllStatics.isClick = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isNeedLogout is consumed once; isUnRegisterUserInfo chooses logout(true) over
        // logout(false).
        if(AllStatics.isNeedLogout){
            AllStatics.isNeedLogout = false;
            if(AllStatics.isUnRegisterUserInfo){
                settingActivityPresenter.logout(true);
            }else{
                settingActivityPresenter.logout(false);
            }
        }else if(AllStatics.isLogin && null != AllStatics.userInfo){
            // The mobile row is re-read on every resume, so it shows AllStatics.userInfo as it
            // stands when returning from other screens.
            initUserInfo();
        }
    }

    private void initUserInfo(){
        // Relies on the caller's check that userInfo is not null.
        String mobile = AllStatics.userInfo.getMobile();
        mobileTv.setText(StringUtils.getInstance().mobilePhone(mobile));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The guard is cleared whenever this screen stops, for example when a screen opened from
        // it covers it, so the next click works on return.
        AllStatics.isClick = false;
    }

    @Override
    protected void onDestroy() {
        // An open dialog is dismissed and the reference dropped before super.onDestroy, so it does
        // not outlive the activity.
        if(null != commomDialog && commomDialog.isShowing()){
            commomDialog.dismiss();
            commomDialog = null;
        }
        super.onDestroy();
    }
}
