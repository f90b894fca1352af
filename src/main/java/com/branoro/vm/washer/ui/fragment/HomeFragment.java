/*
 * Runs the app's home screen: the service-entry grid, the top arc carousel, the inner banner, the
 * notice strip, the promotion grid, the recommendation list and the first-time home dialogs.
 * Lifecycle callbacks (onResume, onHiddenChanged, onRefresh) call refreshAdvert. When first-time
 * adverts are due, refreshAdvert polls AllStatics.homeBeanList and hands it to advertRequest.
 * advertRequest matches each placement by position and placement type and asks
 * HomeFragmentPresenter for that advert, and the results come back through the
 * HomeFragmentInterface Suc and Fail callbacks, which fill views or report a dialog type as
 * skipped to HomeDialogQueue. Shared state lives in AllStatics (isLogin, userInfo, the isClick tap
 * guard, login_just_now, logout_just_now), and the host must be IndexActivity, whose advert,
 * dialog and scan methods are called throughout.
 */
package com.branoro.vm.washer.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_dialog_library.PlugAdvertDialog;
import com.branoro.uclean_dialog_library.entity.BottomBootstrapData;
import com.branoro.uclean_dialog_library.entity.CouponDataInfo;
import com.branoro.uclean_dialog_library.entity.DialogRedPacketInfo;
import com.branoro.uclean_dialog_library.entity.HomeDialogQueue;
import com.branoro.uclean_dialog_library.entity.HomeDialogType;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_permission_library.PermissionUtils;
import com.branoro.uclean_permission_library.PermissionUtilsV2;
import com.branoro.uclean_utils_library.adapter.BaseRecyclerAdapter;
import com.branoro.uclean_utils_library.adapter.BaseRecyclerHolder;
import com.branoro.uclean_utils_library.entity.HomeAdvertInfo;
import com.branoro.uclean_utils_library.entity.RecommendAdvert;
import com.branoro.uclean_utils_library.utils.DensityUtil;
import com.branoro.uclean_utils_library.utils.FloatImageViewUtils;
import com.branoro.uclean_utils_library.utils.SplashAdWrapper;
import com.branoro.uclean_utils_library.utils.UmengUtils;
import com.branoro.uclean_weex_library.adapter.WeexActivityTag;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseFragment;
import com.branoro.vm.washer.base.BaseWeexFragment;
import com.branoro.vm.washer.contants.HomeAdvert;
import com.branoro.vm.washer.entity.ApplicationInfo;
import com.branoro.vm.washer.entity.GoldenAdvert;
import com.branoro.vm.washer.entity.MineAdvertInfo;
import com.branoro.vm.washer.entity.NotifyConfig;
import com.branoro.vm.washer.entity.OrderAdvertInfo;
import com.branoro.vm.washer.entity.WeexVersionConfig;
import com.branoro.vm.washer.receiver.NetReceiver;
import com.branoro.vm.washer.ui.activity.IndexActivity;
import com.branoro.vm.washer.ui.activity.InformationActivity;
import com.branoro.vm.washer.ui.activity.NearbyDeviceActivity;
import com.branoro.vm.washer.ui.activity.ThirdLoginActivity;
import com.branoro.vm.washer.ui.module.WeexViewModule;
import com.branoro.vm.washer.ui.presenter.HomeFragmentPresenter;
import com.branoro.vm.washer.ui.ui_interface.HomeFragmentInterface;
import com.branoro.vm.washer.utils.BottomBootstrapDialogUtils;
import com.branoro.vm.washer.utils.DataReportUtils;
import com.branoro.vm.washer.utils.MyImageLoader;
import com.branoro.vm.washer.utils.NotifyConfigUtils;
import com.branoro.vm.washer.utils.PermissionAuthUtil;
import com.branoro.vm.washer.utils.PlugAdvertDialogUtils;
import com.branoro.vm.washer.utils.RedPacketDialogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 首页 <p>
 */
public class HomeFragment extends BaseFragment implements HomeFragmentInterface, OnRefreshListener, MyImageLoader.CacheInfoLoadInterface {
    /**
     * Adapter for the five-column service-entry grid; a new one is built on every
     * initApplicationAdapter call.
     */
    private BaseRecyclerAdapter<ApplicationInfo> applicationAdapter;
    /**
     * Promotion-grid adapter, replaced each time getGoldenAdvertSuc delivers a list.
     */
    private BaseRecyclerAdapter<GoldenAdvert.DataBean> advertisementAdapter;
    /**
     * Recommendation-grid adapter: first built with three placeholder rows by initWelfareInfo,
     * then replaced by real advert data or by the placement's fallback parameters.
     */
    private BaseRecyclerAdapter<RecommendAdvert> recommendAdapter;
    /**
     * Created lazily by init or refreshAdvert; every advert, count and read-all request goes
     * through it, and answers come back through this fragment's interface callbacks.
     */
    public HomeFragmentPresenter homeFragmentPresenter;
    /**
     * Current service subject, copied from AllStatics.userInfo by initInfo and reset to 0 by
     * refreshAdvert when logged out.
     */
    private int ServiceSubjectId;
    /**
     * Subject for which adverts were last requested; refreshAdvert re-requests only when
     * ServiceSubjectId differs from it. Example: logging in under subject 5 sets both to 5;
     * logging out makes ServiceSubjectId 0 but this stays 5, so logging back in under 5 does not
     * trigger this check, and the request then comes from isFirstRequestAdvert, which onResume
     * sets again after a logout.
     */
    private int tempServiceSubjectId;
    /**
     * Holds only the most recently built grid manager; initGridLayoutManager overwrites it for
     * each RecyclerView it sets up.
     */
    private GridLayoutManager manager;
    private PlugAdvertDialog plugAdvertDialog;
    private IndexActivity indexActivity;
    /**
     * Written by advertRequest from its arguments and exposed as public fields; this class itself
     * only writes them.
     */
    public List<OrderAdvertInfo.OrderBean> orderBeanList;
    public List<MineAdvertInfo.MineBean> mineBeanList;
    /**
     * Last notice delivered by getNoticeInfoSuc; the notice_tv2 click acts only when it is
     * non-null.
     */
    private RecommendAdvert noticeInfo;
    /**
     * Child fragment showing orders; addWeexFragment adds it at most once because of its null
     * check.
     */
    private WeexFragment weexFragment;
    private final String TAG = "HomeFragment";
    /**
     * Gates the one-off home adverts: the plug and red-packet requests and refreshAdvert's polling
     * run only while it is true. onCreate clears it when BottomBootstrapData.waitingCallback is
     * set, each logged-in advertRequest clears it, and onResume sets it again after a logout.
     */
    private boolean isFirstRequestAdvert = true;//是否首次请求广告

    //----------------banner广告数据-------------
    private HomeAdvertInfo.HomeBean bannerBean;//banner广告
    /**
     * Kept so later callbacks can fall back to it: getWelfareInfoSuc and getWelfareInfoFail read
     * its placement parameters when the request returns too little or fails.
     */
    private HomeAdvertInfo.HomeBean welfareBean;//推荐流
    private HomeAdvertInfo.HomeBean noticeBean;//公告

    //----------------首页四大广告数据------------
    public HomeAdvertInfo.HomeBean insertAdvertBean;//插屏广告
    /**
     * Public placement beans set in advertRequest; each keeps the last bean that matched its
     * position and placement type.
     */
    public HomeAdvertInfo.HomeBean dialogRepacketBean;//红包广告
    public HomeAdvertInfo.HomeBean bottomBootstrapBean;//底部引导广告
    public HomeAdvertInfo.HomeBean navigatorIconBean;//导航条广告

    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.location_icon)
    ImageView locationIcon;
    //----消息--------
    @BindView(R.id.information_num)
    public TextView informationNum;
    //----公告------
    @BindView(R.id.notice_layout)
    RelativeLayout noticeLayout;
    @BindView(R.id.notice_tv)
    TextView noticeTv;
    @BindView(R.id.notice_tv2)
    TextView noticeTv2;
    //-----banner------
    @BindView(R.id.index_top_banner_layout)
    ConstraintLayout indexTopBannerLayout;
    @BindView(R.id.banner_Layout)
    RelativeLayout bannerLayout;
    @BindView(R.id.rl_banner_layout)
    RelativeLayout rlBannerLayout;
    @BindView(R.id.banner_close_img1)
    ImageView bannerCloseImg1;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.application_recyclerview)
    RecyclerView applicationRecyclerview;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    //----Weex加载的Fragment-----
    @BindView(R.id.weex_layout)
    FrameLayout weexLayout;

    //-----顶部圆弧banner-----
    @BindView(R.id.top_banner)
    Banner topBanner;
    /**
     * Update badges captured while binding grid positions 0 to 4; each field holds the view last
     * bound at its position, and a visible badge blocks clicks on that entry.
     */
    public TextView washerUpdateBg, waterUpdateBg, showerUpdateBg, airconditionerUpdateBg, windUpdateBg;
    @BindView(R.id.red_paper_tv)
    public TextView redPaperTv;
    @BindView(R.id.ticket_tv)
    public TextView ticketTv;

    //-----活动中心-----
    @BindView(R.id.advertisement_recyclerview)
    RecyclerView advertisementRecyclerview;
    //-----站内信-----
    @BindView(R.id.welfare_recyclerview)
    RecyclerView welfareRecyclerview;
    @BindView(R.id.welfare_center_layout)
    LinearLayout welfareCenterLayout;
    @BindView(R.id.welfare_center_tv)
    TextView welfareCetnerTv;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a bottom-bootstrap callback is still pending at creation, this instance does not
        // request the first-time dialogs or start the polling in refreshAdvert.
        if (BottomBootstrapData.waitingCallback) {
            isFirstRequestAdvert = false;
        }
    }

    @Override
    protected void init() {
        super.init();
        // The host is cast without a check, so it must be an IndexActivity or a ClassCastException
        // follows; nearly every advert click and dialog goes through this reference.
        indexActivity = (IndexActivity) getActivity();
        // An existing presenter is kept if init runs again; initView needs it, so init has to have
        // run first.
        if (homeFragmentPresenter == null) {
            homeFragmentPresenter = new HomeFragmentPresenter(getContext(), this);
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initView(View view) {
        // Only pull-to-refresh is enabled. The three inner RecyclerViews have nested scrolling
        // turned off so the refresh layout scrolls the whole page as one.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableNestedScroll(true);//启用嵌套滚动
        applicationRecyclerview.setNestedScrollingEnabled(false);
        advertisementRecyclerview.setNestedScrollingEnabled(false);
        welfareRecyclerview.setNestedScrollingEnabled(false);

        initBannerRadius();

        homeFragmentPresenter.initApplicationRecyclerView();
        //定位，距离顶部View的间距
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) locationIcon.getLayoutParams();
        // Pushes the location icon below the status bar: status-bar height plus dip2px(17).
        // Example: a status bar of 72 and a dip2px result of 51 give a top margin of 123.
        layoutParams.topMargin = DeviceUtils.getInstance().getStatusBarHeight(getContext()) + DensityUtil.getInstance().dip2px(getContext(), 17f);
        locationIcon.setLayoutParams(layoutParams);

        // mainBannerBean is still null at this point, so the default URL is empty and only the
        // placeholder drawable shows until advertRequest sets the bean and calls this again.
        initArcBannerDefault();

        // The recommendation section starts with three 加载中 placeholder rows before any data
        // arrives.
        initWelfareInfo();
        // Message and coupon counts and the stored floating image view are loaded only for a
        // logged-in user; logged-out users keep the default labels.
        if (AllStatics.isLogin) {
            homeFragmentPresenter.getInformationNum();//消息个数
            homeFragmentPresenter.getRedPaperAndTicketNum();//红包数量、优惠券数量
            JSONObject floatImageViewStore = BottomBootstrapDialogUtils.getInstance().getFloatImageViewStore(indexActivity);
            if (null != floatImageViewStore) {
                BottomBootstrapDialogUtils.getInstance().showFloatImageView(indexActivity,floatImageViewStore);
            }
        }
    }

    /**
     * Rounds the inner banner with a 30-pixel corner radius and clips its content to that outline;
     * below Lollipop the banner stays square.
     */
    private void initBannerRadius() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            banner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30);
                }
            });
            banner.setClipToOutline(true);
        }
    }

    private void initInfo() {
        // Does nothing when userInfo is null, leaving ServiceSubjectId and the location views as
        // they were. An empty college hides the icon with INVISIBLE, which keeps its space so the
        // row does not shift; the view null checks let this run before views are bound.
        if (null != AllStatics.userInfo) {
            if (TextUtils.isEmpty(AllStatics.userInfo.getCollege())) {
                if (null != locationIcon) {
                    locationIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                if (null != locationIcon) {
                    locationIcon.setVisibility(View.VISIBLE);
                }
            }
            ServiceSubjectId = AllStatics.userInfo.getServiceSubjectId();
            if (null != locationTv) {
                locationTv.setText(AllStatics.userInfo.getCollege());
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initEvents() {
        // Pull-to-refresh is handled by this fragment's own onRefresh.
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.home_fragment_layout;
    }

    @Override
    public void initApplicationAdapter(final List<ApplicationInfo> applicationInfoList) {
        // Binding paints the background, fills icon and name from each ApplicationInfo, and stores
        // the update badge of positions 0 to 4 in the public badge fields.
        applicationAdapter = new BaseRecyclerAdapter<ApplicationInfo>(getContext(), applicationInfoList, R.layout.application_item_layout) {
            @Override
            public void convert(BaseRecyclerHolder holder, List<ApplicationInfo> list, int position, boolean isScrolling) {
                holder.itemView.setBackgroundColor(HomeFragment.this.getContext().getResources().getColor(R.color.home_background_color));
                ImageView icon = holder.getView(R.id.icon);
                icon.setImageResource(list.get(position).getIcon());
                holder.setText(R.id.name, list.get(position).getName());

                if (position == 0) {
                    washerUpdateBg = holder.getView(R.id.update_bg);
                } else if (position == 1) {
                    waterUpdateBg = holder.getView(R.id.update_bg);
                } else if (position == 2) {
                    showerUpdateBg = holder.getView(R.id.update_bg);
                } else if (position == 3) {
                    airconditionerUpdateBg = holder.getView(R.id.update_bg);
                } else if (position == 4) {
                    windUpdateBg = holder.getView(R.id.update_bg);
                }
            }
        };
        applicationAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // A click goes through only when the global isClick guard is clear and this
                // entry's update badge is GONE; the guard is set at once so a quick second tap
                // cannot open a second page.
                TextView updateTv = view.findViewById(R.id.update_bg);
                if (AllStatics.isClick == false && updateTv.getVisibility() == View.GONE) {
                    AllStatics.isClick = true;
                    // A netType of 0 is treated as no connection: the guard and isMainOpenWeex are
                    // reset and a message is shown. A logged-out user is handed to Pop with
                    // ThirdLoginActivity instead.
                    if (NetReceiver.netType != 0) {
                        if (AllStatics.isLogin) {
                            AllStatics.isMainOpenWeex = true;
                            String url = applicationInfoList.get(position).getUrl();
                            // AllStatics.notifyConfig is set from the entry URL before
                            // getNotifyConfig runs. The substring tests run in order and the first
                            // match wins; each branch passes its own two-letter code to
                            // getNotifyConfig.
                            AllStatics.notifyConfig = new NotifyConfig(url, null, null);
                            if (url.contains("washer")) {
                                //友盟
                                UmengUtils.getInstance().sendUmeng(getActivity(), "ZA_washer");
                                //UJing
                                UjingLogUtils.getInstance().trackEvent("点击首页-洗烘");
                                NotifyConfigUtils.getInstance().getNotifyConfig(getActivity(), "BA", indexActivity);
                            } else if (url.contains("water")) {
                                //友盟
                                UmengUtils.getInstance().sendUmeng(getActivity(), "ZA_water");
                                //UJing
                                UjingLogUtils.getInstance().trackEvent("点击首页-饮用水");
                                NotifyConfigUtils.getInstance().getNotifyConfig(getActivity(), "CA", indexActivity);
                            } else if (url.contains("shower")) {
                                //友盟
                                UmengUtils.getInstance().sendUmeng(getActivity(), "ZA_shower");
                                //UJing
                                UjingLogUtils.getInstance().trackEvent("点击首页-淋浴");
                                NotifyConfigUtils.getInstance().getNotifyConfig(getActivity(), "DA", indexActivity);
                            } else if (url.contains("airconditioner")) {
                                //友盟
                                UmengUtils.getInstance().sendUmeng(getActivity(), "ZA_air_conditioner");
                                //UJing
                                UjingLogUtils.getInstance().trackEvent("点击首页-空调");
                                NotifyConfigUtils.getInstance().getNotifyConfig(getActivity(), "EA", indexActivity);
                            } else if (url.contains("hairdryer")) {
                                //友盟
                                UmengUtils.getInstance().sendUmeng(getActivity(), "ZA_hair_dryer");
                                //UJing
                                UjingLogUtils.getInstance().trackEvent("点击首页-吹风");
                                NotifyConfigUtils.getInstance().getNotifyConfig(getActivity(), "FA", indexActivity);
                            }
                        } else {
                            Pop(ThirdLoginActivity.class);
                        }
                    } else {
                        AllStatics.isClick = false;//要把这里设置为false，否则下次就不能点击了
                        AllStatics.isMainOpenWeex = false;
                        T(R.string.net_work_is_null);
                    }
                }

            }
        });
        // The grid is attached only when the view is bound; five spans put five entries on one
        // row.
        if (applicationRecyclerview != null) {
            initGridLayoutManager(5, applicationRecyclerview, applicationAdapter);
        }
    }

    /**
     * 设置banner轮播
     *
     * @param bannerCloseImg1
     * @param recommendAdvertList
     */
    private void setBanner(ImageView bannerCloseImg1, List<RecommendAdvert> recommendAdvertList, List<?> imageList, Banner banner, HomeAdvertInfo.HomeBean bannerBean) {
        // An empty image list leaves the banner untouched. The first advert decides the height,
        // and imageList must be in the same order as recommendAdvertList because a click maps a
        // carousel position straight to an advert index.
        if (imageList.size() != 0) {
            initBannerHeight(recommendAdvertList.get(0), null, banner, bannerBean);
            bannerCloseImg1.setVisibility(View.GONE);
            banner.setBackgroundResource(R.drawable.rect_gray_bg);
            banner.viewPager.setVisibility(View.VISIBLE);
            banner.bannerDefaultImage.setVisibility(View.GONE);
            //设置banner样式
            MyImageLoader mImageLoader = new MyImageLoader();
            banner.setBannerStyle(1);
            banner.setImageLoader(mImageLoader);
            //设置banner动画效果
            banner.setBannerAnimation(Transformer.Default);
            //设置自动轮播
            banner.isAutoPlay(true);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(6);
            //设置轮播时间
            banner.setDelayTime(5000);
            //设置图片集合
            banner.setImages(imageList);
            //设置点击事件
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    AllStatics.isMainOpenWeex = false;
                    UjingLogUtils.getInstance().trackEvent("点击首页-轮播", "name", recommendAdvertList.get(position).getName(), "landingUrl",
                            recommendAdvertList.get(position).getLandingURL());
                    indexActivity.clickAdvert(recommendAdvertList.get(position));
                }
            });
            //banner开始轮播
            banner.start(0, null);

            // Every advert in the list is reported as exposed once per setBanner call, not each
            // time its slide comes into view.
            for (RecommendAdvert recommendAdvert : recommendAdvertList) {
                DataReportUtils.getInstance().onExposureCallEvent(recommendAdvert);
            }
        }

    }

    /**
     * 设置顶部圆弧形index页面图片轮播
     *
     * @param recommendAdvertList
     * @param imageList
     * @param topBanner
     */
    private void setArcBanner(final List<RecommendAdvert> recommendAdvertList, List<?> imageList, final List<String> landingUrlList, Banner topBanner) {
        if (imageList.size() != 0) {
            // The loader gets this fragment, which implements
            // MyImageLoader.CacheInfoLoadInterface, so onCacheInfoLoadFinishListener is its
            // callback. The method returns before touching anything if the carousel or its inner
            // views are missing.
            MyImageLoader mImageLoader = new MyImageLoader(HomeFragment.this);
            if (topBanner == null || topBanner.viewPager == null || topBanner.bannerDefaultArcImage == null) {
                return;
            }
            topBanner.viewPager.setVisibility(View.VISIBLE);
            topBanner.bannerDefaultArcImage.setVisibility(View.GONE);
            //设置banner样式
            topBanner.setBannerStyle(1);
            //设置图片加载器
            topBanner.setImageLoader(mImageLoader);
            //设置banner动画效果
            topBanner.setBannerAnimation(Transformer.Default);
            //设置自动轮播
            topBanner.isAutoPlay(true);
            //设置指示器位置（当banner模式中有指示器时）
            topBanner.setIndicatorGravity(6);
            //设置轮播时间
            topBanner.setDelayTime(5000);
            //设置图片集合
            topBanner.setImages(imageList);

            //设置点击事件
            topBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    AllStatics.isMainOpenWeex = false;
                    // A click acts only when the advert has an extend block; landingUrlList is
                    // indexed by the same position because getTopBannerAdvertSuc filled it in the
                    // same loop as the images.
                    if (recommendAdvertList != null && recommendAdvertList.get(position).getExtend() != null) {
                        indexActivity.clickAdvert(recommendAdvertList.get(position));
                        UjingLogUtils.getInstance().trackEvent("点击首页-顶部轮播", "name", recommendAdvertList.get(position).getName(), "landingUrl",
                                landingUrlList.get(position));
                    }
                }
            });
            //banner开始轮播
            topBanner.start(1, landingUrlList);

            for (RecommendAdvert recommendAdvert : recommendAdvertList) {
                DataReportUtils.getInstance().onExposureCallEvent(recommendAdvert);
            }
        }

    }

    /**
     * 初始化图片高度
     *
     * @param recommendAdvert
     * @param bannerLayout
     * @param banner
     * @param bannerBean
     */
    private void initBannerHeight(RecommendAdvert recommendAdvert, RelativeLayout bannerLayout, Banner banner, HomeAdvertInfo.HomeBean bannerBean) {
        int heightInt;
        DeviceUtils.getInstance().getScreenDpi(getContext());
        // A category 13, sub-category 4 advert uses the placement's fixed height. Anything else,
        // including a null advert, derives it from screen width minus two dip2px(10) margins,
        // times the aspect ratio. Example: width 1080 and a dip2px result of 30 at ratio 0.4 give
        // (1080 - 60) * 0.4 = 408. bannerBean must be non-null, since both paths read it.
        if (recommendAdvert != null && recommendAdvert.getCategory() == 13 && recommendAdvert.getSubCategory() == 4) {
            //使用广告位配置的高度
            heightInt = bannerBean.getHeight();
        } else {
            //根据比例设置banner高度
            heightInt = (int) ((DeviceUtils.getInstance().getScreenWidth(getActivity()) - DensityUtil.getInstance().dip2px(getContext(), 10) * 2) * bannerBean.getAspectRatio());
        }

        // A height of 0, such as from a zero aspect ratio, leaves the layout params unchanged.
        // Either target may be null; setBanner and initBannerDefault pass only the banner.
        if (heightInt != 0) {
            if (bannerLayout != null) {
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) bannerLayout.getLayoutParams();
                linearParams.height = heightInt;
                bannerLayout.setLayoutParams(linearParams);
            }
            if (banner != null) {
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
                linearParams.height = heightInt;
                banner.setLayoutParams(linearParams);
            }
        }
    }

    /**
     * 筛选出要请求接口的广告
     */
    public void advertRequest(List<HomeAdvertInfo.HomeBean> homeAdvertBeanList, List<OrderAdvertInfo.OrderBean> orderBeans, List<MineAdvertInfo.MineBean> mineBeans) {
        // Stored before the loop so they are set even when homeAdvertBeanList is null.
        mineBeanList = mineBeans;
        orderBeanList = orderBeans;
        if (homeAdvertBeanList != null) {
            // Each bean enters at most one branch, keyed on position and placement type, and for
            // some branches also on status 1. With a user present a branch asks the presenter for
            // that advert; without one it shows the local fallback or reports the dialog type as
            // skipped to HomeDialogQueue.
            for (HomeAdvertInfo.HomeBean bean : homeAdvertBeanList) {
                //活动中心
                if (bean.getPosition() == 4 && bean.getStatus() == 1 && bean.getPlacementType() == 501) {
                    if (null != AllStatics.userInfo) {
                        homeFragmentPresenter.getHomeAdvert(HomeAdvert.Golden, bean, 0);
                    }
                    //banner
                } else if (bean.getPosition() == 4 && bean.getStatus() == 1 && bean.getPlacementType() == 502) {
                    // Kept for initBannerDefault and initBannerHeight, which read its default
                    // image, landing URL, height and aspect ratio.
                    bannerBean = bean;
                    if (null != AllStatics.userInfo) {
                        homeFragmentPresenter.getHomeAdvert(HomeAdvert.Banner, bean, 0);
                    } else {
                        initBannerDefault(bannerCloseImg1, banner, bannerBean, rlBannerLayout);
                    }
                    //顶部轮播图片
                } else if (bean.getPosition() == 3 && bean.getPlacementType() == 513) {
                    // The arc default is redrawn now that the bean can supply a default image URL,
                    // before the real adverts arrive.
                    mainBannerBean = bean;
                    initArcBannerDefault();
                    if (null != AllStatics.userInfo) {
                        homeFragmentPresenter.getHomeAdvert(HomeAdvert.TopBanner, bean, 0);
                    }
                    //公告
                } else if (bean.getPosition() == 3 && bean.getPlacementType() == 511) {
                    noticeBean = bean;
                    if (null != AllStatics.userInfo) {
                        homeFragmentPresenter.getHomeAdvert(HomeAdvert.NoticeInfo, bean, 0);
                    } else {
                        noticeLayout.setVisibility(View.GONE);
                    }
                    //推荐流
                } else if (bean.getPosition() == 3 && bean.getPlacementType() == 512) {
                    welfareBean = bean;
                    if (null != AllStatics.userInfo) {
                        homeFragmentPresenter.getHomeAdvert(HomeAdvert.WelfareInfo, bean, 0);
                    } else {
                        if (welfareBean != null && welfareBean.getPlacementParameters() != null) {
                            initRecommendAdapter(welfareBean.getPlacementParameters(), true);
                        }
                    }
                    //插屏广告
                } else if (bean.getPosition() == 1 && bean.getStatus() == 1 && bean.getPlacementType() == 0) {
                    insertAdvertBean = bean;
                    // Only the first request after launch or logout asks for the plug advert;
                    // later refreshes report it as skipped.
                    if (null != AllStatics.userInfo && isFirstRequestAdvert) {
                        homeFragmentPresenter.getHomeAdvert(HomeAdvert.Plug, bean, 750);
                    } else {
                        HomeDialogQueue.getInstance().skip(HomeDialogType.PluginAd);
                    }
                    //强弹框悬浮组件广告
                } else if (bean.getPosition() == 3 && bean.getStatus() == 1 && bean.getPlacementType() == 509) {
                    dialogRepacketBean = bean;
                    if (null != AllStatics.userInfo && isFirstRequestAdvert) {
                        homeFragmentPresenter.getHomeAdvert(HomeAdvert.RedPacket, bean, 0);
                    } else {
                        HomeDialogQueue.getInstance().skip(HomeDialogType.RedPacketBag);
                    }
                    //首页-底部
                } else if (bean.getPosition() == 3 && bean.getStatus() == 1 && bean.getPlacementType() == 517) {
                    bottomBootstrapBean = bean;
                    // Needs no pending callback, a user, and canShow approval for cold_launch; the
                    // answer comes back through getBottomBootstrapAdSuc or
                    // getBottomBootstrapAdFail.
                    if (!BottomBootstrapData.waitingCallback && null != AllStatics.userInfo && BottomBootstrapDialogUtils.getInstance().canShow(getActivity(), "cold_launch")) {
                        homeFragmentPresenter.getHomeAdvert(HomeAdvert.BottomBootstrap, bean, 750, "cold_launch");
                    } else {
                        HomeDialogQueue.getInstance().skip(HomeDialogType.BottomBootstrap);
                    }
                    //开屏
                } else if (bean.getPosition() == 7 && bean.getPlacementType() == 505) {
                    if (null != getActivity()) {
                        // Configures the splash wrapper with the placement's trigger period; this
                        // branch does not depend on a user.
                        SplashAdWrapper.getInstance(getActivity().getApplication(), bean.getExtend().getTriggerPeriod());
                    }
                    //导航条图标
                } else if (bean.getPosition() == 3 && bean.getPlacementType() == 525) {
                    navigatorIconBean = bean;
                    if (null != AllStatics.userInfo) {
                        homeFragmentPresenter.getHomeAdvert(HomeAdvert.NavigatorIcon, bean, 750);
                    } else {
                        // Without a user the navigation icon is cleared by passing null.
                        indexActivity.initNavigatorAdvertIcon(null);
                    }
                }
            }
        }
        //登录状态下，首页广告请求完之后，把isFirstRequestAdvert设为false
        if (AllStatics.isLogin) {
            isFirstRequestAdvert = false;
        }
    }

    /**
     * Closes any open bottom-bootstrap dialog, then carries on with the action the dialog was
     * shown in front of: the scanner, the nearby-device screen, or on cold launch reporting the
     * type as skipped. from must not be null, since a switch on a null String throws
     * NullPointerException; an unknown value only dismisses.
     */
    public void nextToBottomBootstrapDialog(String from) {
        // The static dialog reference is cleared and BottomBootstrapData reset, so no stale dialog
        // stays referenced.
        if (null != BottomBootstrapDialogUtils.currentDialog) {
            BottomBootstrapDialogUtils.currentDialog.dismiss();
            BottomBootstrapDialogUtils.currentDialog = null;
            BottomBootstrapData.reset();
        }
        switch (from) {
            case "scan": {
                indexActivity.toScanCode("HomeFragment", false, new String[]{"qrCode"});
                break;
            }
            case "nearby": {
                Pop(NearbyDeviceActivity.class);
                break;
            }
            case "cold_launch": {
                HomeDialogQueue.getInstance().skip(HomeDialogType.BottomBootstrap);
                break;
            }
        }
    }

    /**
     * 首页-底部引导广告
     */
    public void getBottomBootstrapAd(String from, int position, int placementType) {
        // Example: tapping nearby calls this with position 3 and type 518. If canShow allows it
        // and a logged-in user has an active matching bean, the presenter fetches the ad and the
        // flow resumes in getBottomBootstrapAdSuc; with no match, or when canShow refuses, it goes
        // straight to nextToBottomBootstrapDialog so the tap still does its job.
        if (BottomBootstrapDialogUtils.getInstance().canShow(indexActivity, from)) {
            boolean requestStarted = false;
            if (AllStatics.homeBeanList != null) {
                for (HomeAdvertInfo.HomeBean bean : AllStatics.homeBeanList) {
                    // The loop does not break, so each matching bean starts its own request.
                    if (bean.getPosition() == position && bean.getStatus() == 1 && bean.getPlacementType() == placementType
                            && null != AllStatics.userInfo) {
                        homeFragmentPresenter.getHomeAdvert(HomeAdvert.BottomBootstrap, bean, 750, from);
                        requestStarted = true;
                    }
                }
            }
            if (!requestStarted) {
                nextToBottomBootstrapDialog(from);
            }
        } else {
            nextToBottomBootstrapDialog(from);
        }
    }

    /**
     * 获取金刚区广告
     *
     * @param dataBeanList
     */
    @Override
    public void getGoldenAdvertSuc(List<GoldenAdvert.DataBean> dataBeanList) {
        initGoldenAdvertAdapter(dataBeanList);
    }

    @Override
    public void getGoldenAdverFail(int code, String errorMsg) {

    }

    /**
     * 获取banner广告
     *
     * @param recommendAdvertList
     */
    @Override
    public void getBannerAdvertSuc(List<RecommendAdvert> recommendAdvertList) {
        // A null or empty result falls back to the placement's default image.
        if (recommendAdvertList == null || recommendAdvertList.size() == 0) {
            initBannerDefault(bannerCloseImg1, banner, bannerBean, rlBannerLayout);
            return;
        }
        // Image URLs are collected in advert order so carousel positions line up with advert
        // indexes in setBanner's click handler.
        List<String> imagesList = new ArrayList<>();
        for (RecommendAdvert recommendAdvert : recommendAdvertList) {
            imagesList.add(recommendAdvert.getImageURL());
        }
        setBanner(bannerCloseImg1, recommendAdvertList, imagesList, banner, bannerBean);
    }

    @Override
    public void getBannerAdvertFail(int code, String errorMsg) {
    }

    /**
     * 加载banner默认图片，有点击跳转网页功能
     */
    private void initBannerDefault(ImageView bannerCloseImg1, final Banner banner, final HomeAdvertInfo.HomeBean bannerBean, RelativeLayout rl) {
        // Hides the closable wrapper and the close button and shows the banner's static default
        // image instead of its pager. bannerBean must be non-null: its height settings, image URL
        // and landing URL are all read.
        if (rl != null) {
            rl.setVisibility(View.GONE);
        }
        if (bannerCloseImg1 != null) {
            bannerCloseImg1.setVisibility(View.GONE);
        }
        if (banner != null) {
            banner.setVisibility(View.VISIBLE);
            initBannerHeight(null, null, banner, bannerBean);
            banner.viewPager.setVisibility(View.GONE);
            banner.bannerDefaultImage.setVisibility(View.VISIBLE);
        }
        //加载默认图
        SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                banner.bannerDefaultImage.setBackground(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                banner.bannerDefaultImage.setBackground(errorDrawable);
            }
        };
        // Glide is started only while the activity is alive; a finishing activity gets neither the
        // image nor the click listener.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Glide.with(this).load(bannerBean.getDefaultImageURL()).apply(options2).into(target);
            //加载默认图之后还要判断有没有点击跳转网页的功能
            banner.bannerDefaultImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AllStatics.isMainOpenWeex = false;
                    // An empty landing URL makes the default image do nothing when tapped.
                    if (!TextUtils.isEmpty(bannerBean.getLandingURL())) {
                        indexActivity.clickAdvert(null, bannerBean.getLandingURL());
                    }
                }
            });
        }
    }

    //顶部圆弧banner广告
    private HomeAdvertInfo.HomeBean mainBannerBean;

    /**
     * 初始化顶部圆弧Banner默认图片
     */
    private void initArcBannerDefault() {
        // Returns early if the carousel views are not there yet, so it can be called from initView
        // and again from advertRequest.
        if (topBanner == null || topBanner.viewPager == null || topBanner.bannerDefaultArcImage == null) {
            return;
        }
        // With no bean or no default URL the empty string is loaded; the background then keeps the
        // placeholder set in onLoadStarted unless a resource arrives.
        String defaultImageUrl = "";
        if (mainBannerBean != null && !TextUtils.isEmpty(mainBannerBean.getDefaultImageURL())) {
            defaultImageUrl = mainBannerBean.getDefaultImageURL();
        }
        topBanner.setVisibility(View.VISIBLE);
        topBanner.viewPager.setVisibility(View.GONE);
        topBanner.bannerDefaultArcImage.setVisibility(View.VISIBLE);
        //加载默认图
        SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                topBanner.bannerDefaultArcImage.setBackground(placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                topBanner.bannerDefaultArcImage.setBackground(resource);
            }
        };
        Glide.with(this).load(defaultImageUrl).placeholder(R.drawable.top_banner_default_bg).into(target);
        //加载默认图之后，还要判断有没有点击跳转网页的功能
        topBanner.bannerDefaultArcImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String landingURL = "";
                // The landing URL is passed only when the bean has a non-empty default image URL;
                // otherwise clickAdvert receives an empty string.
                if (mainBannerBean != null && !TextUtils.isEmpty(mainBannerBean.getDefaultImageURL())) {
                    landingURL = mainBannerBean.getLandingURL();
                }
                indexActivity.clickAdvert(null, landingURL);
            }
        });
    }

    @Override
    public void getTopBannerAdvertSuc(List<RecommendAdvert> recommendAdvertList) {
        // A null or empty result keeps the default arc image already on screen.
        if (recommendAdvertList == null || recommendAdvertList.size() == 0) {
            return;
        }
        List<String> imagesList = new ArrayList<>();
        List<String> landingUrlList = new ArrayList<>();
        // Both lists are filled in one loop so their indexes match in setArcBanner's click
        // handler.
        for (RecommendAdvert recommendAdvert : recommendAdvertList) {
            imagesList.add(recommendAdvert.getImageURL());
            landingUrlList.add(recommendAdvert.getLandingURL());
        }
        setArcBanner(recommendAdvertList, imagesList, landingUrlList, topBanner);
    }

    @Override
    public void getTopBannerAdvertFail(int code, String errorMsg) {

    }

    /**
     * 公告
     *
     * @param recommendAdvert
     */
    @Override
    public void getNoticeInfoSuc(final RecommendAdvert recommendAdvert) {
        // recommendAdvert must be non-null; it is stored for the notice click before the strip is
        // shown.
        noticeInfo = recommendAdvert;
        noticeLayout.setVisibility(View.VISIBLE);
        noticeTv.setText(recommendAdvert.getName());
        noticeTv2.setText(recommendAdvert.getRecommendation());
        SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            }
        };
        // The image is fetched into a target whose callback does nothing with the drawable.
        Glide.with(getContext()).load(recommendAdvert.getImageURL()).into(target);

        //曝光打点
        DataReportUtils.getInstance().onExposureCallEvent(recommendAdvert);
    }


    /**
     * 公告
     *
     * @param code
     * @param errorMsg
     */
    @Override
    public void getNoticeInfoFail(int code, String errorMsg) {
        if (noticeLayout != null) {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 福利中心--站内信
     *
     * @param recommendAdvertList
     */
    @Override
    public void getWelfareInfoSuc(List<RecommendAdvert> recommendAdvertList) {
        // Fewer than 3 returned adverts fall back to the placement's own parameters, when
        // advertRequest has set them.
        if (recommendAdvertList != null && recommendAdvertList.size() >= 3) {
            initRecommendAdapter(recommendAdvertList, true);
        } else if (welfareBean != null && welfareBean.getPlacementParameters() != null) {
            initRecommendAdapter(welfareBean.getPlacementParameters(), true);
        }
    }

    /**
     * 福利中心--站内信
     *
     * @param code
     * @param errorMsg
     */
    @Override
    public void getWelfareInfoFail(int code, String errorMsg) {
        // Failure uses the same fallback as a short result; with no welfareBean the placeholder
        // rows stay.
        if (welfareBean != null && welfareBean.getPlacementParameters() != null) {
            initRecommendAdapter(welfareBean.getPlacementParameters(), true);
        }
    }

    /**
     * 获取平台插屏广告
     */
    @Override
    public void getPlugAdvertSuc(RecommendAdvert recommendAdvert) {
        // The plug dialog is built only when the advert has an image URL.
        if (!TextUtils.isEmpty(recommendAdvert.getImageURL())) {
            PlugAdvertDialogUtils.getInstance().initPlugAdvertDialog(recommendAdvert, indexActivity);
        }
    }

    @Override
    public void getPlugAdvertFail(int code, String errorMsg) {
        LogUtils.getInstance().e(TAG, "请求插屏广告超时");
        HomeDialogQueue.getInstance().skip(HomeDialogType.PluginAd);
    }

    @Override
    public void getDialogCouponInfoSuc(CouponDataInfo couponDataInfo) {
        // Shown at most once while AllStatics.isShowCouponDialog stays true: the dialog needs a
        // non-empty coupon list and a false flag, and sets the flag after opening; any other case
        // reports Coupon as skipped.
        if (couponDataInfo != null && couponDataInfo.getCoupons() != null && couponDataInfo.getCoupons().size() > 0 && !AllStatics.isShowCouponDialog) {
            indexActivity.initCouponDialog(couponDataInfo);
            AllStatics.isShowCouponDialog = true;
        } else {
            HomeDialogQueue.getInstance().skip(HomeDialogType.Coupon);
        }
    }

    @Override
    public void getDialogCouponInfoFail(int code, String errorMsg) {
        LogUtils.getInstance().e(TAG, "请求商家优惠券超时 == ");
        HomeDialogQueue.getInstance().skip(HomeDialogType.Coupon);
    }


    /**
     * 获取平台弹框-悬浮广告
     *
     * @param dialogRedPacketInfo
     */
    @Override
    public void getDialogPacketInfoSuc(DialogRedPacketInfo dialogRedPacketInfo) {
        // The info is stored even when it has no equities; dialogRedPacketInfo must be non-null.
        // The dialog opens only with at least one equity.
        RedPacketDialogUtils.getInstance().setDialogRedPacketInfo(dialogRedPacketInfo);
        if (dialogRedPacketInfo.getEquitys() != null && dialogRedPacketInfo.getEquitys().size() > 0) {
            indexActivity.initRedPacketDialog();
        } else {
            HomeDialogQueue.getInstance().skip(HomeDialogType.RedPacketBag);
        }
    }

    @Override
    public void getDialogPacketInfoFail(int code, String errorMsg) {
        LogUtils.getInstance().e(TAG, "请求悬浮红包广告超时 == " + code + "==" + errorMsg);
        HomeDialogQueue.getInstance().skip(HomeDialogType.RedPacketBag);
    }

    /**
     * 消息数量
     *
     * @param informationNum
     */
    @Override
    public void getInformationNumSuc(double informationNum) {
        LogUtils.getInstance().e(TAG, "请求消息未读提醒数量成功 : " + informationNum);
        // The count is a double and is truncated for display: 0 or less hides the badge, 7.0 shows
        // 7, 7.9 also shows 7, and 120.0 shows 99+.
        if (informationNum > 0) {
            this.informationNum.setVisibility(View.VISIBLE);
            if (informationNum > 99) {
                this.informationNum.setText("99+");
            } else {
                this.informationNum.setText("" + (int) informationNum);
            }
        } else {
            this.informationNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void getInformationNumFail(int code, String errorMsg) {
        LogUtils.getInstance().e(TAG, "请求消息未读提醒数量失败 == " + code + "==" + errorMsg);

    }

    /**
     * 获取红包数量、优惠券数量
     *
     * @param map
     */
    @Override
    public void getRedPaperAndTicketNumSuc(Map<String, Object> map) {
        // Both keys must be present and hold Double values, since the casts unbox them. Example:
        // redPacketCount 5.0 and couponCount 0.0 give 红包(5) and 优惠券, while 150.0 would give
        // 红包(99+).
        double redPaperNum = (double) map.get("redPacketCount");
        double ticketNum = (double) map.get("couponCount");
        if (redPaperNum > 0) {
            if (redPaperNum > 99) {
                redPaperTv.setText("红包(" + "99+)");
            } else {
                redPaperTv.setText("红包(" + (int) redPaperNum + ")");
            }
        } else {
            redPaperTv.setText("红包");
        }
        if (ticketNum > 0) {
            if (ticketNum > 99) {
                ticketTv.setText("优惠券(" + "99+)");
            } else {
                ticketTv.setText("优惠券(" + (int) ticketNum + ")");
            }
        } else {
            ticketTv.setText("优惠券");
        }
    }

    //----------------------------------------------item-----------------------------------------------------------

    private void initGoldenAdvertAdapter(final List<GoldenAdvert.DataBean> dataBeanList) {
        // Positions that the column layout leaves out return early from binding, so those cells
        // get only the background colour and are not reported as exposed.
        advertisementAdapter = new BaseRecyclerAdapter<GoldenAdvert.DataBean>(getContext(), dataBeanList, R.layout.advertisement_item_layout) {
            @Override
            public void convert(BaseRecyclerHolder holder, List<GoldenAdvert.DataBean> list, int position, boolean isScrolling) {
                holder.itemView.setBackgroundColor(HomeFragment.this.getContext().getResources().getColor(R.color.home_background_color));
                //数量小于等于3个的时候隐藏
                if (dataBeanList.size() <= 3) {
                    return;
                }
                //数量为6个时不显示最后一个格子
                else if (dataBeanList.size() == 6) {
                    if (position >= 5) {
                        return;
                    }
                }
                //数量为7个时不显示最后两个格子
                else if (dataBeanList.size() == 7) {
                    if (position >= 5) {
                        return;
                    }
                }
                //数量为9个不显示最后一个格子
                else if (dataBeanList.size() == 9) {
                    if (position >= 8) {
                        return;
                    }
                }
                //数量大于10个时只显示前10个格子
                else if (dataBeanList.size() > 10) {
                    if (position >= 10) {
                        return;
                    }
                }
                ImageView imageView = holder.getView(R.id.icon);
                TextView recommendTv = holder.getView(R.id.recommend_tv);
                Glide.with(HomeFragment.this.getContext()).load(list.get(position).getImageURL()).into(imageView);
                holder.setText(R.id.name, list.get(position).getName());
                // Only a null recommendation hides the tag; an empty string still shows it.
                if (list.get(position).getRecommendation() != null) {
                    recommendTv.setVisibility(View.VISIBLE);
                    recommendTv.setText(list.get(position).getRecommendation());
                } else {
                    recommendTv.setVisibility(View.GONE);
                }

                //曝光打点
                DataReportUtils.getInstance().onExposureCallEvent(list.get(position));
            }
        };
        //数量小于等于三个的时候，根布局要隐藏
        if (dataBeanList.size() <= 3) {
            advertisementRecyclerview.setVisibility(View.GONE);
        } else {
            // Column count follows the list size so rows come out full: 4, 8 and 9 items use four
            // columns; 5, 6, 7 and 10 or more use five. Example: 9 items in four columns with
            // position 8 left empty fill two rows of four; 12 items in five columns show positions
            // 0 to 9 as two rows.
            if (dataBeanList.size() == 4 || dataBeanList.size() == 8 || dataBeanList.size() == 9) {
                initGridLayoutManager(4, advertisementRecyclerview, advertisementAdapter);
            } else if (dataBeanList.size() == 5 || dataBeanList.size() == 6 || dataBeanList.size() == 7 ||
                    dataBeanList.size() >= 10) {
                initGridLayoutManager(5, advertisementRecyclerview, advertisementAdapter);
            }
            advertisementRecyclerview.setVisibility(View.VISIBLE);
            advertisementAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    AllStatics.isMainOpenWeex = false;
                    // Extend events are forwarded when present; otherwise only the landing URL
                    // goes to clickAdvert.
                    if (dataBeanList.get(position).getExtend() != null) {
                        indexActivity.clickAdvert(dataBeanList.get(position).getExtend().getEvents(), dataBeanList.get(position).getLandingURL());
                    } else {
                        indexActivity.clickAdvert(null, dataBeanList.get(position).getLandingURL());
                    }
                }
            });
        }
    }

    /**
     * Builds the three-column recommendation grid. hasData false draws 加载中 placeholder rows; true
     * fills name, text and button and reports exposure. recommendAdvertList must be non-null.
     */
    private void initRecommendAdapter(final List<RecommendAdvert> recommendAdvertList, final boolean hasData) {
        // No context means the fragment is not attached, so nothing is built.
        if (getContext() == null) {
            return;
        }
        if (welfareCenterLayout != null) {
            // The section is made visible for three or more items but never hidden here, so a
            // later shorter list leaves it as it was.
            if (recommendAdvertList.size() >= 3) {
                welfareCenterLayout.setVisibility(View.VISIBLE);
            }
        }
        recommendAdapter = new BaseRecyclerAdapter<RecommendAdvert>(getContext(), recommendAdvertList, R.layout.recommend_item_layout) {
            @Override
            public void convert(BaseRecyclerHolder holder, List<RecommendAdvert> list, int position, boolean isScrolling) {
                //数量小于3时不显示推荐流
                if (list.size() < 3) {
                    return;
                }
                //数量是4或5时，只显示前3个
                else if (list.size() == 4 || list.size() == 5) {
                    if (position >= 3) {
                        return;
                    }
                }
                // Fixed artwork by position; positions beyond 5 get no image set here.
                switch (position) {
                    case 0: {
                        holder.setImageResource(R.id.image, R.drawable.welfare_img1);
                        break;
                    }
                    case 1: {
                        holder.setImageResource(R.id.image, R.drawable.welfare_img2);
                        break;
                    }
                    case 2: {
                        holder.setImageResource(R.id.image, R.drawable.welfare_img3);
                        break;
                    }
                    case 3: {
                        holder.setImageResource(R.id.image, R.drawable.welfare_img4);
                        break;
                    }
                    case 4: {
                        holder.setImageResource(R.id.image, R.drawable.welfare_img5);
                        break;
                    }
                    case 5: {
                        holder.setImageResource(R.id.image, R.drawable.welfare_img6);
                        break;
                    }
                }
                final TextView recommendTv = holder.getView(R.id.tv2);
                TextView buttonTv = holder.getView(R.id.tv3);//按钮
                TextView loadingTextTv = holder.getView(R.id.tv4);
                if (hasData) {
                    holder.setText(R.id.tv1, list.get(position).getName());
                    recommendTv.setVisibility(View.VISIBLE);
                    buttonTv.setVisibility(View.VISIBLE);
                    loadingTextTv.setVisibility(View.GONE);
                    recommendTv.setText(list.get(position).getRecommendation());
                    buttonTv.setText(list.get(position).getButtonInfo());
                    if (!TextUtils.isEmpty(list.get(position).getImageURL())) {
                        SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            }
                        };
                        Glide.with(HomeFragment.this.getContext()).load(list.get(position).getImageURL()).into(target);
                    }

                    //曝光打点
                    DataReportUtils.getInstance().onExposureCallEvent(list.get(position));
                } else {
                    recommendTv.setVisibility(View.GONE);
                    buttonTv.setVisibility(View.GONE);
                    loadingTextTv.setVisibility(View.VISIBLE);
                    loadingTextTv.setText("加载中");
                }
                RelativeLayout welfareLayout = holder.getView(R.id.welfare_layout);
                // Each row's listener captures its position, so the click reads the advert at that
                // index and forwards its extend events when present.
                welfareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AllStatics.isMainOpenWeex = false;
                        UjingLogUtils.getInstance().trackEvent("点击首页-福利中心", "name", recommendAdvertList.get(position).getName(), "landingUrl",
                                recommendAdvertList.get(position).getLandingURL());
                        if (recommendAdvertList.get(position).getExtend() != null) {
                            indexActivity.clickAdvert(recommendAdvertList.get(position).getExtend().getEvents(), recommendAdvertList.get(position).getLandingURL());
                        } else {
                            indexActivity.clickAdvert(null, recommendAdvertList.get(position).getLandingURL());
                        }
                    }
                });

            }
        };
        initGridLayoutManager(3, welfareRecyclerview, recommendAdapter);
    }

    /**
     * 初始化GridLayoutManager
     */
    private void initGridLayoutManager(int spanCount, RecyclerView recyclerView, BaseRecyclerAdapter adapter) {
        // A fresh vertical GridLayoutManager per call, because one manager cannot be attached to
        // two RecyclerViews; the field keeps only the last one.
        manager = new GridLayoutManager(getContext(), spanCount);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logout since the last resume turns the first-time adverts back on and removes the
        // floating image button; the flag is consumed so this happens once.
        if (AllStatics.logout_just_now) {
            isFirstRequestAdvert = true;
            FloatImageViewUtils.getInstance().closeFloatImageButton();
            AllStatics.logout_just_now = false;
        }
        // Logged in, the order fragment is added if needed and told to reload, and refresh is
        // allowed; logged out, the order area is hidden and pull-to-refresh turned off.
        if (AllStatics.isLogin) {
            addWeexFragment();
            onOrderReloadListener();
            refreshLayout.setEnableRefresh(true);
        } else {
            weexLayout.setVisibility(View.GONE);
            refreshLayout.setEnableRefresh(false);
        }
        //防止重复点击修复
        AllStatics.isClick = false;
        AllStatics.isMainOpenWeex = false;
        if (indexActivity.isHomeFragment) {
            indexActivity.isHomeFragment = true;
        }
        // A returning user only refreshes the token. A just-logged-in user, if this fragment is
        // visible, consumes login_just_now and restarts the dialog queue and adverts; if hidden,
        // the flag stays set for onHiddenChanged.
        if (AllStatics.isLogin) {
            if(!AllStatics.login_just_now){
                indexActivity.indexActivityPresenter.refreshToken();
            }else if(!isHidden()){
                Log.d("DialogQueue", "onResume: ");
                AllStatics.login_just_now = false;
                refreshDialog();
                refreshAdvert();
            }
        } else {
            // Logged out there is no order card, so the banner keeps the dip2px(10) gap and
            // adverts load in their logged-out form.
            bannerLayoutMarginTop(10);
            refreshAdvert();
        }
    }

    public void refreshAdvert() {
        // Two triggers: a change of service subject while logged in, and isFirstRequestAdvert.
        // Either can fire alone, and when both hold each runs its own coupon and advert request.
        if (AllStatics.isLogin) {
            initInfo();
            if (tempServiceSubjectId != ServiceSubjectId) {
                tempServiceSubjectId = ServiceSubjectId;
                if (null == homeFragmentPresenter) {
                    homeFragmentPresenter = new HomeFragmentPresenter(getActivity(), this);
                }
                homeFragmentPresenter.getCouponInfo();//商家优惠
                advertRequest(AllStatics.homeBeanList, AllStatics.orderBeanList, AllStatics.mineBeanList);
            }
        } else {
            // Logged out, the subject resets to 0 and the location row is blanked.
            ServiceSubjectId = 0;
            if (locationTv != null && locationIcon != null) {
                locationTv.setText("");
                locationIcon.setVisibility(View.INVISIBLE);
            }
        }
        // Logged out, the coupon dialog is reported as skipped at once because no coupon request
        // is made.
        if (isFirstRequestAdvert) {
            if (null == homeFragmentPresenter) {
                homeFragmentPresenter = new HomeFragmentPresenter(getActivity(), this);
            }

            if (AllStatics.isLogin) {
                homeFragmentPresenter.getCouponInfo();//商家优惠
            } else {
                HomeDialogQueue.getInstance().skip(HomeDialogType.Coupon);
            }

            //每500ms检查一次首页广告配置，拿到后再请求广告
            Timer timer = new Timer();
            // Runs at once and then every 500 ms. Each tick moves to the UI thread, and once
            // homeBeanList is non-null the task and the timer are cancelled and advertRequest
            // runs. Example: a configuration arriving after 1.2 s is picked up on the 1.5 s tick.
            // A tick without an activity returns without cancelling, so polling continues.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (AllStatics.homeBeanList != null) {
                                cancel();
                                timer.cancel();
                                advertRequest(AllStatics.homeBeanList, AllStatics.orderBeanList, AllStatics.mineBeanList);
                            }
                        }
                    });
                }
            }, 0, 500);
        }
    }

    private void refreshDialog() {
        // Clears the four home dialog types and restarts the queue from BottomBootstrap, so the
        // dialogs can play again after a login.
        HomeDialogQueue.getInstance().clear(HomeDialogType.BottomBootstrap);
        HomeDialogQueue.getInstance().clear(HomeDialogType.Coupon);
        HomeDialogQueue.getInstance().clear(HomeDialogType.RedPacketBag);
        HomeDialogQueue.getInstance().clear(HomeDialogType.PluginAd);
        indexActivity.startDialogQueue(HomeDialogType.BottomBootstrap);
    }

    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        if (banner != null) {
            // Auto-play runs only between onStart and onStop, so the carousels pause while the
            // screen is not visible.
            banner.startAutoPlay();
        }
        if (topBanner != null) {
            topBanner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stopAutoPlay();
        }
        if (topBanner != null) {
            topBanner.stopAutoPlay();
        }
        AllStatics.isMainOpenWeex = false;
    }

    @OnClick({R.id.scan_layout, R.id.red_paper_Layout, R.id.ticket_layout, R.id.near_device_layout, R.id.notice_tv2, R.id.banner_close_img1, R.id.notification_icon, R.id.location_tv})
    public void onViewClicked(View view) {
        // Every branch except the notice text and the banner close button goes through the global
        // isClick guard and sends logged-out users to Pop with ThirdLoginActivity.
        switch (view.getId()) {
            case R.id.scan_layout: {
                //UJing
                UjingLogUtils.getInstance().trackEvent("点击首页-扫一扫");
                if (AllStatics.isClick == false) {
                    AllStatics.isClick = true;
                    if (AllStatics.isLogin) {
                        // Scan asks for the camera first; a grant leads to the scan
                        // bottom-bootstrap check and then to the scanner.
                        initPermissiondDialog();
                    } else {
                        Pop(ThirdLoginActivity.class);
                    }
                    UmengUtils.getInstance().sendUmeng(getActivity(), "ZA_scanCode");
                }
                break;
            }
            case R.id.red_paper_Layout: {
                //UJing
                UjingLogUtils.getInstance().trackEvent("点击首页-平台红包");
                if (AllStatics.isClick == false) {
                    AllStatics.isClick = true;
                    if (AllStatics.isLogin) {
                        AllStatics.notifyConfig = new NotifyConfig("washer/redbaglist.js?from=home", null, null);
                        NotifyConfigUtils.getInstance().getNotifyConfig(getContext(), "BA", indexActivity);
                    } else {
                        Pop(ThirdLoginActivity.class);
                    }
                    UmengUtils.getInstance().sendUmeng(getActivity(), "ZA_mainRedpaper");
                }
                break;
            }
            case R.id.ticket_layout: {
                //UJing
                UjingLogUtils.getInstance().trackEvent("点击首页-优惠券");
                if (AllStatics.isClick == false) {
                    AllStatics.isClick = true;
                    if (AllStatics.isLogin) {
                        AllStatics.notifyConfig = new NotifyConfig("washer/coupon.js?from=home", null, null);
                        NotifyConfigUtils.getInstance().getNotifyConfig(getActivity(), "BA", indexActivity);
                    } else {
                        Pop(ThirdLoginActivity.class);
                    }
                    UmengUtils.getInstance().sendUmeng(getActivity(), "ZA_mainCoupon");
                }
                break;
            }
            case R.id.near_device_layout: {
                //UJing
                UjingLogUtils.getInstance().trackEvent("点击首页-附近设备");
                if (AllStatics.isClick == false) {
                    AllStatics.isClick = true;
                    if (AllStatics.isLogin) {
                        // Nearby may show a bottom-bootstrap ad of type 518 first; the nearby
                        // screen opens through nextToBottomBootstrapDialog either way.
                        getBottomBootstrapAd("nearby", 3, 518);
                    } else {
                        Pop(ThirdLoginActivity.class);
                    }
                    UmengUtils.getInstance().sendUmeng(getActivity(), "ZA_nearbyEquipment");
                }
                break;
            }
            case R.id.notice_tv2: {
                // No guard here: the click acts only when the strip is visible and a notice was
                // loaded.
                if (noticeLayout.getVisibility() == View.VISIBLE && noticeInfo != null) {
                    UjingLogUtils.getInstance().trackEvent("点击首页-公告", "name", noticeInfo.getName(), "landingUrl",
                            noticeInfo.getLandingURL());
                    indexActivity.clickAdvert(noticeInfo);
                }
                break;
            }
            case R.id.notification_icon: {
                //UJing
                UjingLogUtils.getInstance().trackEvent("点击首页-消息");
                if (AllStatics.isClick == false) {
                    AllStatics.isClick = true;
                    if (AllStatics.isLogin) {
                        Pop(InformationActivity.class);
                        // The badge is hidden locally and informationReadAll is requested through
                        // the presenter.
                        informationNum.setVisibility(View.GONE);
                        homeFragmentPresenter.informationReadAll();
                    } else {
                        Pop(ThirdLoginActivity.class);
                    }
                    UmengUtils.getInstance().sendUmeng(getActivity(), "ZA_message");
                }
                break;
            }

            case R.id.banner_close_img1: {
                bannerCloseImg1.setVisibility(View.GONE);
                rlBannerLayout.setVisibility(View.GONE);
                // Closing the wrapper swaps the banner to its default image; bannerBean must be
                // set by then.
                initBannerDefault(bannerCloseImg1, banner, bannerBean, rlBannerLayout);
                break;
            }
        }
    }

    private void initWelfareInfo() {
        //推荐流
        List<RecommendAdvert> recommendList = new ArrayList<>();
        // One empty RecommendAdvert repeated three times, exactly the minimum the adapter will
        // bind.
        RecommendAdvert recommend = new RecommendAdvert();
        recommendList.add(recommend);
        recommendList.add(recommend);
        recommendList.add(recommend);
        initRecommendAdapter(recommendList, false);
    }

    /**
     * 获取导航条图标广告成功
     *
     * @param recommendAdvert
     */
    @Override
    public void getNavigatorIconAdSuc(RecommendAdvert recommendAdvert) {
        indexActivity.initNavigatorAdvertIcon(recommendAdvert);
    }

    /**
     * 获取导航条图标广告失败
     *
     * @param code
     * @param msg
     */
    @Override
    public void getNavigatorIconAdFail(int code, String msg) {
        indexActivity.initNavigatorAdvertIcon(null);
    }

    @Override
    public void getBottomBootstrapAdSuc(JSONObject jsonObject, String from) {
        try {
            // A null object or an empty name means no ad. getString throws JSONException when the
            // name key is missing, and the catch treats that the same way.
            if (null == jsonObject || TextUtils.isEmpty(jsonObject.getString("name"))) {
                nextToBottomBootstrapDialog(from);
                return;
            }
            // Data is stored first; a false result from initBottomBootstrapDialog sends the flow
            // to the fallback action.
            BottomBootstrapDialogUtils.getInstance().setData(from, jsonObject);
            if (null != indexActivity && !indexActivity.isFinishing()) {
                // On cold launch the dialog is shown directly. For scan and nearby it is shown
                // only when storage permissions are held. Otherwise the permission prompt appears
                // first, and the dialog or the original action follows once it is granted.
                if ("cold_launch".equals(from)){
                    if(!indexActivity.initBottomBootstrapDialog(from)){
                        nextToBottomBootstrapDialog(from);
                        return;
                    }
                }else {
                    if (PermissionUtils.getInstance(indexActivity).lacksPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // The permission callbacks run later; execution continues below right
                        // away.
                        PermissionAuthUtil.getInstance().showPermission(indexActivity, new PermissionAuthUtil.OnAuthClickListener() {
                            @Override
                            public void onGranted() {
                                if (!indexActivity.initBottomBootstrapDialog(from)) {
                                    nextToBottomBootstrapDialog(from);
                                }
                            }

                            @Override
                            public void onDenied() {

                            }
                        }, indexActivity.STOREPERMISSIONS);
                    }else{
                        if(!indexActivity.initBottomBootstrapDialog(from)){
                            nextToBottomBootstrapDialog(from);
                            return;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            nextToBottomBootstrapDialog(from);
            return;
        }

        // Scan and nearby taps release the isClick guard here once the dialog is up or the
        // permission prompt is showing; the early-return paths leave it for onResume to clear.
        if ("scan".equals(from) || "nearby".equals(from)) {
            AllStatics.isClick = false;
        }
    }

    @Override
    public void getBottomBootstrapAdFail(int code, String msg, String from) {
        // A failed fetch runs the original action as if no ad existed.
        nextToBottomBootstrapDialog(from);
    }

    /**
     * 检查扫码权限
     */
    private void checkPermission() {
        // Requests CAMERA, asks again whenever a rationale is due, and opens the scanner once
        // granted; denial does nothing.
        PermissionUtilsV2.permission(getContext(), Manifest.permission.CAMERA).rationale(new PermissionUtilsV2.OnRationaleListener() {
            @Override
            public void rationale(PermissionUtilsV2.OnRationaleListener.ShouldRequest shouldRequest) {
                shouldRequest.again(true);
            }
        }).callback(new PermissionUtilsV2.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                indexActivity.toScanCode("HomeFragment", false, new String[]{"qrCode"});
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
            }
        }).request();
    }

    /**
     * 初始化拍照权限弹框
     */
    private void initPermissiondDialog() {
        // A camera grant leads to the scan bottom-bootstrap check; denial releases the isClick
        // guard so the button works again.
        PermissionAuthUtil.getInstance().showPermission(getActivity(), new PermissionAuthUtil.OnAuthClickListener() {
            @Override
            public void onGranted() {
                getBottomBootstrapAd("scan", 3, 519);
            }

            @Override
            public void onDenied() {
                AllStatics.isClick = false;
            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * 跳转到应用设置中的权限
     */
    public void goToAppSetting() {
        // Opens this app's system details page using the package URI; getActivity must not be
        // null.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    private void addWeexFragment() {
        if (null != AllStatics.weexVersionConfig) {
            List<WeexVersionConfig.WeexConfigBean> weexConfigBeans = AllStatics.weexVersionConfig.getWeexConfig();
            if (null != weexConfigBeans) {
                // quickNeedUpdate is recomputed on each call: true when any config entry has
                // category QA, in any case, and both storage permissions are held; the loop stops
                // at the first hit.
                WeexActivityTag.getInstance().quickNeedUpdate = false;
                for(WeexVersionConfig.WeexConfigBean weexConfigBean:weexConfigBeans){
                    boolean haveQuickUpdateWeexChild = weexConfigBean.getCategory().equalsIgnoreCase("QA");
                    if(haveQuickUpdateWeexChild &&
                            (PermissionUtils.getInstance(getContext()).lacksPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == false)){
                        WeexActivityTag.getInstance().quickNeedUpdate = true;
                        break;
                    }
                }
            }
        }
        // While a quick update is needed the order fragment is not added and the banner keeps its
        // 10 gap.
        if(WeexActivityTag.getInstance().quickNeedUpdate == false){
            if (weexFragment == null) {
                // Added once; commitAllowingStateLoss lets the commit run even after state is
                // saved, at the cost that the change may not survive a state restore.
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                weexFragment = new WeexFragment();
                fragmentTransaction.add(R.id.weex_layout, weexFragment);
                fragmentTransaction.show(weexFragment).commitAllowingStateLoss();
                weexFragment.setOrderNumInterface(new BaseWeexFragment.OrderNumInterface() {
                    @Override
                    public void getOrderNum(int size) {
                        // Example: 2 orders while logged in show the order card and drop the
                        // banner gap to 0; 0 orders hide it and restore 10.
                        if (size != 0 && AllStatics.isLogin) {//有订单数据时
                            weexLayout.setVisibility(View.VISIBLE);
                            bannerLayoutMarginTop(0);
                        } else {//无订单数据时
                            weexLayout.setVisibility(View.GONE);
                            bannerLayoutMarginTop(10);
                        }
                    }
                });
            }
        }else{
            bannerLayoutMarginTop(10);
        }
    }

    /**
     * 通知WeexFragment刷新订单数据
     */
    private void onOrderReloadListener() {
        // Works only once the Weex instance exists; it sends onOrderReloadListener with errorCode
        // "0" and an empty message.
        if (weexFragment != null && weexFragment.mWXSDKInstance != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("errorCode", "0");
            map.put("errorMessage", "");
            WeexViewModule.sendDataToWeex(weexFragment.mWXSDKInstance, "onOrderReloadListener", map);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        UjingLogUtils.getInstance().trackEvent("下拉刷新");
        if (AllStatics.isLogin) {
            addWeexFragment();
            onOrderReloadListener();
            homeFragmentPresenter.getInformationNum();//消息个数
            homeFragmentPresenter.getRedPaperAndTicketNum();//红包数量、优惠券数量
            // The spinner stops right away, not when the requests finish; results update the views
            // as they arrive.
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Plays the role of onResume for tab switches: logged-in users get the order card reloaded
        // and, after a fresh login, the dialog queue and adverts restarted. Hiding clears
        // isHomeFragment and isMainOpenWeex.
        if (!hidden) {//如果当前Fragment不是隐藏的
            if (AllStatics.isLogin) {
                addWeexFragment();
                onOrderReloadListener();
                Log.d("DialogQueue", "onHiddenChanged: ");
                if(AllStatics.login_just_now){
                    AllStatics.login_just_now = false;
                    refreshDialog();
                    refreshAdvert();
                }
            } else {
                weexLayout.setVisibility(View.GONE);
            }
            indexActivity.isHomeFragment = true;
            // The floating button comes back only if RedPacketDialogUtils reports one exists in
            // this activity.
            if (RedPacketDialogUtils.getInstance().isFloatImageButtonExistIn(indexActivity)) {
                FloatImageViewUtils.getInstance().showFloatImageButton();
            }
        } else {//当前对应的Fragment为隐藏状态时
            indexActivity.isHomeFragment = false;
            AllStatics.isMainOpenWeex = false;
        }
    }

    /**
     * 图片缓存加载完成后的回调
     */
    @Override
    public void onCacheInfoLoadFinishListener() {
        // Swaps the arc default image for the pager once images are cached. topBanner and its
        // inner views must exist, since nothing is null-checked here.
        topBanner.setVisibility(View.VISIBLE);
        topBanner.viewPager.setVisibility(View.VISIBLE);
        topBanner.bannerDefaultArcImage.setVisibility(View.GONE);
    }

    private void bannerLayoutMarginTop(int height) {
        // Converts height with dip2px and sets it as the banner layout's top margin; callers pass
        // 0 when the order card is visible and 10 otherwise.
        ConstraintLayout.LayoutParams topLayout = (ConstraintLayout.LayoutParams) bannerLayout.getLayoutParams();
        topLayout.topMargin = DensityUtil.getInstance().dip2px(getContext(), height);
        bannerLayout.setLayoutParams(topLayout);
    }

}
