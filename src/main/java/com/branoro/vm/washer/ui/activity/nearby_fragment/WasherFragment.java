/*
 * Shows nearby stores of type "BA" as a paged list inside a pull-to-refresh layout, with a list of
 * recently used stores read from shared preferences above it. The host NearbyDeviceActivity builds
 * the store adapter and wires its clicks. A NearbyDeviceFragmentPresenter fetches pages and
 * reports back through getInfoSuc, getLoadMoreInfoSuc or getInfoFail. Pull and load-more gestures
 * reach refreshInfo and loadMoreInfo, which share page and isLoadMore with those callbacks.
 * Tapping a recent store builds a reservation URL and hands it to NotifyConfigUtils.
 */
package com.branoro.vm.washer.ui.activity.nearby_fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.google.gson.Gson;
import com.branoro.location.utils.LocationUtils;
import com.branoro.uclean_utils_library.adapter.BaseRecyclerAdapter;
import com.branoro.uclean_utils_library.adapter.BaseRecyclerHolder;
import com.branoro.uclean_utils_library.control.RecyclerForNestedScrollView;
import com.branoro.uclean_utils_library.utils.RadiusBgUtils;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.uclean_utils_library.utils.UmengUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseFragment;
import com.branoro.vm.washer.entity.LatelyWasherInfo;
import com.branoro.vm.washer.entity.NearbyDeviceInfo;
import com.branoro.vm.washer.entity.NotifyConfig;
import com.branoro.vm.washer.ui.activity.NearbyDeviceActivity;
import com.branoro.vm.washer.ui.presenter.NearbyDeviceFragmentPresenter;
import com.branoro.vm.washer.ui.ui_interface.NearbyDeviceFragmentInterface;
import com.branoro.vm.washer.ui.ui_interface.NotifyConfigInterface;
import com.branoro.vm.washer.utils.NotifyConfigUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class WasherFragment extends BaseFragment implements NearbyDeviceFragmentInterface, OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.recycler_scrollView)
    RecyclerForNestedScrollView recyclerForNestedScrollView;
    @BindView(R.id.nearby_device_recyclerview)
    RecyclerView nearbyDeviceRecyclerview;
    @BindView(R.id.use_washer_lately_recyclerview)
    RecyclerView useWasherLatelyRecyclerview;
    @BindView(R.id.lately_washer_tv)
    TextView latelyWasherTv;
    @BindView(R.id.place_holder_layout)
    ViewStub placeHolderLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Set in init by casting getActivity, so the fragment must be hosted by NearbyDeviceActivity
     * or init throws ClassCastException.
     */
    private NearbyDeviceActivity nearbyDeviceActivity;
    public NearbyDeviceFragmentPresenter nearbyFragmentPresenter;
    private BaseRecyclerAdapter<NearbyDeviceInfo.StoreListBean> adapter;

    /**
     * Every store item loaded since the last refresh: replaced on refresh, appended on load-more,
     * and passed to the activity for click handling.
     */
    private List<NearbyDeviceInfo.StoreListBean> allList;
    private List<LatelyWasherInfo> latelyWasherInfoList;
    private TextView text;
    /**
     * Page number of the last request: reset to 1 on refresh, raised by one before each load-more
     * and lowered again if that load-more fails.
     */
    private int page = 1;
    private int size = 10;
    /**
     * True while the last request came from load-more; getInfoFail uses it to decide whether to
     * undo the page step.
     */
    private boolean isLoadMore = false;
    private String type = "BA";
    /**
     * Count stored under "size" in the HISTORY_DATA preferences; zero hides the recent-stores
     * header and list.
     */
    private int lately_use_size = 0;
    @BindView(R.id.bottom_tv)
    TextView bottomTv;

    @Override
    protected int getContentViewId() {
        return R.layout.washer_nearby_fragment;
    }

    @Override
    protected void init() {
        super.init();
        nearbyFragmentPresenter = new NearbyDeviceFragmentPresenter(getActivity(), this);
        nearbyDeviceActivity = (NearbyDeviceActivity) getActivity();

    }

    @Override
    protected void initView(View view) {
        initLatelyInfo();
        if (lately_use_size == 0) {
            latelyWasherTv.setVisibility(View.GONE);
            useWasherLatelyRecyclerview.setVisibility(View.GONE);

        } else {
            latelyWasherTv.setVisibility(View.VISIBLE);
            useWasherLatelyRecyclerview.setVisibility(View.VISIBLE);
            initAdapter();
        }
        allList = new ArrayList<>();
        // The store adapter comes from the activity, which builds it the same way for
        // WaterFragment.
        adapter = nearbyDeviceActivity.initAdapter(nearbyDeviceRecyclerview);
        // Load-more stays off until a refresh returns at least one store, so page 2 cannot be
        // requested before page 1 has arrived.
        refreshLayout.setEnableLoadMore(false);

    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnLoadMoreListener(WasherFragment.this);
        refreshLayout.setOnRefreshListener(WasherFragment.this);
    }

    // Loads the recently used stores saved as JSON under "history_data_1".."history_data_<size>"
    private void initLatelyInfo() {
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(getContext(), "HISTORY_DATA");
        lately_use_size = sharedPreferencesUtils.getInt("size");
        if (lately_use_size != 0) {
            latelyWasherInfoList = new ArrayList<>();
            // Keys are 1-based, and empty or missing entries are skipped: with size 3 and
            // "history_data_2" empty, the list holds 2 items while the header still shows.
            for (int i = 1; i <= lately_use_size; i++) {
                String info_json = sharedPreferencesUtils.getString("history_data_" + i, "");
                if (!TextUtils.isEmpty(info_json)) {
                    LatelyWasherInfo latelyWasherInfo = new Gson().fromJson(info_json, LatelyWasherInfo.class);
                    latelyWasherInfoList.add(latelyWasherInfo);
                }
            }
        }
    }


    @Override
    public void getInfoSuc(NearbyDeviceInfo info) {
        // Unbinding nulls refreshLayout, so a result that arrives after the view is gone is
        // dropped here.
        if (refreshLayout != null) {
            page = 1;
            recyclerForNestedScrollView.fullScroll(View.FOCUS_UP);
            if (info.getStoreList().size() != 0) {
                // Once the stub has been inflated, setVisibility on it applies to the inflated
                // placeholder view.
                placeHolderLayout.setVisibility(View.GONE);
                nearbyDeviceRecyclerview.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);

            } else {

                // The stub can only be inflated once
                if (text == null) {
                    View inflated = placeHolderLayout.inflate();
                    text = inflated.findViewById(R.id.text);
                }
                text.setText(getString(R.string.no_equipment));
                placeHolderLayout.setVisibility(View.VISIBLE);
                nearbyDeviceRecyclerview.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);


            }
            adapter.updateData(info.getStoreList());
            // allList is cleared before refilling, so items left over from an earlier refresh or
            // load-more do not stay behind.
            allList.clear();
            allList.addAll(info.getStoreList());
            refreshLayout.finishRefresh();
            // Clears any no-more-data state left by a previous load-more that reached the end, so
            // loading can resume.
            refreshLayout.setNoMoreData(false);
            bottomTv.setVisibility(View.GONE);
            nearbyDeviceActivity.initAdapterClick(adapter, allList, type);
        }

    }


    @Override
    public void getLoadMoreInfoSuc(NearbyDeviceInfo info) {

        if (this.refreshLayout != null) {
            // New items are appended and the whole accumulated list goes to the adapter: with 10
            // items on page 1 and 4 on page 2, the adapter shows 14.
            allList.addAll(info.getStoreList());
            adapter.updateData(allList);
            // An empty page marks the end: the footer finishes after 500 ms with no more data, its
            // static all-loaded label (shared by every ClassicsFooter) is overwritten, and
            // bottomTv shows instead.
            if (info.getStoreList().size() == 0) {
                this.refreshLayout.finishLoadMore(500, true, true);
                ClassicsFooter.REFRESH_FOOTER_ALLLOADED = "";
                bottomTv.setVisibility(View.VISIBLE);

            }
            if (this.refreshLayout != null) {
                this.refreshLayout.finishLoadMore();
                nearbyDeviceActivity.initAdapterClick(adapter, allList, type);
            }
        }
    }

    @Override
    public void getInfoFail(int errorCode, String errorMsg) {
        if (refreshLayout != null) {
            // Stops the refresh or load-more indicator. A failed load-more steps the page counter back.
            refreshLayout.finishRefresh();
            // Only a load-more failure undoes the page step: after a refresh page is 1, a
            // load-more raises it to 2, a failure brings it back to 1, and the next load-more asks
            // for page 2 again.
            if (isLoadMore) {
                page--;
                refreshLayout.finishLoadMore(false);
            }
        }

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadMoreInfo();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshInfo();
    }

    private void refreshInfo() {
        isLoadMore = false;
        page = 1;
        // A request is sent only when a location is known with nonzero longitude and latitude;
        // otherwise the refresh indicator is stopped at once.
        if (LocationUtils.getInstance().locationInfo != null && LocationUtils.getInstance().locationInfo.getLongitude() != 0 && LocationUtils.getInstance().locationInfo.getLatitude() != 0) {
            nearbyFragmentPresenter.getNearbyDeviceInfo(page, size, isLoadMore, "BA", "getNearbyDeviceInfo");
        } else {
            refreshLayout.finishRefresh();
        }
    }

    private void loadMoreInfo() {
        isLoadMore = true;
        page++;
        if (LocationUtils.getInstance().locationInfo != null && LocationUtils.getInstance().locationInfo.getLongitude() != 0 && LocationUtils.getInstance().locationInfo.getLatitude() != 0) {
            nearbyFragmentPresenter.getNearbyDeviceInfo(page, size, isLoadMore, "BA", "getNearbyDeviceInfo");
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void initAdapter() {
        // Bound to latelyWasherInfoList, which initLatelyInfo fills. Each row shows the store name
        // and the service subject name on a rounded background.
        BaseRecyclerAdapter<LatelyWasherInfo> adapter = new BaseRecyclerAdapter<LatelyWasherInfo>(getContext(), latelyWasherInfoList, R.layout.lately_washer_item_layout) {
            @Override
            public void convert(BaseRecyclerHolder holder, List<LatelyWasherInfo> data, int position, boolean isScrolling) {
                ConstraintLayout layout = (ConstraintLayout) holder.getView(R.id.layout);
                RadiusBgUtils.getInstance().setRadiusBg(layout);
                holder.setText(R.id.addres1, data.get(position).getStoreName());
                holder.setText(R.id.addres2, data.get(position).getServiceSubjectName());
            }
        };
        useWasherLatelyRecyclerview.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        ((SimpleItemAnimator) useWasherLatelyRecyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
        useWasherLatelyRecyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                UmengUtils.getInstance().sendUmeng(getActivity(), "ZA_history_store");
                String url = "washer/reservation.js";
                // The store id is added only when present: id "S1" gives
                // "washer/reservation.js?storeId=S1", while an empty id leaves the bare path.
                if (!TextUtils.isEmpty(latelyWasherInfoList.get(position).getStoreId())) {
                    url = url + "?storeId=" + latelyWasherInfoList.get(position).getStoreId();
                }
                // The URL is put in the static AllStatics.notifyConfig before the notify config
                // for "BA" is requested. The host activity must implement NotifyConfigInterface,
                // or the cast below throws ClassCastException.
                AllStatics.notifyConfig = new NotifyConfig(url, null, null);
                NotifyConfigUtils.getInstance().getNotifyConfig(getContext(), "BA", (NotifyConfigInterface) getActivity());
            }
        });
    }
}
