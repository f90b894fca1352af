/*
 * Shows nearby stores of type "CA" as a paged list with pull-to-refresh and load-more, working the
 * same way as WasherFragment but without a recent-stores section. The host NearbyDeviceActivity
 * builds the adapter and click handling. A NearbyDeviceFragmentPresenter reports each page back
 * through getInfoSuc, getLoadMoreInfoSuc or getInfoFail. refreshInfo, loadMoreInfo and those
 * callbacks share page, isLoadMore and allList.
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

public class WaterFragment extends BaseFragment implements NearbyDeviceFragmentInterface, OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.recycler_scrollView)
    RecyclerForNestedScrollView recyclerForNestedScrollView;
    @BindView(R.id.nearby_device_recyclerview)
    RecyclerView nearbyDeviceRecyclerview;
    @BindView(R.id.place_holder_layout)
    ViewStub placeHolderLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private NearbyDeviceActivity nearbyDeviceActivity;
    /**
     * Message view of the placeholder, inflated once in initView; after that the placeholder is
     * only shown or hidden.
     */
    TextView text;
    public NearbyDeviceFragmentPresenter nearbyFragmentPresenter;
    private BaseRecyclerAdapter<NearbyDeviceInfo.StoreListBean> adapter;
    private List<NearbyDeviceInfo.StoreListBean> allList;
    /**
     * Passed to the activity's click setup, while requests use the literal "CA".
     */
    private String type = "CA";
    private int page = 1;
    private int size = 10;
    private boolean isLoadMore = false;
    @BindView(R.id.bottom_tv)
    TextView bottomTv;

    @Override
    protected int getContentViewId() {

        return R.layout.nearby_fragment;
    }

    @Override
    protected void init() {
        super.init();
        nearbyFragmentPresenter = new NearbyDeviceFragmentPresenter(getActivity(), this);
        nearbyDeviceActivity = (NearbyDeviceActivity) getActivity();
    }

    @Override
    protected void initView(View view) {
        // The stub is inflated right away, and a ViewStub can be inflated only once, so later
        // visibility changes on placeHolderLayout go to the inflated view.
        View inflated = placeHolderLayout.inflate();
        text = inflated.findViewById(R.id.text);
        allList = new ArrayList<>();

        text.setText(getString(R.string.no_equipment));
        adapter = nearbyDeviceActivity.initAdapter(nearbyDeviceRecyclerview);
        // Load-more is off until a refresh returns stores.
        refreshLayout.setEnableLoadMore(false);

    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnLoadMoreListener(WaterFragment.this);
        refreshLayout.setOnRefreshListener(WaterFragment.this);
    }


    @Override
    public void getInfoSuc(NearbyDeviceInfo info) {
        // refreshLayout is null after unbind, so late results are ignored.
        if (refreshLayout != null) {
            page = 1;
            recyclerForNestedScrollView.fullScroll(View.FOCUS_UP);
            // An empty first page shows the no-equipment placeholder and disables load-more; a
            // non-empty one shows the list and enables it.
            if (info.getStoreList().size() != 0) {
                placeHolderLayout.setVisibility(View.GONE);
                nearbyDeviceRecyclerview.setVisibility(View.VISIBLE);

                refreshLayout.setEnableLoadMore(true);
            } else {
                placeHolderLayout.setVisibility(View.VISIBLE);
                nearbyDeviceRecyclerview.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
            }
            adapter.updateData(info.getStoreList());
            // Cleared before refilling, so a refresh replaces what load-more appended rather than
            // extending it.
            allList.clear();
            allList.addAll(info.getStoreList());
            refreshLayout.finishRefresh();
            // Resets the end-of-list state set by an earlier empty load-more.
            refreshLayout.setNoMoreData(false);
            bottomTv.setVisibility(View.GONE);
            nearbyDeviceActivity.initAdapterClick(adapter, allList, type);
        }
    }

    @Override
    public void getLoadMoreInfoSuc(NearbyDeviceInfo info) {
        if (this.refreshLayout != null) {
            // Appends the page and shows the whole list: 10 items and then 3 gives 13 rows.
            allList.addAll(info.getStoreList());
            adapter.updateData(allList);
            // No items means the last page was reached: the footer ends with no more data after
            // 500 ms and bottomTv is shown.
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
            // Stops the refresh indicator. A failed load-more also ends its indicator and steps the
            // page counter back. The list stays as it was.
            refreshLayout.finishRefresh();
            // With page raised to 3 by the failed load-more, it returns to 2, so the next attempt
            // asks for page 3 again.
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
        // Requests go out only with a known, nonzero longitude and latitude; otherwise the
        // indicator stops at once and nothing is fetched.
        if (LocationUtils.getInstance().locationInfo != null && LocationUtils.getInstance().locationInfo.getLongitude() != 0 && LocationUtils.getInstance().locationInfo.getLatitude() != 0) {
            nearbyFragmentPresenter.getNearbyDeviceInfo(page, size, isLoadMore, "CA", "getNearbyDeviceInfo");
        } else {
            refreshLayout.finishRefresh();
        }

    }

    private void loadMoreInfo() {
        isLoadMore = true;
        // Raised before the request so that it names the next page; a failure lowers it again
        // through getInfoFail.
        page++;
        if (LocationUtils.getInstance().locationInfo != null && LocationUtils.getInstance().locationInfo.getLongitude() != 0 && LocationUtils.getInstance().locationInfo.getLatitude() != 0) {
            nearbyFragmentPresenter.getNearbyDeviceInfo(page, size, isLoadMore, "CA", "getNearbyDeviceInfo");
        } else {
            refreshLayout.finishLoadMore();
        }
    }


}
