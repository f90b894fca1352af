/*
 * Lists nearby service stores by device type on five ViewPager pages, after getting the location
 * permission and a single location fix. A RadioGroup and the ViewPager are kept in step by two
 * listeners: a checked button moves the pager, and a selected page checks its button and, the
 * first time only, asks that page's presenter for nearby data. The washer page is requested from
 * the location callback, while the other four pages wait until they are shown with the permission
 * granted and a non-zero fix. The public helpers initAdapter and initAdapterClick build a store
 * list for a given RecyclerView and wire its taps; a tap builds a relative page path for the
 * store's type, puts it in AllStatics.notifyConfig and posts the store as a sticky EventBus event.
 * All nearby requests carry one tag, so onDestroy can cancel them together.
 */
package com.branoro.vm.washer.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.branoro.location.entity.LocationMapCallback;
import com.branoro.location.utils.LocationUtils;
import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_dialog_library.CommomDialog;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_permission_library.PermissionUtils;
import com.branoro.uclean_utils_library.adapter.BaseRecyclerAdapter;
import com.branoro.uclean_utils_library.adapter.BaseRecyclerHolder;
import com.branoro.uclean_utils_library.adapter.FragmentAdapter;
import com.branoro.uclean_utils_library.utils.RadiusBgUtils;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.uclean_utils_library.utils.UmengUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseAppCompatActivity;
import com.branoro.vm.washer.entity.NearbyDeviceInfo;
import com.branoro.vm.washer.entity.NotifyConfig;
import com.branoro.vm.washer.ui.presenter.NearbyDeviceActivityPresenter;
import com.branoro.vm.washer.ui.presenter.NearbyDeviceFragmentPresenter;
import com.branoro.vm.washer.ui.ui_interface.NearbyDeviceActivityInterface;
import com.branoro.vm.washer.utils.MarginDecoration;
import com.branoro.vm.washer.utils.NotifyConfigUtils;
import com.branoro.vm.washer.utils.PermissionAuthUtil;
import com.branoro.vm.washer.utils.UpdateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class NearbyDeviceActivity extends BaseAppCompatActivity implements NearbyDeviceActivityInterface {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.top_layout)
    ConstraintLayout topLayout;
    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.airconditioner)
    RadioButton airconditioner;
    @BindView(R.id.washer)
    RadioButton washer;
    @BindView(R.id.water)
    RadioButton water;
    @BindView(R.id.shower)
    RadioButton shower;
    @BindView(R.id.wind)
    RadioButton wind;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * Tag passed with every nearby-device request and used again in onDestroy to cancel whatever
     * is still in flight, so both places must use this same value.
     */
    public final String getNearbyDeviceInfoTag = "getNearbyDeviceInfo";

    private NearbyDeviceActivityPresenter nearbyDeviceActivityPresenter;
    /**
     * Page indices for the ViewPager. They only work if the fragment list given to initViewpager
     * is in this order: washer first, then water, shower, air conditioner and wind.
     */
    private final int WASHER = 0;
    private final int WATER = 1;
    private final int SHOWER = 2;
    private final int AIRCONDITIONER = 3;
    private final int WIND = 4;

    /**
     * Used both by the permission dialog and by canRequestNearbyDeviceInfo, so a request needs
     * this permission whichever path leads to it.
     */
    public final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Per-page "already requested" flags for the four pages that load when selected. The washer
     * page has no flag because it loads from the location callback instead.
     */
    private boolean waterIsReq = false;
    private boolean showerIsReq = false;
    private boolean airconditionerIsReq = false;
    private boolean windIsReq = false;

    @Override
    protected void initContentView() {
        setContentView(R.layout.nearby_device_layout);
    }

    @Override
    protected void init() {
        super.init();
        // Removes the window background, so only the layout's own views draw behind the content.
        getWindow().setBackgroundDrawable(null);
        // The presenter takes this activity both as its context and as the
        // NearbyDeviceActivityInterface it calls back, for example initViewpager. It must exist
        // before initView calls showFragment.
        nearbyDeviceActivityPresenter = new NearbyDeviceActivityPresenter(this, this);
    }

    @Override
    protected void initView() {
        initTopLayout();

        // The washer button is bolded and checked directly, because the checked-change listener
        // that normally does this is only attached in initEvent.
        washer.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        washer.setChecked(true);
        // Builds the pages through the presenter, which hands the fragment list back through
        // initViewpager.
        nearbyDeviceActivityPresenter.showFragment();

        // Starts the permission, then location, then washer request chain as soon as the screen is
        // set up.
        initPermissionDialog();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }


    private void initTopLayout() {
        // Grows the top bar by the status bar height so its content stays below the status bar.
        // For example, with a 48 px bar and a 24 px status bar, the bar becomes 72 px tall.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topLayout.getLayoutParams();
        layoutParams.height += DeviceUtils.getInstance().getStatusBarHeight(this);
        topLayout.setLayoutParams(layoutParams);

        back.setVisibility(View.VISIBLE);

        title.setText(getString(R.string.nearby_device));
    }


    @OnClick({R.id.back, R.id.reLocation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.reLocation://重新定位

                // Re-locating runs the whole permission flow again. If it is granted and location
                // is on, that means a new fix, a new washer request and a new address text.
                initPermissionDialog();

                break;
        }
    }


    //选中的RadioButton加粗，其余恢复正常
    private void setCheckRadioButtonBold(RadioButton checked, RadioButton nochecked, RadioButton nochecked2, RadioButton nochecked3, RadioButton nochecked4) {
        checked.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        nochecked.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        nochecked2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        nochecked3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        nochecked4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }


    //设置选择的viewpage和RadioGroup
    private void setCheckedBg(RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4, RadioButton radioButton5, int position) {
        // Checking a RadioButton inside the group also fires checkedChangeListener, which bolds
        // the button and sets the same page again. Called from onPageSelected, where the page is
        // already current, so the setCurrentItem call changes nothing.
        radioButton.setChecked(true);
        radioButton2.setChecked(false);
        radioButton3.setChecked(false);
        radioButton4.setChecked(false);
        radioButton5.setChecked(false);
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void initViewpager(List<Fragment> fragmentList) {
        // The limit equals the page count, so every page stays attached. A page's loaded list
        // therefore survives tab switches, which the one-shot request flags depend on.
        viewPager.setOffscreenPageLimit(fragmentList.size());

        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
    }

    /**
     * Builds the outer store list with an empty backing list and returns the adapter so the caller
     * can fill it. Each row binds its own nested grid of device types.
     */
    public BaseRecyclerAdapter initAdapter(RecyclerView recyclerview) {

        List<NearbyDeviceInfo.StoreListBean> mdata = new ArrayList<>();
        BaseRecyclerAdapter baseRecyclerAdapter = new BaseRecyclerAdapter<NearbyDeviceInfo.StoreListBean>(this, mdata, R.layout.nearby_washer_item_layout) {
            @Override
            public void convert(BaseRecyclerHolder baseRecyclerHolder, List<NearbyDeviceInfo.StoreListBean> mdata, int pos, boolean active) {

                ConstraintLayout layout = (ConstraintLayout) baseRecyclerHolder.getView(R.id.layout);
                // Applies the rounded background to the row on every bind.
                RadiusBgUtils.getInstance().setRadiusBg(layout);

                baseRecyclerHolder.setText(R.id.addres1, mdata.get(pos).getName());
                baseRecyclerHolder.setText(R.id.addres2, mdata.get(pos).getServiceSubject().getName());
                // The distance value is shown as it is, followed by "km". For example, a distance
                // of 1.2 shows as "1.2km".
                baseRecyclerHolder.setText(R.id.distance, mdata.get(pos).getDistance() + "km");

                // A null storeInfo is replaced with an empty list, so the nested adapter below
                // always receives a list, and the click handler's size check sees 0 rather than
                // null.
                if (mdata.get(pos).getStoreInfo() == null) {
                    ArrayList<NearbyDeviceInfo.StoreListBean.StoreInfoBean> storeInfoBeans = new ArrayList<>();
                    mdata.get(pos).setStoreInfo(storeInfoBeans);
                }

                RecyclerView storeInfoRecycleview = (RecyclerView) baseRecyclerHolder.getView(R.id.store_info_recyclerview);

                // A new nested adapter is created on every bind, so a recycled row always shows
                // the storeInfo of the store it is now bound to.
                BaseRecyclerAdapter baseRecyclerAdapter = new BaseRecyclerAdapter<NearbyDeviceInfo.StoreListBean.StoreInfoBean>(NearbyDeviceActivity.this, mdata.get(pos).getStoreInfo(), R.layout.nearby_store_info_item_view) {
                    @Override
                    public void convert(BaseRecyclerHolder baseRecyclerHolder, List<NearbyDeviceInfo.StoreListBean.StoreInfoBean> mdata, int pos, boolean active) {

                        TextView textView = (TextView) baseRecyclerHolder.getView(R.id.text);
                        // Chooses the label colour by category: 2 is orange, 3 is yellow, 4 is
                        // purple, and any other value, including 1 or 0, is blue.
                        int category = mdata.get(pos).getCategory();
                        switch (category) {
                            case 2:
                                textView.setBackgroundColor(getResources().getColor(R.color.orange_light));
                                break;

                            case 3:
                                textView.setBackgroundColor(getResources().getColor(R.color.yellow_light));
                                break;

                            case 4:
                                textView.setBackgroundColor(getResources().getColor(R.color.purple_light));
                                break;

                            default:
                                textView.setBackgroundColor(getResources().getColor(R.color.blue_light));
                                break;
                        }

                        textView.setText(mdata.get(pos).getName());
                        // Each count is shown after its localized label. For example, an access
                        // value of 3 shows the "free" string followed directly by 3.
                        baseRecyclerHolder.setText(R.id.unuse_num, getString(R.string.free) + mdata.get(pos).getAccess());
                        baseRecyclerHolder.setText(R.id.totle_num, getString(R.string.total) + mdata.get(pos).getNum());
                    }
                };

                // Device types are laid out three per row. A store with five entries takes two
                // rows, with three in the first and two in the second.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(NearbyDeviceActivity.this, 3);
                gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                storeInfoRecycleview.setLayoutManager(gridLayoutManager);

                // Rows are recycled, so the decoration is added only when the view has none.
                // Adding one on every bind would stack the 6-unit margins.
                if (storeInfoRecycleview.getItemDecorationCount() == 0) {
                    storeInfoRecycleview.addItemDecoration(new MarginDecoration(NearbyDeviceActivity.this, 6));
                }

                storeInfoRecycleview.setAdapter(baseRecyclerAdapter);

            }
        };
        recyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ((SimpleItemAnimator) recyclerview.getItemAnimator()).setSupportsChangeAnimations(false);

        recyclerview.setAdapter(baseRecyclerAdapter);

        return baseRecyclerAdapter;
    }


    /**
     * Wires taps for one page's store list. The type code chooses the target page path, and the
     * listener keeps a reference to mdata, so later changes to that same list are seen by the
     * taps. Null storeInfo entries are first replaced with empty lists, as in initAdapter.
     */
    public void initAdapterClick(BaseRecyclerAdapter<NearbyDeviceInfo.StoreListBean> baseRecyclerAdapter, List<NearbyDeviceInfo.StoreListBean> mdata, String type) {
        for (int i = 0; i < mdata.size(); i++) {
            if (mdata.get(i).getStoreInfo() == null) {
                ArrayList<NearbyDeviceInfo.StoreListBean.StoreInfoBean> storeInfoBeans = new ArrayList<>();
                mdata.get(i).setStoreInfo(storeInfoBeans);
            }
        }
        //adapter点击事件
        baseRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int pos) {
                // AllStatics.isClick is a process-wide guard. The first tap sets it, and further
                // taps on any list are ignored until onStop clears it. A tap that opens nothing
                // (position out of range, or the login branch) also leaves it set.
                if (!AllStatics.isClick) {
                    UmengUtils.getInstance().sendUmeng(NearbyDeviceActivity.this, "ZA_nearby_store");
                    AllStatics.isClick = true;

                    // The position is checked against the current list size, because the list can
                    // change between the bind and the tap.
                    if (pos >= 0 && pos < mdata.size() && mdata.get(pos).getStoreInfo() != null) {
                        // A logged-out user is sent to ThirdLoginActivity, and the tap guard stays
                        // set until onStop.
                        if (AllStatics.isLogin) {
                            if (mdata.get(pos).getStoreInfo().size() != 0) {
                                // Codes, as the case comments name them: CA water, DA shower, EA
                                // air conditioner, BA washer, FA hair dryer. An unknown code
                                // builds no path, but the store is still posted below. For CA with
                                // serviceSubjectId 12, the path is
                                // "water/home.js?serviceSubjectId=12"; with 0 or less it stays
                                // "water/home.js".
                                switch (type) {
                                    case "CA"://开水
                                        String url1 = "water/home.js";
                                        if (mdata.get(pos).getServiceSubjectId() > 0) {
                                            url1 = "water/home.js?serviceSubjectId=" + mdata.get(pos).getServiceSubjectId();
                                        }
                                        AllStatics.notifyConfig = new NotifyConfig(url1, null, null);
                                        // Each case stores the path first and then hands its type
                                        // code to NotifyConfigUtils with this activity as both
                                        // context and listener.
                                        NotifyConfigUtils.getInstance().getNotifyConfig(NearbyDeviceActivity.this, "CA", NearbyDeviceActivity.this);
                                        break;
                                    case "DA"://淋浴
                                        String url2 = "shower/home.js";
                                        if (mdata.get(pos).getServiceSubjectId() > 0) {
                                            url2 = "shower/home.js?serviceSubjectId=" + mdata.get(pos).getServiceSubjectId();
                                            // The storeId is appended only inside the
                                            // serviceSubjectId branch. With subject id 0 and store
                                            // id "s1", the path stays "shower/home.js".
                                            if (!TextUtils.isEmpty(mdata.get(pos).getId())) {
                                                url2 = url2 + "&storeId=" + mdata.get(pos).getId();
                                            }
                                        }
                                        AllStatics.notifyConfig = new NotifyConfig(url2, null, null);
                                        NotifyConfigUtils.getInstance().getNotifyConfig(NearbyDeviceActivity.this, "DA", NearbyDeviceActivity.this);
                                        break;
                                    case "EA"://空调
                                        String url3 = "airconditioner/selectRoom.js";
                                        if (mdata.get(pos).getServiceSubjectId() > 0) {
                                            // This page uses the parameter spelling
                                            // "servicesSubjectId" and also adds the store name,
                                            // URI-encoded. For example, a name "A B" is sent as
                                            // "A%20B".
                                            url3 = "airconditioner/selectRoom.js?servicesSubjectId=" + mdata.get(pos).getServiceSubjectId();
                                            if (!TextUtils.isEmpty(mdata.get(pos).getName())) {
                                                url3 = url3 + "&servicesSubjectName=" + Uri.encode(mdata.get(pos).getName());
                                            }
                                        }
                                        AllStatics.notifyConfig = new NotifyConfig(url3, null, null);
                                        NotifyConfigUtils.getInstance().getNotifyConfig(NearbyDeviceActivity.this, "EA", NearbyDeviceActivity.this);
                                        break;
                                    case "BA"://洗衣机
                                        // The washer path ignores serviceSubjectId and uses only
                                        // the store id. An empty id leaves the plain
                                        // "washer/reservation.js".
                                        String url4 = "washer/reservation.js";
                                        if (!TextUtils.isEmpty(mdata.get(pos).getId())) {
                                            url4 = "washer/reservation.js?storeId=" + mdata.get(pos).getId();
                                        }
                                        AllStatics.notifyConfig = new NotifyConfig(url4, null, null);
                                        NotifyConfigUtils.getInstance().getNotifyConfig(NearbyDeviceActivity.this, "BA", NearbyDeviceActivity.this);
                                        break;
                                    case "FA"://吹风机
                                        String url5 = "hairdryer/home.js";
                                        if (mdata.get(pos).getServiceSubjectId() > 0) {
                                            url5 = "hairdryer/home.js?serviceSubjectId=" + mdata.get(pos).getServiceSubjectId();
                                            if (!TextUtils.isEmpty(mdata.get(pos).getId())) {
                                                url5 = url5 + "&storeId=" + mdata.get(pos).getId();
                                            }
                                        }
                                        AllStatics.notifyConfig = new NotifyConfig(url5, null, null);
                                        NotifyConfigUtils.getInstance().getNotifyConfig(NearbyDeviceActivity.this, "FA", NearbyDeviceActivity.this);
                                        break;
                                }

                                // Posted sticky, so a subscriber that registers after this call
                                // still receives the tapped store.
                                EventBus.getDefault().postSticky(mdata.get(pos));
                            } else {
                                // A store with no devices shows a toast and clears the guard at
                                // once, since nothing was opened.
                                T(getString(R.string.not_have_use_device));
                                AllStatics.isClick = false;
                            }
                        } else {
                            Pop(ThirdLoginActivity.class);
                        }
                    }
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, if a weex update configuration with at least one entry is present, the
        // install runs on a new background thread so it does not block the UI thread.
        if (AllStatics.weexVersionConfig != null && AllStatics.weexVersionConfig.getWeexConfig() != null && AllStatics.weexVersionConfig.getWeexConfig().size() != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UpdateUtils.getInstance().installWeexUpdate(NearbyDeviceActivity.this, null);
                }
            }).start();
        }
    }


    //授权定位Dialog
    private void initPermissionDialog() {
        PermissionAuthUtil.getInstance().showPermission(this, new PermissionAuthUtil.OnAuthClickListener() {
            @Override
            public void onGranted() {
                // The permission is granted but location services are off, so the user is offered
                // the system location settings instead of a request.
                if (!LocationUtils.getInstance().isLocationEnabled(NearbyDeviceActivity.this)) {
                    CommomDialog commomDialog = new CommomDialog(NearbyDeviceActivity.this, true, R.style.dialog, getString(R.string.get_location_permission_remind2), new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Request code 1 is matched in onActivityResult to retry location
                                // after the user returns.
                                startActivityForResult(intent, 1);
                            }

                            // The dialog is dismissed on both confirm and cancel, but only while
                            // the activity is not finishing, so it is never dismissed on a closing
                            // window.
                            if (!isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    });

                    if (!isFinishing()) {
                        commomDialog.setTitle(getString(R.string.tips));
                        commomDialog.show();
                    }
                } else {
                    requestInfo();
                }
            }

            @Override
            public void onDenied() {

            }
        }, PERMISSIONS);
    }

    private void requestInfo() {

        // Takes one fix using the application context. When it finishes, the washer list is
        // requested and the address text is updated.
        LocationUtils.getInstance().locateOnce(getApplicationContext(), new LocationMapCallback() {
            @Override
            public void onFinish(Map<String, Object> map) {
                // The map from the callback is not read; canRequestNearbyDeviceInfo decides from
                // LocationUtils' stored locationInfo whether the request goes out.
                requestNearbyDeviceInfo(nearbyDeviceActivityPresenter.washerFragment.nearbyFragmentPresenter, "BA");

                // The TimerTask here is used only as a Runnable. The address is written on the UI
                // thread, and only when both the location info and the text view exist.
                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        if (LocationUtils.getInstance().locationInfo != null && locationTv != null) {
                            locationTv.setText(LocationUtils.getInstance().locationInfo.getAddress());
                        }
                    }
                });

            }
        });


        // Reports the device's location providers at most once per install, guarded by the
        // "reported" flag in the "REPORT_LOCATION_MANAGER" preferences. Any exception is swallowed
        // so the report can never break the location flow.
        try {
            SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(getApplicationContext(), "REPORT_LOCATION_MANAGER");
            Boolean reported = Boolean.valueOf(sharedPreferencesUtils.getBoolean("reported"));
            if (reported == null || !reported.booleanValue()) {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                List<String> providers = locationManager.getAllProviders();
                Map<String, Object> properties = new HashMap<>();
                properties.put("providers", providers);
                UjingLogUtils.getInstance().trackInfo("LocationManager Providers", properties);
                // The flag is written only after the report is sent, so a failure before this
                // point means it is tried again on a later request.
                sharedPreferencesUtils.putBoolean("reported", true);
            }
        } catch (Exception ignored) {
        }

    }

    //请求当前定位的附近设备
    private void requestNearbyDeviceInfo(NearbyDeviceFragmentPresenter nearbyFragmentPresenter, String type) {
        if (canRequestNearbyDeviceInfo() && nearbyFragmentPresenter != null) {
            // All pages share getNearbyDeviceInfoTag, so onDestroy cancels every page's pending
            // request at once.
            nearbyFragmentPresenter.getNearbyDeviceInfo(1, 10, false, type, getNearbyDeviceInfoTag);
        }

    }

    // A request is sent only with the location permission granted and a fix whose longitude and
    // latitude are both non-zero. A coordinate of exactly 0 counts as no fix.
    private boolean canRequestNearbyDeviceInfo() {
        return !PermissionUtils.getInstance(getApplicationContext()).lacksPermissions(PERMISSIONS)
                && LocationUtils.getInstance().locationInfo != null
                && LocationUtils.getInstance().locationInfo.getLongitude() != 0
                && LocationUtils.getInstance().locationInfo.getLatitude() != 0;
    }

    //viewpager change 监听和RadioGroup 监听
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.washer://洗衣
                    setCheckRadioButtonBold(washer, water, shower, airconditioner, wind);

                    viewPager.setCurrentItem(WASHER, false);
                    break;
                case R.id.water://开水
                    setCheckRadioButtonBold(water, washer, shower, airconditioner, wind);

                    viewPager.setCurrentItem(WATER, false);
                    break;
                case R.id.shower://淋浴
                    setCheckRadioButtonBold(shower, water, washer, airconditioner, wind);

                    viewPager.setCurrentItem(SHOWER, false);
                    break;
                case R.id.airconditioner://空调
                    setCheckRadioButtonBold(airconditioner, water, washer, shower, wind);

                    viewPager.setCurrentItem(AIRCONDITIONER, false);
                    break;
                case R.id.wind://吹风机
                    setCheckRadioButtonBold(wind, water, washer, shower, airconditioner);

                    viewPager.setCurrentItem(WIND, false);
                    break;
            }
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Syncs the buttons with the selected page. Water, shower, air conditioner and wind
            // each load once, on their first selection made with permission and a fix. If a
            // selection happens before that, the flag stays false and a later selection retries.
            switch (position) {
                case WASHER:
                    setCheckedBg(washer, water, shower, airconditioner, wind, position);
                    break;
                case WATER:
                    setCheckedBg(water, washer, shower, airconditioner, wind, position);

                    // Each flag is set the first time its page is selected with permission and a
                    // fix, so a later return to that tab does not send a new request.
                    if (!waterIsReq && canRequestNearbyDeviceInfo()) {
                        requestNearbyDeviceInfo(nearbyDeviceActivityPresenter.waterFragment.nearbyFragmentPresenter, "CA");
                        waterIsReq = true;
                    }
                    break;
                case SHOWER:
                    setCheckedBg(shower, washer, water, airconditioner, wind, position);

                    if (!showerIsReq && canRequestNearbyDeviceInfo()) {
                        requestNearbyDeviceInfo(nearbyDeviceActivityPresenter.showerFragment.nearbyFragmentPresenter, "DA");
                        showerIsReq = true;
                    }
                    break;
                case AIRCONDITIONER:
                    setCheckedBg(airconditioner, washer, water, shower, wind, position);

                    if (!airconditionerIsReq && canRequestNearbyDeviceInfo()) {
                        requestNearbyDeviceInfo(nearbyDeviceActivityPresenter.airconditionerFragment.nearbyFragmentPresenter, "EA");
                        airconditionerIsReq = true;
                    }
                    break;
                case WIND:
                    setCheckedBg(wind, washer, water, airconditioner, shower, position);

                    if (!windIsReq && canRequestNearbyDeviceInfo()) {
                        requestNearbyDeviceInfo(nearbyDeviceActivityPresenter.windFragment.nearbyFragmentPresenter, "FA");
                        windIsReq = true;
                    }
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onStop() {
        // Clearing the guard here lets the next visit open a store again after a tapped store
        // leaves this screen in the background.
        super.onStop();
        // Besides a tap on a store without devices, this is the only place that clears the tap
        // guard set in the item click listener, so one store can be opened per visit to this screen.
        AllStatics.isClick = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels in-flight nearby requests so their responses do not reach a destroyed screen.
        OkHttpClientUtils.getOkHttpClientUtils().cancelCall(getNearbyDeviceInfoTag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result code of 0, Activity.RESULT_CANCELED, triggers the retry.
        if (requestCode == 1 && resultCode == 0) {

            // Waits 1500 ms before retrying location, then cancels the Timer after its single run
            // so its thread ends. requestInfo therefore runs on the Timer thread, not the UI
            // thread.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    requestInfo();
                    timer.cancel();

                }
            }, 1500);
        }

    }
}
