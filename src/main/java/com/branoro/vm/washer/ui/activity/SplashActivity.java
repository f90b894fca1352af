/*
 * Runs the launch screen as an ordered pipeline of five steps: protocol consent, splash advert,
 * guide pages, a phone-state permission prompt, then the jump to the index screen. onCreate fills
 * a CommandPipeline with strategy commands and starts it. A step moves on only when something
 * calls executeNextTask, whether a dialog button, a permission result, a handler message or a
 * delayed runnable. A single MyHandler and a single reusable MyRunnable, switched by message codes
 * and runnable_tag, drive advert polling, the skip countdown and the exposure timeout. Emulator
 * checking and Weex setup retry every 500 ms until consent is stored, and static state on
 * AdvertUtils, SplashAdWrapper, MainApplication and AllStatics is read and reset along the way.
 */
package com.branoro.vm.washer.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.branoro.uclean_dialog_library.CommomDialog;
import com.branoro.uclean_dialog_library.UserCommomDialog;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_permission_library.PermissionUtils;
import com.branoro.uclean_permission_library.PermissionUtilsV2;
import com.branoro.uclean_push_library.PushUtils;
import com.branoro.uclean_utils_library.adapter.GuidePagerAdapter;
import com.branoro.uclean_utils_library.entity.SplashAdvertInfo;
import com.branoro.uclean_utils_library.utils.AdvertUtils;
import com.branoro.uclean_utils_library.utils.AppUtils;
import com.branoro.uclean_utils_library.utils.EmulatorUtils;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.uclean_utils_library.utils.SplashAdWrapper;
import com.branoro.uclean_utils_library.utils.StatusBarUtil;
import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.uclean_weex_library.adapter.WeexActivityTag;
import com.branoro.vm.washer.MainApplication;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.ui.fragment.GuideFragment;
import com.branoro.vm.washer.ui.presenter.SplashActivityPresenter;
import com.branoro.vm.washer.ui.ui_interface.SplashActivityInterface;
import com.branoro.vm.washer.utils.CommandAndChainPattern;
import com.branoro.vm.washer.utils.DataReportUtils;
import com.branoro.vm.washer.utils.UpdateUtils;
import com.branoro.vm.washer.utils.VersionUtils;
import com.branoro.vm.washer.utils.ZipFileUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

/**
 * Listens to clicks on the skip label and the advert overlay, and implements
 * SplashActivityInterface so the presenter can return version data through getVersionInfo.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener, SplashActivityInterface
{
    private final String TAG = "SplashActivity";
    /**
     * Nulled by removeAllHandlerMessage; later posts check for null, and CountdownTimerTask
     * cancels itself once it sees null, so nulling it ends the countdown.
     */
    private MyHandler mMyHandler;

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed screen alive. Within
     * this class only CountdownTimerTask sends SHOW; the handler is also passed into the
     * AdvertUtils advert loaders.
     */
    private static class MyHandler extends Handler
    {
        private WeakReference<SplashActivity> mWeakReference;

        public MyHandler(SplashActivity activity)
        {
            mWeakReference = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            SplashActivity activity = mWeakReference.get();
            switch (msg.what)
            {
                // Each tick shows the current value and then decrements it. With SKIP_SECOND at 3
                // the label reads 3, 2, 1, 0 over four ticks; on the fourth tick the value drops
                // to -1 and the pipeline advances, about three seconds after the first tick.
                case SHOW:
                    //剩余秒数
                    activity.skipView.setText(activity.getString(R.string.to_skip) + " " + AdvertUtils.SKIP_SECOND + " ");
                    activity.skipView.setVisibility(View.VISIBLE);
                    AdvertUtils.SKIP_SECOND--;
                    if (AdvertUtils.SKIP_SECOND < 0)
                    {
                        activity.executeNextTask();
                    } else
                    {
                        // Clearing every message and callback also drops any pending myRunnable,
                        // such as the 3250 ms timeout, so once the countdown runs only the
                        // countdown or a click ends this step.
                        removeCallbacksAndMessages(null);
                        // The next tick waits on a Timer thread; CountdownTimerTask posts SHOW
                        // back through this handler, so view updates happen on the handler's
                        // thread.
                        new Timer().schedule(new CountdownTimerTask(activity), 1000);
                    }
                    break;

                // Moves straight on to the next pipeline step.
                case TAG_WAITING_AD:
                    activity.executeNextTask();
                    break;

                // Grays the background, reports an exposure for the remote advert, and shows the
                // tap overlay only when a landing URL exists. It then starts the countdown after 1
                // ms, which also cancels the pending timeout.
                case TAG_NO_AD:
                    activity.findViewById(R.id.splash_layout).setBackgroundColor(Color.GRAY);
                    activity.touchView.setVisibility(View.GONE);
                    activity.adsReport(SHOW);
                    if (!TextUtils.isEmpty(AdvertUtils.getInstance().landingUrl))
                    {
                        activity.touchView.setVisibility(View.VISIBLE);
                    }
                    removeCallbacksAndMessages(null);
                    new Timer().schedule(new CountdownTimerTask(activity), 1);
                    break;
            }
        }
    }

    /**
     * A single instance is reused for every delayed post. runnable_tag is read when the runnable
     * runs, not when it is posted, so the latest tag value decides what happens.
     */
    private MyRunnable myRunnable;

    private static class MyRunnable implements Runnable
    {
        private WeakReference<SplashActivity> mWeakReference;

        public MyRunnable(SplashActivity activity)
        {
            mWeakReference = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void run()
        {
            SplashActivity activity = mWeakReference.get();
            switch (activity.runnable_tag)
            {
                // Reached 500 ms after a no-ads answer, or right away once polling gives up.
                case TAG_NO_AD:
                    activity.executeNextTask();
                    break;

                // The advert request is still running. Each poll adds one to splash_count and
                // re-reads the MainApplication statics. At 10 ms per poll, giving up at a count
                // above 100 takes 101 polls, so at least about a second.
                case TAG_WAITING_AD:
                    activity.splash_count++;
                    activity.initSplashAd(MainApplication.splashAdvertInfo,
                            MainApplication.getSplashAdIsFail,
                            MainApplication.requestIsFinish);
                    break;
                // Advances only if no advert has been exposed yet, and first records the time
                // since adSDKRequest as the SDK timeout. If an exposure happened, this does
                // nothing and the countdown decides when to move on.
                case TAG_TIMEOUT:
                    if (!AdvertUtils.getInstance().splashAdIsExposure)
                    {
                        if (AdvertUtils.timeMap != null)
                        {
                            AdvertUtils.getInstance().adSDKTimeout = System.currentTimeMillis() - AdvertUtils.getInstance().adSDKRequest;
                            AdvertUtils.timeMap.put("adSDKTimeout", AdvertUtils.getInstance().adSDKTimeout);
                        }
                        LogUtils.getInstance().e("ltx", "AdvertUtils.getInstance().splashAdIsExposure == " + AdvertUtils.getInstance().splashAdIsExposure);
                        activity.executeNextTask();
                    }
                    break;
            }
        }
    }

    /**
     * SHOW is both the countdown message code and the exposure type for adsReport. The TAG values
     * are used both as handler message codes and as runnable_tag values.
     */
    private static final int SHOW = 2;
    private static final int TAG_NO_AD = 0;
    private static final int TAG_WAITING_AD = 1;
    private static final int TAG_TIMEOUT = 3;
    private int runnable_tag = TAG_NO_AD;
    /**
     * Both timers hold only the latest retry so that onDestroy can cancel it. Each is set back to
     * null once consent is found.
     */
    private Timer isEmulatorTimer;
    private Timer getWeexVersionTimer;
    /**
     * Set in initSplashAd only when a remote advert answer exists. While it is null, adsReport
     * does nothing.
     */
    private SplashAdvertInfo splashAdvertInfo;

    //等待广告请求结果的重试次数
    private int splash_count;
    /**
     * Filled by the presenter through getVersionInfo and passed to VersionUtils by the Weex timer
     * task.
     */
    private List<Map<String, String>> weexVersionMapList;
    private SharedPreferencesUtils protolSharedPreferencesUtils;
    private SharedPreferencesUtils deviceSharedPreferencesUtils;
    /**
     * Consent marker. It counts as agreed only when it equals the current privacy-policy URL, so a
     * newer policy URL makes users agree again. The emulator check, Weex setup and the protocol
     * dialog all branch on it.
     */
    private String protocolUrl;

    private UserCommomDialog userCommomDialog;
    private SplashActivityPresenter splashActivityPresenter;
    //广告点击上报类型
    private static final int CLICK = 501;
    /**
     * Delay in milliseconds before advancing when the server reports no advert.
     */
    private final int TO_INDEX_TIME = 500;
    /**
     * Set when the advert overlay is tapped. onResume then ends the splash, so coming back from an
     * external app lands on the index screen.
     */
    private boolean adsClicked = false;

    /**
     * 控制器
     */
    private CommandAndChainPattern.CommandPipeline taskPipeline;

    /**
     * 首先执行第一个请求策略
     *
     * @param savedInstanceState
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //监听小程序进入app
        h5SchemeOpenApp();
        // Records app-init time only once per timeMap, so a splash created again does not
        // overwrite the first measure.
        if (AdvertUtils.timeMap != null)
        {
            if (!AdvertUtils.timeMap.containsKey("appInit"))
            {
                AdvertUtils.getInstance().appInit = System.currentTimeMillis() - AdvertUtils.getInstance().appStart;
                AdvertUtils.timeMap.put("appInit", AdvertUtils.getInstance().appInit);
            }
        }
        // protocolUrl must be read before isEmulator and initWeex run, because both branch on it.
        protolSharedPreferencesUtils = new SharedPreferencesUtils(this, "USER_PROTOCOL");
        protocolUrl = protolSharedPreferencesUtils.getString("protocol_url", "");
        deviceSharedPreferencesUtils = new SharedPreferencesUtils(this, "DEVICE_INFO");
        //判断是否是模拟器
        isEmulator();
        // The handler and runnable must exist before the pipeline starts, because the advert step
        // posts to them.
        mMyHandler = new MyHandler(this);
        myRunnable = new MyRunnable(this);
        //设置全屏
        StatusBarUtil.fullscreen(this);
        // The layout is set before the pipeline runs, because initSplashAd looks up splash_img,
        // skip_view and touch_view in it.
        setContentView(R.layout.splash_layout);
        // Created before initWeex, whose delayed task calls the presenter.
        splashActivityPresenter = new SplashActivityPresenter(this, this);
        //初始化weex资源
        initWeex();
        // 初始化执行链
        taskPipeline = new CommandAndChainPattern.CommandPipeline();
        //创建任务并添加到任务链中 1.检测协议2.检测开屏广告，3.检测引导页，4.检测读取设备信息权限，5.跳转首页
        taskPipeline.addCommand(new CommandAndChainPattern.TaskCommand(new ShowProtocolDialogStrategy(this)));
        // Command order is the run order. Each command runs its step and waits for executeNextTask
        // before the following one starts, and the last one finishes the activity.
        taskPipeline.addCommand(new CommandAndChainPattern.TaskCommand(new ShowAdvertisementStrategy(this)));
        taskPipeline.addCommand(new CommandAndChainPattern.TaskCommand(new ShowGuidePageStrategy(this)));
        taskPipeline.addCommand(new CommandAndChainPattern.TaskCommand(new ShowPermissionDialogStrategy(this)));
        taskPipeline.addCommand(new CommandAndChainPattern.TaskCommand(new GotoIndexActivityStrategy(this)));
        // 执行任务链中的所有命令
        taskPipeline.executeCommands();
        //APP被系统强制销毁，小概率事件
        avoidAppFinish();
    }

    // 判断是否是模拟器
    private void isEmulator()
    {
        //用户同意当前协议后，才判断是否是模拟器
        if (protocolUrl.equals("https://laundry.example/static/user-agreement/app2.0/20230816/privacy_policy.html"))
        {
            // Consent is given, so polling stops and the check runs once.
            isEmulatorTimer = null;
            //三项检测均判定为模拟器时才提示
            if (EmulatorUtils.getInstance().notHasLightSensorManager(this) && EmulatorUtils.getInstance().isEmulator(this) && EmulatorUtils.getInstance().isEmulator2(this))
            {
                if (!isFinishing())
                {
                    ToastUtils.getInstance().showToast("本程序禁止在虚拟机上使用");
                }
            }
        }
        //未同意协议前，延时后重新检查
        else
        {
            // Consent is not stored yet, so the check runs again after 500 ms on a Timer thread.
            // Each retry first checks isFinishing, and onDestroy cancels the latest timer.
            isEmulatorTimer = new Timer();
            isEmulatorTimer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    if (!isFinishing())
                    {
                        isEmulator();
                    }
                }
            }, 500);
        }
    }

    // 获取weex的版本
    private void initWeex()
    {
        // Three paths. On a cold launch with consent, Weex is installed and checked. On a hot
        // launch nothing is done and nothing is retried. Otherwise the method polls every 500 ms
        // until consent appears.
        if (!SplashAdWrapper.isHotLaunch && protocolUrl.equals("https://laundry.example/static/user-agreement/app2.0/20230816/privacy_policy.html"))
        {
            getWeexVersionTimer = null;
            // 安装DA、CA、BA文件
            if (UpdateUtils.getInstance().isFirst)
            {
                UpdateUtils.getInstance().isFirst = false;
                // Runs one second later on a Timer thread, off the UI thread.
                new Timer().schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        // 删除旧的Weex压缩文件
                        UpdateUtils.getInstance().deleteOldWeexZipFile();
                        // 安装weex更新
                        UpdateUtils.getInstance().installWeexUpdate(SplashActivity.this, null);
                        // 删除ujing.apk文件
                        ZipFileUtils.getInstance().deleteUjingApk();
                    }
                }, 1000);
            }
            //获取Weex的信息
            new Timer().schedule(new TimerTask()
            {
                // Runs 500 ms later on its own Timer thread, so the blocking MD5 wait below never
                // holds up the UI.
                @Override
                public void run()
                {
                    // The presenter is called first so its getVersionInfo callback can fill
                    // weexVersionMapList before the list is handed to VersionUtils.
                    splashActivityPresenter.getLocalAppAndWeexVersion(SplashActivity.this);
                    VersionUtils.getInstance().getWeexVersionInfo(weexVersionMapList, 1);
                    initCheckWeexMd5AndReportLog();
                }
            }, 500);
        } else if (SplashAdWrapper.isHotLaunch)
        {
            return;
        } else
        {
            // Keeps the timer in a field so onDestroy can cancel a retry that is still pending.
            getWeexVersionTimer = new Timer();
            getWeexVersionTimer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    if (!isFinishing())
                    {
                        initWeex();
                    }
                }
            }, 500);
        }
    }

    // 检测Weex文件md5值
    private void initCheckWeexMd5AndReportLog()
    {
        // Waits on each VersionUtils task in turn; get() blocks until that task ends, and each
        // field is nulled so a later call skips it. Any of the three caught exceptions ends the
        // waiting early, but the report below is still sent.
        try
        {
            //如果线程没结束，这里会阻塞
            if (VersionUtils.getInstance().washerTask != null)
            {
                VersionUtils.getInstance().washerTask.get();
                VersionUtils.getInstance().washerTask = null;
            }
            if (VersionUtils.getInstance().waterTask != null)
            {
                VersionUtils.getInstance().waterTask.get();
                VersionUtils.getInstance().waterTask = null;
            }
            if (VersionUtils.getInstance().showerTask != null)
            {
                VersionUtils.getInstance().showerTask.get();
                VersionUtils.getInstance().showerTask = null;
            }
            if (VersionUtils.getInstance().airconditionerTask != null)
            {
                VersionUtils.getInstance().airconditionerTask.get();
                VersionUtils.getInstance().airconditionerTask = null;
            }
            if (VersionUtils.getInstance().windTask != null)
            {
                VersionUtils.getInstance().windTask.get();
                VersionUtils.getInstance().windTask = null;
            }
            if (VersionUtils.getInstance().quickTask != null)
            {
                VersionUtils.getInstance().quickTask.get();
                VersionUtils.getInstance().quickTask = null;
            }
        } catch (ExecutionException e)
        {
            e.printStackTrace();
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        } catch (NullPointerException npe)
        {

        }
        //打印校验日志
        Map<String, Object> paramsMap = new HashMap();
        // Each package directory's MD5 result is paired with its version: BA washer, CA water, DA
        // shower, EA airconditioner, FA hairdryer with windVersion, and QA quickwindow.
        paramsMap.put("message", "MD5校验");
        paramsMap.put("msg", "checkWeexFileMd5");
        paramsMap.put("BA_Ret", ZipFileUtils.getInstance().checkMd5(NetworkUtils.getInstance().WEEX_FILE_PATH + "washer"));
        paramsMap.put("BA_Version", WeexActivityTag.getInstance().washerVersion);
        paramsMap.put("CA_Ret", ZipFileUtils.getInstance().checkMd5(NetworkUtils.getInstance().WEEX_FILE_PATH + "water"));
        paramsMap.put("CA_Version", WeexActivityTag.getInstance().waterVersion);
        paramsMap.put("DA_Ret", ZipFileUtils.getInstance().checkMd5(NetworkUtils.getInstance().WEEX_FILE_PATH + "shower"));
        paramsMap.put("DA_Version", WeexActivityTag.getInstance().showerVersion);
        paramsMap.put("EA_Ret", ZipFileUtils.getInstance().checkMd5(NetworkUtils.getInstance().WEEX_FILE_PATH + "airconditioner"));
        paramsMap.put("EA_Version", WeexActivityTag.getInstance().airconditionerVersion);
        paramsMap.put("FA_Ret", ZipFileUtils.getInstance().checkMd5(NetworkUtils.getInstance().WEEX_FILE_PATH + "hairdryer"));
        paramsMap.put("FA_Version", WeexActivityTag.getInstance().windVersion);
        paramsMap.put("QA_Ret", ZipFileUtils.getInstance().checkMd5(NetworkUtils.getInstance().WEEX_FILE_PATH + "quickwindow"));
        paramsMap.put("QA_Version", WeexActivityTag.getInstance().quickwindowVersion);
        //上报目标事件
        UjingLogUtils.getInstance().trackInfo("MD5校验", "data", paramsMap);
    }

    //监听小程序进入app
    private void h5SchemeOpenApp()
    {
        //监听微信小程序端启动当前app的参数
        Intent intent = getIntent();
        // Keeps everything after the first "page=" in the launch URI. Data ending in
        // "?page=order&id=5" posts the sticky string "order&id=5". If the URI ends with "page=",
        // split drops the empty tail, the length is 1, and nothing is posted.
        if (intent != null)
        {
            Uri uri = intent.getData();
            if (uri != null)
            {
                String[] split = uri.toString().split("page=");
                if (split.length > 1)
                {
                    String s = split[1];
                    //将要跳转的页面的pagePath设置一个Sticky事件，跳转到指定页，或者为空值，不做跳转处理。
                    if (s != null)
                    {
                        EventBus.getDefault().postSticky(s);
                    }
                }
            }
        }
    }

    /**
     * Acts only below API 21 and does nothing on newer systems. It shows a dialog that can open
     * the WeChat mini program instead of the native screens.
     */
    private void isToWechatApp()
    {
        if (Build.VERSION.SDK_INT < 21)
        {
            //5.0以上才能启动原生界面
            final CommomDialog commomDialog = new CommomDialog(SplashActivity.this, false, R.style.dialog, getString(R.string.phone_system_version_low_to_wechat), new CommomDialog.OnCloseListener()
            {
                @Override
                public void onClick(Dialog dialog, boolean confirm)
                {
                    if (confirm)
                    {
                        //唤起微信小程序
                        String APP_ID_WX = "YOUR_WECHAT_APP_ID";
                        //微信小程序原始id
                        String wxOriginaId = "YOUR_MINIPROGRAM_ORIGINAL_ID";
                        //根据需要选择微信启动类型，正式上线都只能选0
                        int wxType = 0;
                        // The WeChat SDK API object is built with the app id, and the request
                        // names the mini program by its original id with type 0.
                        IWXAPI msgApi = WXAPIFactory.createWXAPI(getApplicationContext(), APP_ID_WX);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        //微信-小程序原始id
                        req.userName = wxOriginaId;
                        //可选打开 开发版，体验版和正式版
                        //0-正式，1-测试，2-体验版
                        req.miniprogramType = wxType;
                        msgApi.sendReq(req);
                    }
                    // The process is killed whether or not the user confirmed, so the app never
                    // goes on below API 21.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            });
            if (!isFinishing())
            {
                commomDialog.show();
            }
            return;
        }
    }

    //执行下一个任务
    private void executeNextTask()
    {
        // Every step advances through here; the pipeline chooses what runs next.
        if (null != taskPipeline)
        {
            taskPipeline.executeNextCommand();
        }
    }

    //首次显示服务协议和隐私政策弹框
    private void showProtocol()
    {
        //推送拉起或热启动时，不显示协议弹框
        if (!SplashAdWrapper.isHotLaunch && PushUtils.getInstance().pushExtraInfo == null)
        {
            // Skipped on a hot launch or a push launch. A user who already agreed to the current
            // policy moves straight on.
            if (protocolUrl.equals("https://laundry.example/static/user-agreement/app2.0/20230816/privacy_policy.html"))
            {
                //已同意当前协议，直接执行下一个任务
                executeNextTask();
                return;
            }
            initDialog();
        } else
        {
            executeNextTask();
        }
    }

    private void initDialog()
    {
        //显示服务协议和隐私政策弹框
        userCommomDialog = new UserCommomDialog(SplashActivity.this, false, R.style.dialog, new UserCommomDialog.OnCloseListener()
        {
            @Override
            public void onClick(Dialog dialog, boolean confirm)
            {
                // Saving the consent URL lets the 500 ms emulator and Weex polls run their real
                // work on their next tick.
                if (confirm)
                {
                    //同意
                    protocolUrl = "https://laundry.example/static/user-agreement/app2.0/20230816/privacy_policy.html";
                    protolSharedPreferencesUtils.putString("protocol_url", protocolUrl);
                    executeNextTask();
                } else
                {
                    //不同意
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
                if (!isFinishing())
                {
                    userCommomDialog.dismiss();
                }
            }

            @Override
            public void toCheckUserProtocol()
            {
                //服务协议
                Intent intent = new Intent(SplashActivity.this, SystemWebViewActivity.class);
                // Opens the service agreement in the in-app web view and leaves the consent dialog
                // showing underneath.
                intent.putExtra("url", "https://laundry.example/about_us/service_agreement.html");
                intent.putExtra("title", getString(R.string.service_agreement));
                intent.putExtra("isShareBtn", "false");
                startActivity(intent);
            }

            @Override
            public void toCheckUserProtocol2()
            {
                //隐私政策
                Intent intent = new Intent(SplashActivity.this, SystemWebViewActivity.class);
                // Opens the privacy policy the same way. Its URL is also the consent marker.
                intent.putExtra("url", "https://laundry.example/static/user-agreement/app2.0/20230816/privacy_policy.html");
                intent.putExtra("title", getString(R.string.service_agreement2));
                intent.putExtra("isShareBtn", "false");
                startActivity(intent);
            }
        });
        // Showing a dialog on a finishing activity would fail with a bad window token, so it is
        // skipped then.
        if (!isFinishing())
        {
            userCommomDialog.show();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the activity, image and handler references that the AdvertUtils singleton
        // holds.
        clearTempMemory();
        //内存泄露
        if (userCommomDialog != null && userCommomDialog.isShowing())
        {
            userCommomDialog.dismiss();
            userCommomDialog = null;
        }
        // Stops the API advert timer on the singleton so it cannot fire after this screen is gone.
        if (AdvertUtils.getInstance().apiAdTimer != null)
        {
            AdvertUtils.getInstance().apiAdTimer.cancel();
            AdvertUtils.getInstance().apiAdTimer = null;
        }
        // Reset so the next splash, such as a hot launch, starts with no exposure recorded.
        AdvertUtils.getInstance().splashAdIsExposure = false;
        // Nulls the handler as well, so any CountdownTimerTask still scheduled cancels itself.
        removeAllHandlerMessage();
        // Resets the category to 1; initSplashAd counts a hot launch only when the category is 3.
        AllStatics.splash_category = 1;
        if (isEmulatorTimer != null)
        {
            isEmulatorTimer.cancel();
            isEmulatorTimer = null;
        }
        if (getWeexVersionTimer != null)
        {
            getWeexVersionTimer.cancel();
            getWeexVersionTimer = null;
        }
        // The static guide listener captures this activity, so it is cleared here.
        AllStatics.lastGuideClickedListener = null;
    }

    private void clearTempMemory()
    {
        AdvertUtils.getInstance().activityTemp = null;
        AdvertUtils.getInstance().splashImgTemp = null;
        AdvertUtils.getInstance().mMyHandlerTemp = null;
    }

    /**
     * Presenter callback. It stores the Weex version list and records the app version in timeMap
     * only when the version is non-empty.
     */
    @Override
    public void getVersionInfo(String version, List<Map<String, String>> weexVersionMapList)
    {
        //获取weex的版本信息
        this.weexVersionMapList = weexVersionMapList;
        //埋点
        if (AdvertUtils.timeMap != null && !TextUtils.isEmpty(version))
        {
            AdvertUtils.timeMap.put("currentVersion", version);
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Leaves for the index screen and then clears the handler, so no countdown tick or
            // timeout fires after the skip.
            case R.id.skip_view:
                gotoIndexActivity();
                removeAllHandlerMessage();
                break;

            case R.id.touch_view:
                //点击广告跳转落地页
                adsClicked = true;
                String landingUrl = AdvertUtils.getInstance().landingUrl;
                if (!TextUtils.isEmpty(landingUrl))
                {
                    removeAllHandlerMessage();
                    adsReport(CLICK);
                    //如果不是http等协议开头，则判断设备上是否能处理该schema，能则直接启动
                    if (!landingUrl.startsWith("http") && !landingUrl.startsWith("ujing://") && !landingUrl.startsWith("mpwx://") && !landingUrl.startsWith("native://"))
                    {
                        try
                        {
                            // When the external app opens, this activity is not finished; on
                            // return, onResume sees adsClicked and moves on.
                            boolean AppIsInstalled = AppUtils.getInstance().isSchemaAvailable(SplashActivity.this, landingUrl);
                            if (AppIsInstalled)
                            {
                                Intent intent = new Intent();
                                intent.setData(Uri.parse(landingUrl));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else
                            {
                                gotoIndexActivity(landingUrl);
                            }
                        } catch (ActivityNotFoundException e)
                        {
                            gotoIndexActivity(landingUrl);
                        }
                    } else
                    {
                        //以ujing://或者http://开头的图文广告跳转首页
                        gotoIndexActivity(landingUrl);
                    }
                } else
                {
                    gotoIndexActivity();
                }
                break;

            default:
                break;

        }
    }

    /**
     * Never blocks the pipeline. It moves on if the permission is already granted, if the prompt
     * was shown before, if the user cancels, or after the system answers.
     */
    public void showPhoneStatePermissionDialog()
    {
        //已授权
        if (!PermissionUtils.getInstance(getBaseContext()).lacksPermission(Manifest.permission.READ_PHONE_STATE))
        {
            executeNextTask();
        } else
        {
            //未授权，首次授权的方式
            if (Boolean.valueOf(deviceSharedPreferencesUtils.getBoolean("isNotFirstAuth")))
            {
                executeNextTask();
            } else
            {
                CommomDialog phoneStateDialog = new CommomDialog(this, false, R.style.dialog, getString(R.string.permission_remind_phone_state), new CommomDialog.OnCloseListener()
                {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm)
                    {
                        if (confirm)
                        {
                            // The explanation dialog is closed before the system request so the
                            // two do not stack.
                            dialog.cancel();
                            checkPermission();
                        } else
                        {
                            executeNextTask();
                        }
                    }
                });
                phoneStateDialog.setPositiveButton(getString(R.string.permission_remind_confirm));
                if (!isFinishing())
                {
                    phoneStateDialog.setTitle(getString(R.string.permission_remind_phone_state_title));
                    phoneStateDialog.show();
                }
                // Written even when isFinishing kept the dialog from showing, so that launch never
                // prompts again.
                deviceSharedPreferencesUtils.putBoolean("isNotFirstAuth", true);
            }
        }
    }

    private void checkPermission()
    {
        // The rationale always asks again. Both a grant and a denial advance; only a grant sets
        // isAllowGetDeviceInfo.
        PermissionUtilsV2.permission(getBaseContext(), Manifest.permission.READ_PHONE_STATE).rationale(new PermissionUtilsV2.OnRationaleListener()
        {
            @Override
            public void rationale(PermissionUtilsV2.OnRationaleListener.ShouldRequest shouldRequest)
            {
                shouldRequest.again(true);
            }
        }).callback(new PermissionUtilsV2.FullCallback()
        {
            @Override
            public void onGranted(List<String> permissionsGranted)
            {
                AllStatics.isAllowGetDeviceInfo = true;
                executeNextTask();
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied)
            {
                executeNextTask();
            }
        }).request();
    }

    /**
     * Runs on a Timer thread and only posts SHOW back to the handler. It cancels itself once the
     * activity has been collected or the handler has been nulled, after a skip or onDestroy.
     */
    private static class CountdownTimerTask extends TimerTask
    {
        private WeakReference<SplashActivity> mWeakReference;

        public CountdownTimerTask(SplashActivity activity)
        {
            mWeakReference = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void run()
        {
            SplashActivity splashActivity = mWeakReference.get();
            if (splashActivity == null || splashActivity.mMyHandler == null)
            {
                cancel();
                return;
            }
            splashActivity.mMyHandler.sendEmptyMessage(SHOW);
        }
    }

    //开始请求开屏广告
    private void startRequestAd()
    {
        //获取TOKEN的值
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(getApplication(), AllStatics.LOCALUSERINFO);
        // Copies the stored token into the NetworkUtils singleton. With no token, or with the
        // guide still due for this version, the advert step is skipped.
        NetworkUtils.getInstance().token = sharedPreferencesUtils.getString("token", "");
        if (TextUtils.isEmpty(NetworkUtils.getInstance().token) || checkIfShowGuideScreen())
        {
            executeNextTask();
        } else
        {
            initSplashAd(MainApplication.splashAdvertInfo,
                    MainApplication.getSplashAdIsFail,
                    MainApplication.requestIsFinish);
        }
    }

    private GifImageView splashImg;
    private TextView skipView;
    private RelativeLayout touchView;

    /**
     * Once requestIsFinish is true, this sets up the views and loads a remote or default advert,
     * then arms a timeout. Before that it polls itself through myRunnable every 10 ms.
     */
    private void initSplashAd(SplashAdvertInfo splashAdvertInfo, boolean getSplashAdIsFail, boolean requestIsFinish)
    {
        if (requestIsFinish)
        {
            // Registers this activity with AdvertUtils; clearTempMemory releases it in onDestroy.
            AdvertUtils.getInstance().initActivityTemp(this);
            //PUSH扩展属性
            if (PushUtils.getInstance().pushExtraInfo != null && PushUtils.getInstance().pushExtraInfo.getShowSplash() != null && PushUtils.getInstance().pushExtraInfo.getShowSplash().equals("1"))
            {
                PushUtils.getInstance().pushExtraInfo.setShowSplash("0");
            }
            // These lookups depend on splash_layout still being the content view.
            splashImg = findViewById(R.id.splash_img);
            skipView = findViewById(R.id.skip_view);
            touchView = findViewById(R.id.touch_view);
            if (skipView != null)
            {
                skipView.setOnClickListener(this);
            }
            if (touchView != null)
            {
                touchView.setOnClickListener(this);
            }
            // Counts a hot launch only for category 3.
            if (AllStatics.splash_category == 3)
            {
                SplashAdWrapper.hotLaunchCount++;
            }
            SplashAdWrapper.launchTime = System.currentTimeMillis();
            // Cleared so a later launch waits for a fresh request result.
            MainApplication.requestIsFinish = false;
            //如果请求失败或者接口返回为空，则以本地开屏广告代替
            if (getSplashAdIsFail || splashAdvertInfo == null)
            {
                //显示本地默认开屏广告
                AdvertUtils.getInstance().initDefaultAdvert(AllStatics.splash_category, AllStatics.homeBeanList, this, splashImg, mMyHandler);
            } else
            {
                //上报代码开始请求开屏广告的时间
                if (AdvertUtils.timeMap != null)
                {
                    AdvertUtils.getInstance().adSDKRequest = System.currentTimeMillis();
                    AdvertUtils.timeMap.put("adSDKRequest", AdvertUtils.getInstance().adSDKRequest);
                }
                try
                {
                    this.splashAdvertInfo = splashAdvertInfo;
                    //没有广告时，延时后执行下一个任务
                    if (splashAdvertInfo.isNoAds())
                    {
                        runnable_tag = TAG_NO_AD;
                        mMyHandler.postDelayed(myRunnable, TO_INDEX_TIME);
                        return;
                    } else
                    {
                        //接口广告且有图片地址时加载接口广告，否则显示本地默认广告
                        if (splashAdvertInfo.getCategory() == 1 && !TextUtils.isEmpty(splashAdvertInfo.getImageURL()))
                        {
                            AdvertUtils.getInstance().loadApiAd(AllStatics.splash_category, AllStatics.homeBeanList, this, splashImg, splashAdvertInfo, mMyHandler);
                        } else
                        {
                            new Timer().schedule(new TimerTask()
                            {
                                @Override
                                public void run()
                                {
                                    runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            //显示本地默认开屏广告
                                            AdvertUtils.getInstance().initDefaultAdvert(AllStatics.splash_category, AllStatics.homeBeanList, SplashActivity.this, splashImg, mMyHandler);
                                        }
                                    });
                                }
                            }, 300);
                        }
                    }
                } catch (RuntimeException e)
                {
                }
            }
            // This is set after every branch above except the no-ads one, which returns early.
            // If nothing has been exposed 3.25 s after setup, the pipeline
            // advances.
            runnable_tag = TAG_TIMEOUT;
            if (mMyHandler != null)
            {
                // If the countdown starts before this fires, its removeCallbacksAndMessages drops
                // this runnable.
                mMyHandler.postDelayed(myRunnable, 3250L);
            }
        } else
        {
            // After more than 100 polls the advert is given up, and the next step runs at once.
            if (splash_count > 100)
            {
                runnable_tag = TAG_NO_AD;
                if (mMyHandler != null)
                {
                    mMyHandler.postDelayed(myRunnable, 0);
                }
                SplashAdWrapper.launchTime = System.currentTimeMillis();
            } else
            {
                runnable_tag = TAG_WAITING_AD;
                if (mMyHandler != null)
                {
                    mMyHandler.postDelayed(myRunnable, 10);
                }
            }
        }
    }

    private void adsReport(int type)
    {
        // Does nothing unless a remote advert with extend events exists. Only CLICK and SHOW send
        // a report.
        if (splashAdvertInfo != null && splashAdvertInfo.getExtend() != null)
        {
            if (splashAdvertInfo.getExtend().getEvents() != null)
            {
                switch (type)
                {
                    case CLICK:
                        DataReportUtils.getInstance().onClickCallEvent(splashAdvertInfo.getExtend().getEvents());
                        break;

                    case SHOW:
                        DataReportUtils.getInstance().onExposureCallEvent(splashAdvertInfo.getExtend().getEvents());
                        break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // Back ends the whole process at once, so the return below is not reached for this
            // key.
            case KeyEvent.KEYCODE_BACK:
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // A result for request code 1 advances the pipeline; other codes are ignored.
            case 1:
                executeNextTask();
                break;
        }
    }

    private void avoidAppFinish()
    {
        //可能被强制杀后台的情况在这里
        if (!isTaskRoot())
        {
            //如果该activity不为在历史栈中的根activity；则该activity实例必定存在某个进程当中
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN))
            {
                finish();
                return;
            }
        }
    }

    /**
     * Each strategy wraps one step for the pipeline and calls one activity method; holding the
     * activity in a field mirrors that call.
     */
    class ShowProtocolDialogStrategy implements CommandAndChainPattern.TaskStrategy
    {
        private SplashActivity activity;

        public ShowProtocolDialogStrategy(SplashActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void execute()
        {
            activity.showProtocol();
        }
    }

    /**
     * Advert step; startRequestAd either advances right away or hands off to the handler flow.
     */
    class ShowAdvertisementStrategy implements CommandAndChainPattern.TaskStrategy
    {
        private SplashActivity activity;

        public ShowAdvertisementStrategy(SplashActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void execute()
        {
            activity.startRequestAd();
        }
    }

    /**
     * Guide step; it advances right away when this version's guide was already shown.
     */
    class ShowGuidePageStrategy implements CommandAndChainPattern.TaskStrategy
    {
        private SplashActivity activity;

        public ShowGuidePageStrategy(SplashActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void execute()
        {
            activity.showGuideScreen();
        }
    }

    /**
     * Permission step; see showPhoneStatePermissionDialog for the ways it advances.
     */
    class ShowPermissionDialogStrategy implements CommandAndChainPattern.TaskStrategy
    {
        private SplashActivity activity;

        public ShowPermissionDialogStrategy(SplashActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void execute()
        {
            activity.showPhoneStatePermissionDialog();
        }
    }

    /**
     * Final step. It finishes the activity instead of calling executeNextTask.
     */
    class GotoIndexActivityStrategy implements CommandAndChainPattern.TaskStrategy
    {
        private SplashActivity activity;

        public GotoIndexActivityStrategy(SplashActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void execute()
        {
            activity.gotoIndexActivity();
        }
    }

    private void showGuideScreen()
    {
        if (!checkIfShowGuideScreen())
        {
            executeNextTask();
            return;
        }

        // Replaces the splash layout with the guide pager, so the splash views are no longer on
        // screen.
        setContentView(R.layout.guide_layout);
        ViewPager viewPager = findViewById(R.id.guideViewPager);
        GuideFragment[] fragmentList = new GuideFragment[AllStatics.guideImages.length];

        for (int i = 0; i < AllStatics.guideImages.length; i++)
        {
            fragmentList[i] = GuideFragment.newInstance(AllStatics.guideImages[i], i);
        }
        // Tapping the last guide page advances the pipeline through this static listener;
        // onDestroy clears it.
        AllStatics.lastGuideClickedListener = new GuideFragment.LastGuideClickedListener()
        {
            @Override
            public void onLastGuideClicked()
            {
                executeNextTask();
            }
        };
        GuidePagerAdapter adapter = new GuidePagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        SharedPreferencesUtils guideSp = new SharedPreferencesUtils(this, "TYPE_GUIDE_CACHE");
        // Saved when the guide is shown, not when it is finished, so leaving partway still counts
        // as seen for version "2.4.0".
        guideSp.putString("KEY_GUIDE_VERSION", "2.4.0"); // 当前版本
    }

    private boolean checkIfShowGuideScreen()
    {
        SharedPreferencesUtils guideSp = new SharedPreferencesUtils(SplashActivity.this, "TYPE_GUIDE_CACHE");
        String guideVersion = guideSp.getString("KEY_GUIDE_VERSION", "");
        // True when no version is stored or the stored one differs; a stored "2.3.0" gives true,
        // and "2.4.0" gives false.
        return TextUtils.isEmpty(guideVersion) || !guideVersion.equals("2.4.0");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Fires when the user comes back after tapping the advert, including after an external
        // app.
        if (adsClicked)
        {
            gotoIndexActivity(null);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    private void gotoIndexActivity()
    {
        gotoIndexActivity(null);
    }

    private void gotoIndexActivity(String landingUrl)
    {
        // Below API 21 control goes to isToWechatApp, which ends the process instead of opening
        // IndexActivity.
        if (Build.VERSION.SDK_INT < 21)
        {
            //5.0以上才能启动原生界面
            //通过微信小程序启动
            isToWechatApp();
        } else
        {
            // On a hot launch no new IndexActivity is started; this screen just finishes.
            if (!SplashAdWrapper.isHotLaunch)
            {
                startActivity(new Intent(SplashActivity.this, IndexActivity.class));
            }
            if (!TextUtils.isEmpty(landingUrl))
            {
                Map<String, String> map = new HashMap<>();
                map.put("landingUrl", landingUrl);
                // The landing URL is posted sticky as a map under "landingUrl", so a subscriber
                // registered later still gets it.
                EventBus.getDefault().postSticky(map);
            }

            // Both hot-launch flags are cleared so the next launch is treated as cold unless they
            // are set again.
            SplashAdWrapper.isHotLaunch = false;
            SplashAdWrapper.isHotLauching = false;
            finish();
        }
    }

    private void removeAllHandlerMessage()
    {
        if (mMyHandler != null)
        {
            // Removes every pending message and runnable, including the timeout. Nulling the
            // handler makes later posts in initSplashAd skip, and makes CountdownTimerTask cancel
            // itself.
            mMyHandler.removeCallbacksAndMessages(null);
            mMyHandler = null;
        }
    }
}
