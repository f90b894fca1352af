/*
 * Renders the "mine" tab: the signed-in user's avatar, phone number and nickname, red-packet and
 * coupon totals, several Glide-loaded ad slots, and shortcuts to settings, messages, tickets,
 * redeem codes and customer service. MineFragmentPresenter fetches the data and calls back into
 * the MineFragmentInterface setters here to fill the views. Shared state sits in AllStatics: login
 * state, the current UserInfo, and an isClick flag that blocks a second tap. That flag is set on
 * each shortcut tap and cleared in onResume. Data is refreshed in initView, onResume and
 * onHiddenChanged, and GIF ads are started or stopped as the tab becomes visible or hidden.
 */
package com.branoro.vm.washer.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_utils_library.entity.RecommendAdvert;
import com.branoro.uclean_utils_library.utils.DensityUtil;
import com.branoro.uclean_utils_library.utils.FloatImageViewUtils;
import com.branoro.uclean_utils_library.utils.GlideRoundTransform;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.uclean_utils_library.utils.UmengUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseFragment;
import com.branoro.vm.washer.entity.NotifyConfig;
import com.branoro.vm.washer.entity.UserInfo;
import com.branoro.vm.washer.ui.activity.ExchangeRedPacketActivity;
import com.branoro.vm.washer.ui.activity.IndexActivity;
import com.branoro.vm.washer.ui.activity.InformationActivity;
import com.branoro.vm.washer.ui.activity.PersonalCenterActivity;
import com.branoro.vm.washer.ui.activity.SettingActivity;
import com.branoro.vm.washer.ui.activity.StoreTicketActivity;
import com.branoro.vm.washer.ui.activity.ThirdLoginActivity;
import com.branoro.vm.washer.ui.activity.WebViewActivity;
import com.branoro.vm.washer.ui.presenter.MineFragmentPresenter;
import com.branoro.vm.washer.ui.ui_interface.MineFragmentInterface;
import com.branoro.vm.washer.utils.DataReportUtils;
import com.branoro.vm.washer.utils.NotifyConfigUtils;
import com.branoro.vm.washer.utils.PicassoUtils;
import com.branoro.vm.washer.utils.RedPacketDialogUtils;
import com.branoro.vm.washer.utils.StringUtils;
import com.branoro.vm.washer.utils.VersionUtils;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * "我的"页面
 */
public class MineFragment extends BaseFragment implements MineFragmentInterface, View.OnClickListener {
    /**
     * Views bound by ButterKnife from mine_fragment_layout; sections are searched with
     * findViewById for their child views, so those child ids must stay inside the matching
     * section.
     */
    @BindView(R.id.top_icons_section)               RelativeLayout topIconsSection;
    @BindView(R.id.user_info_section)               RelativeLayout userInfoSection;
    @BindView(R.id.redpacket_section)               ConstraintLayout redpacketView;
    @BindView(R.id.conpun_section)                  ConstraintLayout couponView;
    @BindView(R.id.topic_research)                  GifImageView topicResearchView;
    @BindView(R.id.common_issue)                    GifImageView commonIssueView;
    @BindView(R.id.welfare_area)                    GifImageView welfareAreaView;
    @BindView(R.id.feature_ads)                     LinearLayout feature_ads;
    @BindView(R.id.feature_ads_icon)                GifImageView featureAdsIcon;
    @BindView(R.id.version_name)                    public TextView versionTxt;
    @BindView(R.id.red_circle_view)                 public View redCircleView;
    
    private MineFragmentPresenter mineFragmentPresenter;
    private IndexActivity indexActivity;
    /**
     * One entry per ad slot, holding the Glide target of that slot's latest load so rememberTarget
     * can cancel the older request when a new one starts.
     */
    private final Map<GifImageView, CustomTarget<Drawable>> adTargets = new HashMap<>();

    @Override protected int getContentViewId() {return R.layout.mine_fragment_layout;}

    @Override
    public void onClick(View view) {
    }
    
    @Override
    protected void init(){ 
        super.init(); 
        // The host is cast to IndexActivity, so attaching this fragment to any other activity
        // throws ClassCastException; later code reads its homeFragment.mineBeanList and calls
        // clickAdvert and setMineTabRedCircleVisible.
        indexActivity = (IndexActivity) getActivity();
        mineFragmentPresenter = new MineFragmentPresenter(getContext(), this);
    }
    
    @Override
    protected void initView(View rootView){
        // Layout is adjusted first, then the version label, user info and the three presenter
        // requests (ads, message count, red packets and coupons) follow; the presenter answers
        // through the setters below.
        initTopLayout();
        
        //设置版本号
        String appVersion = VersionUtils.getInstance().getAppVersion(getActivity().getApplicationContext());
        versionTxt.setText("V" + appVersion);
        
        //设置用户信息
        setUserInfo(AllStatics.userInfo);

        //获取所有推荐广告
        mineFragmentPresenter.getAllRecommendAdvert(indexActivity.homeFragment.mineBeanList);
        //获取资讯数量
        mineFragmentPresenter.getInformationNum();
        //获取平台红包和优惠券
        mineFragmentPresenter.getRedpackAndCoupon();
    }

    
    //设置顶部布局
    private void initTopLayout() {
        //设置顶部图标区域的上边距，下移状态栏的高度再加10dp
        ConstraintLayout.LayoutParams topLayoutLinearLayoutParam = 
                (ConstraintLayout.LayoutParams) topIconsSection.getLayoutParams();
        // Pushes the top icon row below the status bar: margin = status bar height + 10dp in
        // pixels, e.g. a 63px status bar plus 30px for 10dp on a density-3 screen gives 93px.
        topLayoutLinearLayoutParam.topMargin = DeviceUtils.getInstance().getStatusBarHeight(getContext()) +
                DensityUtil.getInstance().dip2px(getContext(),10);
        topIconsSection.setLayoutParams(topLayoutLinearLayoutParam);
    }

    @Override
    protected void initEvents(){}

    @Override
    public void onResume() {
        super.onResume();

        // Clearing the shared tap guard here re-enables every shortcut and ad click once the user
        // returns from the screen a tap opened.
        AllStatics.isClick = false;
        // Refresh runs only when hasNotExecuted(HookPosition.InitView) allows it and the tab is
        // visible; it repeats the initView loads and also restarts any GIF ads already shown.
        if (hasNotExecuted(HookPosition.InitView) && !isHidden()) {
            startGifAnimation();

            //设置用户信息
            setUserInfo(AllStatics.userInfo);
            //获取所有推荐广告
            mineFragmentPresenter.getAllRecommendAdvert(indexActivity.homeFragment.mineBeanList);
            //获取资讯数量
            mineFragmentPresenter.getInformationNum();
            //获取平台红包和优惠券
            mineFragmentPresenter.getRedpackAndCoupon();
        }
    }

    @Override
    public void setNotificationIconStatus(boolean isShow) {
        //设置消息按钮右上角的红点，是否显示
        if(topIconsSection != null)
            topIconsSection.findViewById(R.id.notification_red_point).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    //设置用户信息
    @Override public void setUserInfo(UserInfo userInfo) {
        // Views are null before binding or after the view is gone; the red-dot update below still
        // runs in that case because it checks its own view.
        if (userInfoSection != null) {
            ImageView avatarImageView = userInfoSection.findViewById(R.id.avatar);
            TextView phone_number_txt = userInfoSection.findViewById(R.id.phone_number);
            TextView nick_name_txt = userInfoSection.findViewById(R.id.nick_name);
            TextView login_registerTxt = userInfoSection.findViewById(R.id.login_register);

            // Both the global login flag and a non-null UserInfo are needed; otherwise the guest
            // state is shown, with the default avatar and the login/register prompt.
            if(AllStatics.isLogin && userInfo != null) {
                login_registerTxt.setVisibility(View.GONE);

                //设置用户头像
                if(!TextUtils.isEmpty(userInfo.getAvatar())){
                    // AllStatics.isUploadUserIcon is passed to the avatar loader and then reset,
                    // so it affects only the first load after it is set.
                    PicassoUtils.getInstance().circleAvatar(getContext().getApplicationContext(),
                            userInfo.getAvatar(), avatarImageView, AllStatics.isUploadUserIcon);
                    AllStatics.isUploadUserIcon = false;
                }else{
                    PicassoUtils.getInstance().setDefaultAvatar(getContext().getApplicationContext(), null, avatarImageView);
                }

                //设置用户手机
                phone_number_txt.setVisibility(View.VISIBLE);
                phone_number_txt.setText(StringUtils.getInstance().mobilePhone(userInfo.getMobile()));

                //设置用户名称
                nick_name_txt.setVisibility(View.VISIBLE);
                String nickName = userInfo.getNickName();
                // Falls back to the "nickname not set" text when the nickname is null, empty or
                // equal to the phone number ignoring case, e.g. a nickname equal to the mobile
                // string is treated as unset.
                if (nickName == null || nickName.isEmpty() || nickName.equalsIgnoreCase(userInfo.getMobile())) {
                    nick_name_txt.setText(getString(R.string.nickname_not_set));
                } else {
                    nick_name_txt.setText(userInfo.getNickName());
                }
            }else{
                // Guest state hides both the phone and nickname rows so no previous user's data
                // stays on screen.
                avatarImageView.setImageResource(R.mipmap.default_avatar_1);
                login_registerTxt.setVisibility(View.VISIBLE);

                phone_number_txt.setVisibility(View.GONE);
                nick_name_txt.setVisibility(View.GONE);
            }
        }
        // Called on every user-info update so the red dot tracks login and binding changes.
        setUserInfoRedCircle();
    }

    //设置用户信息的红点（微信和QQ都未绑定时显示）
    public void setUserInfoRedCircle() {
        // The "isClickSetting" preference is written true by clickUserLayout, so after the first
        // visit to the personal center the dot stays hidden.
        boolean isClickSetting = new SharedPreferencesUtils(getActivity(), AllStatics.LOCALUSERINFO)
                .getBoolean("isClickSetting");
        //若没有微信/QQ绑定，且未点击过个人中心，则显示红点
        if(AllStatics.isLogin && AllStatics.userInfo != null
                && !AllStatics.userInfo.isBindWeChat() && !AllStatics.userInfo.isBindQQ()
                && redCircleView != null && !isClickSetting) {
            // Shown only when logged in, UserInfo is present, neither WeChat nor QQ is bound, the
            // view exists and the personal center has not been opened yet.
            redCircleView.setVisibility(View.VISIBLE);
        }else{
            if(redCircleView != null)
                redCircleView.setVisibility(View.GONE);
        }
    }

    //设置平台红包
    @SuppressLint("SetTextI18n")
    @Override
    public void setRedPacket(float platformRedPackets) {
        try {
            if(redpacketView != null) {
                TextView redpacketValueTxt = redpacketView.findViewById(R.id.redpacket_value);
                ImageView arrowBtn = redpacketView.findViewById(R.id.redpacket_arrow);
    
                // Up to two decimals with HALF_UP, and grouping follows the default locale, e.g.
                // 0.125f shows as "0.13" and 3.5f as "3.5" (trailing zeros are not added).
                NumberFormat nf = NumberFormat.getNumberInstance();
                nf.setMaximumFractionDigits(2);
                nf.setRoundingMode(RoundingMode.HALF_UP);
                // Guests see "***" instead of the amount and no arrow, whatever value the
                // presenter passed.
                redpacketValueTxt.setText(AllStatics.isLogin ? nf.format(platformRedPackets) : "***");
    
                arrowBtn.setVisibility(AllStatics.isLogin ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            // Any exception while formatting or updating views is logged with its message and the
            // section keeps its previous content.
            LogUtils.getInstance().e("UI", "设置平台红包金额失败，error:" + e.getMessage());
        }
    }

    //设置优惠券
    @SuppressLint("SetTextI18n")
    @Override
    public void setCoupon(int couponCount) {
        if(couponView != null) {
            TextView couponValueTxt = couponView.findViewById(R.id.coupon_value);
            ImageView arrowBtn = couponView.findViewById(R.id.coupon_arrow);
    
            // Same masking as the red-packet section: the count is shown as plain digits only when
            // logged in.
            couponValueTxt.setText(AllStatics.isLogin ? couponCount +"" : "***");
            arrowBtn.setVisibility(AllStatics.isLogin ? View.VISIBLE : View.GONE);
        }
    }

    //设置专题调研广告
    @Override
    public void setTopicResearchView(RecommendAdvert recommendAdvert) {
        // The last argument is the error image Glide shows when the load fails; each slot chooses
        // its own.
        setAdView(topicResearchView, recommendAdvert, R.mipmap.place_holder_mine_2);
    }

    //设置常见问题广告
    @Override
    public void setCommonIssueView(RecommendAdvert recommendAdvert) {
        setAdView(commonIssueView, recommendAdvert, R.mipmap.place_holder_mine_1);
    }

    //设置福利专区广告
    @Override
    public void setWelfareAreaView(RecommendAdvert recommendAdvert) {
        setAdView(welfareAreaView, recommendAdvert, R.mipmap.place_holder_mine_1);
    }

    //特色广告，标题、图片、跳转地址都有时才显示
    @Override
    public void setFeatureAdsView(RecommendAdvert recommendAdvert) {
        // The feature ad slot is the only one that also needs a title and a landing URL before it
        // is shown.
        if(feature_ads != null) {
            TextView titleView = feature_ads.findViewById(R.id.feature_ads_title);
            
            //若标头、图片、跳转地址其中有一样空，则不显示该广告
            if(TextUtils.isEmpty(recommendAdvert.getRecommendation()) ||
                    TextUtils.isEmpty(recommendAdvert.getImageURL()) ||
                    TextUtils.isEmpty(recommendAdvert.getLandingURL())) {
                // Hiding the title and icon leaves the feature_ads container itself visible; any
                // earlier image on the icon is not cleared here.
                titleView.setVisibility(View.GONE);
                featureAdsIcon.setVisibility(View.GONE);
            }else{
                titleView.setVisibility(View.VISIBLE);
                featureAdsIcon.setVisibility(View.VISIBLE);
    
                // -1 means no error image, because loadImageWithGlide sets one only for values
                // above 0.
                setAdView(featureAdsIcon, recommendAdvert, -1);
                
                //标题最多显示4个字
                String title = recommendAdvert.getRecommendation();
                if (title != null) {
                    // Keeps the first four chars, e.g. a six-character title is cut to its first
                    // four; shorter titles pass unchanged.
                    if (title.length() > 4)
                        title = title.substring(0, 4);
                } else title = "";
                titleView.setText(title);
            }
        }
    }

    //设置广告信息（一个广告可能有动图版本，也可能只有图片版本）
    private void setAdView(GifImageView adView, RecommendAdvert recommendAdvert, int errorPlaceHolder) {
        //若有图片地址，则有广告
        if (!TextUtils.isEmpty(recommendAdvert.getImageURL())) {
            //设置GIF图片
            try {
                // Loading and wiring the click are in one try block, so if loading throws, the
                // click listener is not set for this advert.
                loadImageWithGlide(recommendAdvert, adView, errorPlaceHolder);

                //点击广告
                adView.setOnClickListener(view -> {
                    // The ad click respects the shared isClick guard but does not set it;
                    // clickAdvert on the host handles the advert.
                    if(!AllStatics.isClick)
                        indexActivity.clickAdvert(recommendAdvert);
                });
            } catch (Exception e) {
                LogUtils.getInstance().e("UI", "设置广告信息失败，ad:" + recommendAdvert.getAdId()
                        + "，error:" + e.getMessage());
            }
        } else {
            // An advert with no image URL empties the slot and removes its click listener, so a
            // slot that showed an earlier ad no longer displays or opens it.
            adView.setImageDrawable(null);
            adView.setOnClickListener(null);
        }
    }

    //记录每个广告位当前的加载目标，并清除该广告位上一次的加载
    private CustomTarget<Drawable> rememberTarget(GifImageView view, CustomTarget<Drawable> target) {
        // HashMap.put returns the target this slot held before, or null on its first load.
        CustomTarget<Drawable> previous = adTargets.put(view, target);
        // Clearing the old target cancels its request, so a slow earlier load can't replace the
        // newer ad; Glide then calls that target's onLoadCleared.
        if (previous != null)
            Glide.with(getContext()).clear(previous);
        return target;
    }
    

    /**
     * 根据获取到的推荐广告信息，获取图片资源，然后设置展示。若是GIF图，设置无限循环并开始播放，之后可在onResume和页面切换时控制播放或暂停
     * @param recommendAdvert 推荐广告信息
     * @param targetView 加载的目标
     * @param errorPlaceHolder 加载失败时的占位图，不大于0时不设置
     */
    private void loadImageWithGlide(RecommendAdvert recommendAdvert, GifImageView targetView, int errorPlaceHolder) {
        // Options are built per call: center crop, high priority and automatic disk caching, then
        // a round-corner transform with radius 6.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop() //等比缩放撑满控件，多余部分裁掉，居中显示
                .priority(Priority.HIGH)  //加载优先级
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC); //缓存策略，AUTOMATIC为自动适配的缓存策略

        // Only positive resource ids are used as the error drawable; 0 or -1 leave the error image
        // unset.
        if(errorPlaceHolder > 0) {
            requestOptions
                    .error(errorPlaceHolder);  //加载失败时的占位图
        }

        //设置圆角
        requestOptions.transform(new GlideRoundTransform(6));

        // The target passed to into() is built and registered by rememberTarget before the request
        // starts, so the previous request for the same view is cleared first.
        Glide.with(getContext())
                .load(recommendAdvert.getImageURL())
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        //若是GIF图
                        if(resource instanceof GifDrawable){
                            // Animated results loop forever and start at once; returning false
                            // still lets Glide deliver the drawable to the custom target below.
                            GifDrawable gifDrawable = (GifDrawable) resource;
                            gifDrawable.setLoopCount(GifDrawable.LOOP_FOREVER);
                            gifDrawable.start();
                        }
                        // Returning false in both callbacks keeps Glide's normal delivery to the
                        // target, including the error drawable on failure.
                        return false;
                    }
                })
                .into(rememberTarget(targetView, new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Called when Glide clears this target, such as when rememberTarget
                        // replaces it; the view shows the given placeholder, which may be null.
                        targetView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The exposure event is reported only once an image reaches the view, so
                        // failed loads are not counted.
                        targetView.setImageDrawable(resource);

                        //设置曝光统计
                        DataReportUtils.getInstance().onExposureCallEvent(recommendAdvert);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure the view gets the error drawable, which is null when no error
                        // image was set.
                        super.onLoadFailed(errorDrawable);
                        //设置失败占位图
                        targetView.setImageDrawable(errorDrawable);
                    }
                }));
    }


    //隐藏（或slide切换）
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    
        // With a null host the else branch runs, but stopGifAnimation returns at once in that
        // case.
        if(!hidden && indexActivity != null) {
            // Hides the floating image button while this tab is shown, if one exists in the host.
            if(RedPacketDialogUtils.getInstance().isFloatImageButtonExistIn(indexActivity)) {
                FloatImageViewUtils.getInstance().hideFloatImageButton();
            }
    
            // Refresh only when the InitView and OnResume hooks have not already handled it, as
            // reported by hasNotExecuted; it then repeats the initView loads and restarts GIFs.
            if(hasNotExecuted(HookPosition.InitView, HookPosition.OnResume))
            {
                startGifAnimation(); //页面可见时，开始动画
    
                //设置用户信息
                setUserInfo(AllStatics.userInfo);
                //获取所有推荐广告
                mineFragmentPresenter.getAllRecommendAdvert(indexActivity.homeFragment.mineBeanList);
                //获取资讯数量
                mineFragmentPresenter.getInformationNum();
                //获取平台红包和优惠券
                mineFragmentPresenter.getRedpackAndCoupon();
            }
        }else{
            // Any GIF ad is stopped while the tab is hidden, so it does not keep animating off
            // screen.
            stopGifAnimation(); //页面不可见时，停止动画
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // GIFs also stop when the fragment stops; onResume or showing the tab starts them again.
        stopGifAnimation(); //页面停止时，停止动画
    }

    //开始GIF播放
    private void startGifAnimation() {
        // Skipped when there is no host or it is finishing, so no drawables are touched during
        // teardown.
        if (indexActivity == null || indexActivity.isFinishing()) return;
        
        // Covers all four ad slots; views not yet bound are null and skipped.
        List<GifImageView> ads = Arrays.asList(topicResearchView, commonIssueView, welfareAreaView, featureAdsIcon);
        for (GifImageView adView : ads) {
            if (adView != null) {
                Drawable drawable = adView.getDrawable();
                // Only Glide GifDrawable instances are started, so static images and empty slots
                // are ignored.
                if (drawable instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) drawable;
                    gifDrawable.start();
                }
            }
        }
    }

    //停止GIF播放
    private void stopGifAnimation() {
        if (indexActivity == null || indexActivity.isFinishing()) return;

        List<GifImageView> ads = Arrays.asList(topicResearchView, commonIssueView, welfareAreaView, featureAdsIcon);
        for (GifImageView adView : ads) {
            if (adView != null) {
                Drawable drawable = adView.getDrawable();
                if (drawable instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) drawable;
                    gifDrawable.stop();
                }
            }
        }
    }

    /**
     * Each shortcut logs a click event, then acts only if isClick is false and sets it true, which
     * blocks taps until onResume clears it.
     */
    @OnClick({R.id.user_info_section,
            R.id.redpacket_section,
            R.id.setting_icon_btn,
            R.id.feature_service,
            R.id.feature_ticket,
            R.id.notification_icon_btn,
            R.id.conpun_section,
            R.id.feature_code
    })
    public void onViewClicked(View view) {
        // Most entries send guests to ThirdLoginActivity instead of the target screen.
        switch (view.getId()) {
            case R.id.user_info_section:
                UjingLogUtils.getInstance().trackEvent("点击我的-个人中心", "isLogin", AllStatics.isLogin);
                if(!AllStatics.isClick) {
                    AllStatics.isClick = true;
                    clickUserLayout();
                }
                break;
            case R.id.redpacket_section:
                UjingLogUtils.getInstance().trackEvent("点击我的-平台红包", "isLogin", AllStatics.isLogin);

                //若不是登录状态则跳转到登录页面
                if(!AllStatics.isClick) {
                    AllStatics.isClick = true;
                    if (AllStatics.isLogin) {
                        // The red-packet page is described by storing a NotifyConfig in AllStatics
                        // before getNotifyConfig runs with "BA", so the config must be set first.
                        AllStatics.notifyConfig = new NotifyConfig("washer/redbaglist.js?from=my", null, null);
                        NotifyConfigUtils.getInstance().getNotifyConfig(getContext(), "BA", indexActivity);
                    } else
                        Pop(ThirdLoginActivity.class);
                }
                break;
            case R.id.setting_icon_btn:
                UjingLogUtils.getInstance().trackEvent("点击我的-设置", "isLogin", AllStatics.isLogin);
                if(!AllStatics.isClick){
                    AllStatics.isClick = true;
                    Pop(SettingActivity.class);
                }
                break;
            case R.id.conpun_section:
                UjingLogUtils.getInstance().trackEvent("点击我的-商家优惠券", "isLogin", AllStatics.isLogin);
                //若不是登录状态则跳转到登录页面
                if(!AllStatics.isClick) {
                    AllStatics.isClick = true;
                    if (AllStatics.isLogin) {
                        AllStatics.notifyConfig = new NotifyConfig("washer/coupon.js", null,null);
                        NotifyConfigUtils.getInstance().getNotifyConfig(getActivity(), "BA", indexActivity);
                    } else
                        Pop(ThirdLoginActivity.class);
                }
                break;
            case R.id.feature_service:
                UjingLogUtils.getInstance().trackEvent("点击我的-客服中心", "isLogin", AllStatics.isLogin);
                if(!AllStatics.isClick){
                    AllStatics.isClick = true;

                    // Tags and values are paired by index: url, title, and "false" for the share
                    // button.
                    String[] extraTags = new String[]{"url", "title", "isShareBtn"};
                    String[] extraContents = new String[]{"https://laundry.example/static/serviceCenter/index.html#/", getString(R.string.customer_center), "false"};
                    Pop(WebViewActivity.class, extraTags, extraContents);
                }
                break;
            case R.id.feature_ticket:
                UjingLogUtils.getInstance().trackEvent("点击我的-店铺小票", "isLogin", AllStatics.isLogin);
                if(!AllStatics.isClick){
                    AllStatics.isClick = true;

                    //若不是登录状态则跳转到登录页面
                    if(AllStatics.isLogin) {
                        Pop(StoreTicketActivity.class);
                    } else
                        Pop(ThirdLoginActivity.class);
                }
                break;
            case R.id.feature_code:
                UjingLogUtils.getInstance().trackEvent("点击我的-兑换码", "isLogin", AllStatics.isLogin);
                if(!AllStatics.isClick) {
                    AllStatics.isClick = true;

                    //若不是登录状态则跳转到登录页面
                    if (AllStatics.isLogin)
                        Pop(ExchangeRedPacketActivity.class);
                    else
                        Pop(ThirdLoginActivity.class);
                }
                break;
            case R.id.notification_icon_btn:
                UjingLogUtils.getInstance().trackEvent("点击我的-消息");
                if(!AllStatics.isClick){
                    AllStatics.isClick = true;
                    if(AllStatics.isLogin) {
                        Pop(InformationActivity.class);
                        //更新资讯已读未读
                        mineFragmentPresenter.informationReadAll();
                        // The red point is hidden right away while the presenter marks all
                        // messages read.
                        setNotificationIconStatus(false);
                    } else Pop(ThirdLoginActivity.class);

                    // The message analytics event is sent for guests and logged-in users alike.
                    UmengUtils.getInstance().sendUmeng(getActivity(), "ZA_message");
                }
                break;
        }
    }
    
    //点击用户信息部分
    private void clickUserLayout() {
        //跳转到个人中心
        if (AllStatics.isLogin) {
            // Opening the personal center records the "isClickSetting" flag and hides both the
            // tab's and this page's red dot, matching setUserInfoRedCircle.
            Pop(PersonalCenterActivity.class);

            //记录已点击过，并去除红点
            new SharedPreferencesUtils(getContext(), AllStatics.LOCALUSERINFO)
                    .putBoolean("isClickSetting", true);
            // The host also removes the red dot on the "mine" tab itself.
            indexActivity.setMineTabRedCircleVisible(false);
            if(redCircleView != null)
                redCircleView.setVisibility(View.GONE);
        } else
            Pop(ThirdLoginActivity.class);
    }

}
