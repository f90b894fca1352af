/*
 * Shows nearby stores for the "DA" type in a pull-to-refresh list and shows a placeholder message
 * when a refresh returns none. Pull-down runs refreshInfo and pull-up runs loadMoreInfo. Each
 * sends a request to NearbyDeviceFragmentPresenter for a page of 10 only when LocationUtils holds
 * a location with nonzero longitude and latitude; without one it just ends the spinner. Results
 * return through getInfoSuc, which replaces the list; getLoadMoreInfoSuc, which appends; and
 * getInfoFail, which stops the spinners. The hosting NearbyDeviceActivity provides the adapter and
 * its click handling, fed from allList.
 */
package com.branoro.vm.washer.ui.activity.nearby_fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.branoro.location.utils.LocationUtils;
import com.branoro.uclean_utils_library.adapter.BaseRecyclerAdapter;
import com.branoro.uclean_utils_library.control.RecyclerForNestedScrollView;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.BaseFragment;
import com.branoro.vm.washer.entity.NearbyDeviceInfo;
import com.branoro.vm.washer.ui.activity.NearbyDeviceActivity;
import com.branoro.vm.washer.ui.presenter.NearbyDeviceFragmentPresenter;
import com.branoro.vm.washer.ui.ui_interface.NearbyDeviceFragmentInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ShowerFragment extends BaseFragment implements NearbyDeviceFragmentInterface, OnRefreshListener,
        OnLoadMoreListener {

    @BindView(R.id.recycler_scrollView)
    RecyclerForNestedScrollView recyclerForNestedScrollView;
    @BindView(R.id.nearby_device_recyclerview)
    RecyclerView nearbyDeviceRecyclerview;
    @BindView(R.id.place_holder_layout)
    ViewStub placeHolderLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.bottom_tv)
    TextView bottomTv;
    /**
     * Holds every store currently shown, in adapter order; it is the list given to
     * initAdapterClick.
     */
    private List<NearbyDeviceInfo.StoreListBean> allList;
    public NearbyDeviceFragmentPresenter nearbyFragmentPresenter;
    /**
     * Passed only to initAdapterClick; the requests use the same "DA" literal directly.
     */
    private String type = "DA";
    /**
     * One-based number of the last page asked for; loadMoreInfo raises it and a failed load more
     * lowers it again, e.g. 3 back to 2, so the next pull-up retries page 3.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Set by the latest request, so getInfoFail knows whether the failure came from a load more.
     */
    private boolean isLoadMore = false;
    private NearbyDeviceActivity nearbyDeviceActivity;
    private BaseRecyclerAdapter<NearbyDeviceInfo.StoreListBean> adapter;
    TextView text;

    @Override
    protected int getContentViewId() {
        return R.layout.nearby_fragment;
    }

    @Override
    protected void init() {
        super.init();
        nearbyFragmentPresenter =
                new NearbyDeviceFragmentPresenter(getActivity(), this);
        // The host must be NearbyDeviceActivity or this cast throws ClassCastException.
        nearbyDeviceActivity= (NearbyDeviceActivity) getActivity();

    }

    @Override
    protected void initView(View rootView) {
        // After inflation the stub field forwards setVisibility to the inflated placeholder, which
        // is how getInfoSuc shows and hides it.
        View view = placeHolderLayout.inflate();
        text = view.findViewById(R.id.text);
        allList=new ArrayList<>();
        text.setText(getString(R.string.no_equipment));
        adapter = nearbyDeviceActivity.initAdapter(nearbyDeviceRecyclerview);
        // Pull-up stays disabled until a refresh returns at least one store.
        refreshLayout.setEnableLoadMore(false);



    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);


    }


    @Override
    public void getInfoSuc(NearbyDeviceInfo info) {
        // Skips all UI work once unbind has set refreshLayout to null after the view is destroyed.
        if(refreshLayout!=null) {
            page=1;
            recyclerForNestedScrollView.fullScroll(View.FOCUS_UP);
            // An empty first page shows the placeholder and turns pull-up off; any stores hide it
            // and turn pull-up on.
            if (info.getStoreList().size() != 0) {
                placeHolderLayout.setVisibility(View.GONE);
                nearbyDeviceRecyclerview.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
            } else {
                placeHolderLayout.setVisibility(View.VISIBLE);
                nearbyDeviceRecyclerview.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
            }
            // The adapter gets the response list while allList gets a copy of its items; later
            // pages hand allList to the adapter instead.
            adapter.updateData(info.getStoreList());
            allList.clear();
            allList.addAll(info.getStoreList());
            //结束下拉刷新
            refreshLayout.finishRefresh();
            //清除列表尾部"没有更多数据"信息
            refreshLayout.setNoMoreData(false);
            bottomTv.setVisibility(View.GONE);

            nearbyDeviceActivity.initAdapterClick(adapter,allList,type);

        }
    }

    @Override
    public void getLoadMoreInfoSuc(NearbyDeviceInfo info) {
        if(refreshLayout!=null) {
            // Adds the new page to allList and refreshes the adapter with the full list, so
            // earlier pages remain.
            allList.addAll(info.getStoreList());
            adapter.updateData(allList);
            // An empty page ends the load after 500 ms with no more data flagged and shows
            // bottomTv in place of the footer's all-loaded text.
            if (info.getStoreList().size() == 0) {
                //结束加载更多
                refreshLayout.finishLoadMore(500, true, true);
                // Static field, so clearing it affects every ClassicsFooter in the app.
                ClassicsFooter.REFRESH_FOOTER_ALLLOADED = "";
                //显示底部tv
                bottomTv.setVisibility(View.VISIBLE);
            }
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore();
                nearbyDeviceActivity.initAdapterClick(adapter, allList, type);

            }
        }
    }

    @Override
    public void getInfoFail(int code, String masg) {
        // The rollback runs even if the view is already gone, so page still matches the last page
        // that loaded.
        if (isLoadMore) {
            page -= 1;
        }
        if(refreshLayout!=null){
            // Stops both spinners: the refresh one always, and the load-more one, marked failed,
            // only after a load-more request.
            refreshLayout.finishRefresh();
            if (isLoadMore) {
                refreshLayout.finishLoadMore(false);
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout1) {
        loadMoreInfo();

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout1) {
        refreshInfo();
    }


    private void refreshInfo() {
        isLoadMore = false;
        page=1;
        // A fix counts only when both coordinates are nonzero, so a location lying exactly on the
        // equator or prime meridian is treated as missing.
        if (LocationUtils.getInstance().locationInfo != null
                && LocationUtils.getInstance().locationInfo.getLongitude() != 0
                && LocationUtils.getInstance().locationInfo.getLatitude() != 0) {
            // Page 1 with the "DA" type; getInfoSuc then resets page to 1 and refills allList.
            nearbyFragmentPresenter.getNearbyDeviceInfo(page, size,isLoadMore, "DA","getNearbyDeviceInfo");
        } else {
            refreshLayout.finishRefresh();
        }
    }

    private void loadMoreInfo() {
        isLoadMore = true;
        page += 1;
        if (LocationUtils.getInstance().locationInfo != null
                && LocationUtils.getInstance().locationInfo.getLongitude() != 0
                && LocationUtils.getInstance().locationInfo.getLatitude() != 0) {
            // Requests the page just incremented; on failure getInfoFail steps page back by one.
            nearbyFragmentPresenter.getNearbyDeviceInfo(page, size, isLoadMore, "DA","getNearbyDeviceInfo");
        } else {
            refreshLayout.finishLoadMore();
        }
    }

}
