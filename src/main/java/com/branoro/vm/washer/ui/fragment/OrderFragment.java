/*
 * Shows the user's in-progress orders, a list of history-order shortcuts and a banner advert, all
 * fed by an OrderFragmentPresenter through the OrderFragmentInterface callbacks. initView depends
 * on the presenter created in init. It inflates the empty-state placeholder, builds the order
 * adapter, then asks the presenter for the history entries, the in-progress orders and the banner
 * advert. Results come back through getOrderInfoSuc/getOrderInfoFail,
 * setHistoryOrderViewRecyclerView and getOrderAdvertSuc. Clicking an order or a history entry
 * stores a NotifyConfig in AllStatics and then calls NotifyConfigUtils with a two-letter code.
 * Pull-to-refresh and becoming visible re-request the orders, and becoming hidden cancels that
 * request by its tag.
 */
package com.branoro.vm.washer.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_utils_library.adapter.BaseRecyclerAdapter;
import com.branoro.uclean_utils_library.adapter.BaseRecyclerHolder;
import com.branoro.uclean_utils_library.entity.RecommendAdvert;
import com.branoro.uclean_utils_library.utils.DensityUtil;
import com.branoro.uclean_utils_library.utils.FloatImageViewUtils;
import com.branoro.uclean_utils_library.utils.RadiusBgUtils;
import com.branoro.uclean_utils_library.utils.StatusBarUtil;
import com.branoro.uclean_utils_library.utils.TimeUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseFragment;
import com.branoro.vm.washer.entity.NotifyConfig;
import com.branoro.vm.washer.entity.OrderAdvertInfo;
import com.branoro.vm.washer.entity.OrderInfo;
import com.branoro.vm.washer.entity.OrderViewInfo;
import com.branoro.vm.washer.ui.activity.IndexActivity;
import com.branoro.vm.washer.ui.presenter.OrderFragmentPresenter;
import com.branoro.vm.washer.ui.ui_interface.OrderFragmentInterface;
import com.branoro.vm.washer.utils.DataReportUtils;
import com.branoro.vm.washer.utils.NotifyConfigUtils;
import com.branoro.vm.washer.utils.RedPacketDialogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderFragment extends BaseFragment implements OrderFragmentInterface,OnRefreshListener {
    private final String TAG = "OrderFragment";
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.top_layout)
    ConstraintLayout topLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.order_recyclerview)
    RecyclerView orderRecyclerview;
    @BindView(R.id.check_history_order_tv)
    public TextView checkHistoryOrderTv;
    @BindView(R.id.order_view_recyclerview)
    RecyclerView orderViewRecyclerview;
    @BindView(R.id.history_order_layout)
    public LinearLayout historyOrderLayout;
    @BindView(R.id.order_ing_tv)
    TextView orderIngTv;
    @BindView(R.id.advert_img)
    ImageView advertImg;
    @BindView(R.id.banner_close_img)
    ImageView bannerCloseImg;
    @BindView(R.id.bottom_img_layout)
    RelativeLayout bottomImgLayout;
    @BindView(R.id.rl_advert_layout)
    RelativeLayout rlAdvertLayout;
    @BindView(R.id.viewstub)
    ViewStub viewStub;
    /**
     * These three views live in the ViewStub layout, so they stay null until initView inflates it.
     */
    private LinearLayout placeHolderLayout;
    private ImageView placeHolderImg;
    private TextView text;
    private IndexActivity indexActivity;
    /**
     * Shared by the adapter's convert, getOrderInfoSuc and the item click listener. The listener
     * indexes it by adapter position, so it must hold the same rows the adapter shows.
     */
    private List<OrderInfo.OrderInfoBean> orderInfoList;
    private BaseRecyclerAdapter<OrderInfo.OrderInfoBean> adapter;
    private BaseRecyclerAdapter<OrderViewInfo> OrderViewadapter;
    public OrderFragmentPresenter orderFragmentPresenter;
    /**
     * Set only when an advert with a non-empty image URL arrives. The advert_img click reads it to
     * report the click and open the advert.
     */
    private RecommendAdvert orderAdvertBean;
    /**
     * The same string is passed to the presenter's getOrderInfo and to cancelCall when the
     * fragment is hidden, which ties the request to its cancellation.
     */
    private final String getOrderInfoTag = "getOrderInfo";

    @Override
    protected int getContentViewId() {
        return R.layout.order_fragment_layout;
    }

    @Override
    protected void init() {
        super.init();
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        indexActivity = (IndexActivity) getActivity();
        // initView and the click handlers use this presenter, so it must exist before initView
        // runs.
        orderFragmentPresenter = new OrderFragmentPresenter(getContext(),this);
    }

    @Override
    protected void initView(View parentView) {
        // A ViewStub can be inflated only once, so this method must run at most once per view
        // hierarchy.
        View inflate = viewStub.inflate();
        text = (TextView) inflate.findViewById(R.id.text);
        placeHolderImg = (ImageView) inflate.findViewById(R.id.place_holder_img);
        placeHolderLayout = (LinearLayout) inflate.findViewById(R.id.place_holder_layout);
        orderInfoList = new ArrayList<>();
        // The order list is not paged, so only pull-to-refresh is enabled.
        refreshLayout.setEnableLoadMore(false);
        // Prepares the empty state up front, so getOrderInfoSuc only has to toggle visibility.
        placeHolderImg.setImageResource(R.mipmap.place_holder);
        text.setText(getString(R.string.no_orders_in_progress));
        initTopLayout();
        initRecyclerView();
        // The presenter answers through setHistoryOrderViewRecyclerView, which builds the history
        // adapter.
        orderFragmentPresenter.initHistoryOrderRecyclerView();
        orderFragmentPresenter.getOrderInfo(getOrderInfoTag);
        // The history list starts collapsed behind the "check history" text, and onViewClicked
        // swaps the two.
        checkHistoryOrderTv.setVisibility(View.VISIBLE);
        historyOrderLayout.setVisibility(View.GONE);
        getBannerAdvert();
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshListener(this);
    }

    private void initTopLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        // Grows the fixed header height by the status bar height so the title clears the status
        // bar. For example, a 150px header with a 72px status bar becomes 222px.
        layoutParams.height = layoutParams.height + DeviceUtils.getInstance().getStatusBarHeight(getContext());
        topLayout.setLayoutParams(layoutParams);
        title.setText(getString(R.string.order));
    }

    private void initRecyclerView() {
        adapter = new BaseRecyclerAdapter<OrderInfo.OrderInfoBean>(getContext(), orderInfoList, R.layout.order_info_item_layout) {
            @Override
            public void convert(final BaseRecyclerHolder holder, List<OrderInfo.OrderInfoBean> list, int position, boolean isScrolling) {
                // Keeps the shared field pointing at the adapter's current list, so the click
                // listener reads the same rows that are bound.
                orderInfoList = list;
                ConstraintLayout view = (ConstraintLayout) holder.getView(R.id.layout);
                RadiusBgUtils.getInstance().setRadiusBg(view);

                // Maps the service string to an icon index. An unrecognised service leaves -1, and
                // no icon is set for that row.
                int serviceType = -1;
                switch (list.get(position).getService()){
                    case "washer":
                        serviceType = 0;
                        break;
                    case "water":
                        serviceType = 1;
                        break;
                    case "shower":
                        serviceType = 2;
                        break;
                    case "airconditioner":
                        serviceType = 3;
                        break;
                    case "hairdryer":
                        serviceType = 4;
                        break;
                }
                switch (serviceType){
                    case 0:
                        holder.setImageResource(R.id.icon,R.drawable.order_washer_icon);
                        break;
                    case 1:
                        holder.setImageResource(R.id.icon,R.drawable.order_water_icon);
                        break;
                    case 2:
                        holder.setImageResource(R.id.icon,R.drawable.order_shower_icon);
                        break;
                    case 3:
                        holder.setImageResource(R.id.icon,R.drawable.order_airconditioner_icon);
                        break;
                    case 4:
                        // For hairdryer orders, category 1 gets the wind icon and any other
                        // category gets the box image.
                        if(list.get(position).getCategory() == 1){
                            holder.setImageResource(R.id.icon,R.drawable.order_wind_icon);
                        }else{
                            holder.setImageResource(R.id.icon,R.mipmap.box);
                        }
                        break;
                }
                holder.setText(R.id.device_tv, list.get(position).getTitle());
                holder.setText(R.id.location_tv, list.get(position).getContent());
                holder.setText(R.id.order_status_tv, list.get(position).getStatus());
                // Expects a time such as year-month-day, then 'T', then hours:minutes.
                // SimpleDateFormat stops after the minutes and ignores any trailing text.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");

                // Any parse failure, including a null time, is logged and clears the time text.
                try {
                    Date date = sdf.parse(list.get(position).getTime());
                    // TimeUtils converts the parsed time, treated as UTC, into display text joined
                    // with "-".
                    String txtTime = TimeUtils.getInstance().utcTimeToBeijingTime(date, "-");
                    holder.setText(R.id.order_time_tv,getString(R.string.create_oder_time) + "  " + txtTime);
                } catch (Exception e) {
                    LogUtils.getInstance().e(TAG, "order time parse failed == " + e.getMessage());
                    holder.setText(R.id.order_time_tv, "");
                }
            }
        };
        orderRecyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        orderRecyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                int serviceType = -1;
                // Clicks do nothing for a missing position, an order without a URL, or an unknown
                // host activity.
                if (position != -1 && !TextUtils.isEmpty(orderInfoList.get(position).getUrl()) && indexActivity != null) {
                    UjingLogUtils.getInstance().trackEvent("点击订单页-进行中订单", "category", orderInfoList.get(position).getCategory(), "orderId", orderInfoList.get(position).getOrderId());

                    // The order's URL is stored globally before the NotifyConfigUtils call below.
                    AllStatics.notifyConfig = new NotifyConfig(orderInfoList.get(position).getUrl(),null,null);

                    // This mapping differs from the one in convert: shower gives 3 and air
                    // conditioner gives 2. Traced through, shower leads to "DA" and air
                    // conditioner to "EA", the same codes the history list uses for those
                    // services. Unknown services make no call.
                    switch (orderInfoList.get(position).getService()){
                        case "washer":
                            serviceType = 0;
                            break;
                        case "water":
                            serviceType = 1;
                            break;
                        case "shower":
                            serviceType = 3;
                            break;
                        case "airconditioner":
                            serviceType = 2;
                            break;
                        case "hairdryer":
                            serviceType = 4;
                            break;
                    }
                    switch (serviceType){
                        case 0:
                            NotifyConfigUtils.getInstance().getNotifyConfig(getActivity(),"BA",indexActivity);
                            break;
                        case 1:
                            NotifyConfigUtils.getInstance().getNotifyConfig(getActivity(),"CA",indexActivity);
                            break;
                        case 2:
                            NotifyConfigUtils.getInstance().getNotifyConfig(getActivity(),"EA",indexActivity);
                            break;
                        case 3:
                            NotifyConfigUtils.getInstance().getNotifyConfig(getActivity(),"DA",indexActivity);
                            break;
                        case 4:
                            NotifyConfigUtils.getInstance().getNotifyConfig(getActivity(),"FA",indexActivity);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void getOrderInfoSuc(List<OrderInfo.OrderInfoBean> list) {
        LogUtils.getInstance().e(TAG,"获取进行中的订单成功");
        // A non-empty result replaces the shared list and shows it. An empty result only shows the
        // placeholder and does not update the adapter, so the hidden list keeps its old rows.
        if(list.size() != 0){
            orderInfoList = list;
            orderRecyclerview.setVisibility(View.VISIBLE);
            placeHolderLayout.setVisibility(View.GONE);
            orderIngTv.setVisibility(View.VISIBLE);
            adapter.updateData(orderInfoList);
        }else{
            placeHolderLayout.setVisibility(View.VISIBLE);
            orderRecyclerview.setVisibility(View.GONE);
            orderIngTv.setVisibility(View.GONE);
        }
        // Ends the pull-to-refresh animation, whether the load came from a refresh or from the
        // first request.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void getOrderInfoFail(int errorCode, String errorMsg) {
        LogUtils.getInstance().e(TAG,"获取进行中的订单失败 == " + errorCode + " == " + errorMsg);
        // T shows the failure message, and the list and placeholder keep their current visibility.
        T(R.string.get_order_info_fail);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void setHistoryOrderViewRecyclerView(final List<OrderViewInfo> orderViewInfoList) {
        // A new adapter is built on every call, so the click listener always captures this call's
        // list.
        OrderViewadapter = new BaseRecyclerAdapter<OrderViewInfo>(getContext(), orderViewInfoList, R.layout.order_item_layout) {
            @Override
            public void convert(final BaseRecyclerHolder holder, List<OrderViewInfo> list, int position, boolean isScrolling) {
                View view = holder.getView(R.id.divide);
                holder.setImageResource(R.id.icon, list.get(position).getIcon());
                holder.setText(R.id.title, list.get(position).getTitle());
                holder.setText(R.id.content, list.get(position).getContent());
                // Hides the divider under the last row only, so the list has no trailing line.
                if (position == list.size() - 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        };
        orderViewRecyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        orderViewRecyclerview.setAdapter(OrderViewadapter);
        OrderViewadapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                if (position != -1 && indexActivity != null) {
                    UjingLogUtils.getInstance().trackEvent("点击订单页-历史订单", "category", orderViewInfoList.get(position).getTitle());
                    // Positions are fixed: 0 washer, 1 water, 2 shower, 3 air conditioner, 4
                    // hairdryer, each opening its page at defaultIndex=1. This relies on the
                    // presenter supplying entries in that order, and other positions do nothing.
                    switch (position){
                        case 0:
                            AllStatics.notifyConfig = new NotifyConfig("washer/myOrder.js?defaultIndex=1",null,null);
                            NotifyConfigUtils.getInstance().getNotifyConfig(getActivity(),"BA",indexActivity);
                            break;
                        case 1:
                            AllStatics.notifyConfig = new NotifyConfig("water/records.js?defaultIndex=1",null,null);
                            NotifyConfigUtils.getInstance().getNotifyConfig(getActivity(),"CA",indexActivity);
                            break;
                        case 2:
                            AllStatics.notifyConfig = new NotifyConfig("shower/orders.js?defaultIndex=1",null,null);
                            NotifyConfigUtils.getInstance().getNotifyConfig(getActivity(),"DA",indexActivity);
                            break;
                        case 3:
                            AllStatics.notifyConfig = new NotifyConfig("airconditioner/myOrder.js?defaultIndex=1",null,null);
                            NotifyConfigUtils.getInstance().getNotifyConfig(getActivity(),"EA",indexActivity);
                            break;
                        case 4:
                            AllStatics.notifyConfig = new NotifyConfig("hairdryer/myOrder.js?defaultIndex=1",null,null);
                            NotifyConfigUtils.getInstance().getNotifyConfig(getActivity(),"FA",indexActivity);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void getOrderAdvertSuc(final RecommendAdvert orderAdvert) {
        // The bottom area is made visible before any checks, even when no advert image follows.
        bottomImgLayout.setVisibility(View.VISIBLE);
        //动态设置广告banner的高度
        if(indexActivity != null && indexActivity.homeFragment != null && indexActivity.homeFragment.orderBeanList != null){
            // Sizes the banner from the first advert slot the home fragment holds.
            initBannerHeight(orderAdvert,indexActivity.homeFragment.orderBeanList.get(0));
        }
        if (advertImg != null && orderAdvert != null && !TextUtils.isEmpty(orderAdvert.getImageURL())) {
            // The close button stays hidden both when an image is shown and when none is.
            bannerCloseImg.setVisibility(View.GONE);
            orderAdvertBean = orderAdvert;
            advertImg.setVisibility(View.VISIBLE);
            SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    advertImg.setBackground(resource);
                    // Exposure is reported only once the image has loaded and been set, not when
                    // the request starts.
                    DataReportUtils.getInstance().onExposureCallEvent(orderAdvert);
                }
            };
            // Glide is tied to this fragment's lifecycle. options2 supplies the request options.
            Glide.with(this).load(orderAdvert.getImageURL()).apply(options2).into(target);

        } else {
            advertImg.setVisibility(View.GONE);
            bannerCloseImg.setVisibility(View.GONE);
        }
    }

    /**
     * Computes the banner height in pixels and applies it to both the banner container and the
     * image.
     */
    private void initBannerHeight(RecommendAdvert advert,OrderAdvertInfo.OrderBean orderBeanList){
        // Screen density in dpi. The 320, 240 and 160 thresholds below pick both the margin and
        // the scale divisor.
        int dip2px = DeviceUtils.getInstance().getScreenDpi(getContext());
        int width;
        // Category 13 with sub-category 4 takes the slot's stated height directly. Any other
        // advert derives its height from the screen width minus a density-based margin, times the
        // slot's aspect ratio.
        if(advert.getCategory() == 13 && advert.getSubCategory() == 4){
            width = orderBeanList.getHeight();
        }else{
            int screenWidth = DeviceUtils.getInstance().getScreenWidth(getActivity());
            int adjust = 0;
            if (dip2px >= 320) {
                adjust = 60;
            } else if (dip2px < 320 && dip2px >= 240) {
                adjust = 40;
            } else if (dip2px < 240 && dip2px >= 160) {
                adjust = 30;
            }
            // For example, at 480 dpi with a 1080px screen and aspect ratio 0.3, the margin is 60
            // and (1080 - 60) * 0.3 gives 306. The cast truncates.
            width = (int) ((screenWidth - adjust) * orderBeanList.getAspectRatio());
        }
        if (dip2px >= 320) {
            // Integer division: 306 / 3 passes 102 to dip2px. Below 160 dpi no branch matches, so
            // the value is applied unconverted.
            width = DensityUtil.getInstance().dip2px(getContext(),width/3);
        } else if (dip2px < 320 && dip2px >= 240) {
            width = DensityUtil.getInstance().dip2px(getContext(),width/2);
        } else if (dip2px < 240 && dip2px >= 160) {
            width = DensityUtil.getInstance().dip2px(getContext(),(float) (width/1.5));
        }

        // A zero height leaves both layouts at their existing size.
        if (width != 0) {
            if (rlAdvertLayout != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlAdvertLayout.getLayoutParams();
                params.height = width;
                rlAdvertLayout.setLayoutParams(params);
            }
            if (advertImg != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) advertImg.getLayoutParams();
                params.height = width;
                advertImg.setLayoutParams(params);
            }
        }
    }

    @OnClick({R.id.banner_close_img, R.id.check_history_order_tv, R.id.advert_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.advert_img:
                if (orderAdvertBean != null && indexActivity != null) {
                    UjingLogUtils.getInstance().trackEvent("点击订单页-广告banner", "name", orderAdvertBean.getName(), "landingUrl", orderAdvertBean.getLandingURL());
                    indexActivity.clickAdvert(orderAdvertBean);
                }
                break;
            case R.id.banner_close_img:
                UjingLogUtils.getInstance().trackEvent("点击订单页-广告banner关闭按钮");
                // Closing clears the bottom background and hides the banner container. Nothing
                // here brings them back.
                bottomImgLayout.setBackgroundResource(0);
                bannerCloseImg.setVisibility(View.GONE);
                rlAdvertLayout.setVisibility(View.GONE);
                break;
            case R.id.check_history_order_tv:
                UjingLogUtils.getInstance().trackEvent("点击订单页-查看历史订单");
                // Expands the history shortcuts in place of the "check history" text.
                checkHistoryOrderTv.setVisibility(View.GONE);
                historyOrderLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void getBannerAdvert() {
        // Requests a banner only when the fragment is visible, the home fragment has at least one
        // advert slot and a user is logged in.
        if (!isHidden()&& indexActivity.homeFragment.orderBeanList != null && indexActivity.homeFragment.orderBeanList.size() > 0 && AllStatics.userInfo != null) {
            // The user id is turned into a string by concatenation, and the first slot's id and
            // request URL select the advert.
            orderFragmentPresenter.getOrderAdvert("" + AllStatics.userInfo.getLbUserId(),indexActivity.homeFragment.orderBeanList.get(0).getId(),indexActivity.homeFragment.orderBeanList.get(0).getRequestURL());
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        UjingLogUtils.getInstance().trackEvent("下拉刷新进行中订单列表");
        // Reloads only the in-progress orders. The success or failure callback ends the refresh.
        orderFragmentPresenter.getOrderInfo(getOrderInfoTag);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, restores the floating button if one exists for this activity,
        // recreates the presenter if needed and collapses the history list again.
        if(!hidden && indexActivity != null){
            if(RedPacketDialogUtils.getInstance().isFloatImageButtonExistIn(indexActivity)){
                FloatImageViewUtils.getInstance().showFloatImageButton();
            }
            if(orderFragmentPresenter == null){
                orderFragmentPresenter = new OrderFragmentPresenter(getContext(),this);
            }
            checkHistoryOrderTv.setVisibility(View.VISIBLE);
            historyOrderLayout.setVisibility(View.GONE);
            // Banner and order data are requested again only when hasNotExecuted reports true for
            // the InitView and OnResume hooks.
            if (hasNotExecuted(HookPosition.InitView,HookPosition.OnResume)) {
                getBannerAdvert();
                orderFragmentPresenter.getOrderInfo(getOrderInfoTag);
            }
            // Light status bar mode is applied only on API 21 and above.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                StatusBarUtil.setStatusBarLightMode(getActivity());
            }
        }else{
            // Hiding the fragment cancels any pending in-progress order request through its shared
            // tag.
            OkHttpClientUtils.getOkHttpClientUtils().cancelCall(getOrderInfoTag);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-requests the banner on resume, subject to the InitView check, and only while the
        // fragment is not hidden.
        if(hasNotExecuted(HookPosition.InitView) && !isHidden()){
            getBannerAdvert();
        }
    }

    @Override
    public void onPause() {
        // Adds nothing beyond the base class behaviour.
        super.onPause();
    }
}
