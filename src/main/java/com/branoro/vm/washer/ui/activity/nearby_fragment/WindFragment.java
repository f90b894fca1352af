/*
 * Shows a paged list of nearby stores of type "FA" inside a pull-to-refresh layout, with a
 * placeholder text when the first page is empty. Pull-to-refresh calls refreshInfo and load-more
 * calls loadMoreInfo; both set page and isLoadMore before asking the presenter for data. The
 * presenter answers through getInfoSuc, getLoadMoreInfoSuc or getInfoFail. allList gathers every
 * item loaded so far and is handed, with the adapter, to the host activity's click setup. initView
 * depends on the host activity reference that init stores.
 */
package com.branoro.vm.washer.ui.activity.nearby_fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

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

/**
 * 暖风Fragment
 */
public class WindFragment extends BaseFragment implements NearbyDeviceFragmentInterface, OnRefreshListener,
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
     * Message view inside the inflated placeholder stub; it shows the no-equipment text.
     */
    TextView text;
    private BaseRecyclerAdapter<NearbyDeviceInfo.StoreListBean> adapter;
    /**
     * Items from every page loaded since the last refresh: cleared on refresh and appended on
     * load-more.
     */
    private List<NearbyDeviceInfo.StoreListBean> allList;
    /**
     * One-based page number. It is reset to 1 on refresh and raised before each load-more request.
     * A failed load-more lowers it again, so a retry asks for the same page.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Kind of the latest request, read by getInfoFail to know whether to step the page back and
     * stop the footer.
     */
    private boolean isLoadMore = false;
    private NearbyDeviceActivity nearbyDeviceActivity;
    public NearbyDeviceFragmentPresenter nearbyFragmentPresenter;
    /**
     * Store type sent with every request and passed to the host activity's click setup.
     */
    private String type = "FA";

    @Override
    protected void init() {
        super.init();
        nearbyFragmentPresenter = new NearbyDeviceFragmentPresenter(getActivity(), this);
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        nearbyDeviceActivity = (NearbyDeviceActivity) getActivity();
    }

    @Override
    protected void initView(View view) {
        // A ViewStub can be inflated only once, so initView must not run twice on the same view.
        // Later setVisibility calls on the stub reach the inflated placeholder.
        text = placeHolderLayout.inflate().findViewById(R.id.text);
        allList = new ArrayList<>();
        text.setText(getString(R.string.no_equipment));
        adapter = nearbyDeviceActivity.initAdapter(nearbyDeviceRecyclerview);
        // Load-more stays off until a first page with items arrives.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nearby_fragment;
    }

    @Override
    public void getInfoSuc(NearbyDeviceInfo result) {
        // refreshLayout is null once the view binding is unbound, so a response that arrives after
        // the view is gone is ignored.
        if (refreshLayout != null) {
            page = 1;
            recyclerForNestedScrollView.fullScroll(View.FOCUS_UP);
            // An empty first page shows the placeholder and turns load-more off, since there is
            // nothing to page past.
            if (result.getStoreList().size() != 0) {
                placeHolderLayout.setVisibility(View.GONE);
                nearbyDeviceRecyclerview.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
            } else {
                placeHolderLayout.setVisibility(View.VISIBLE);
                nearbyDeviceRecyclerview.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
            }
            // The adapter gets the response list, while allList is rebuilt with a copy of its
            // items for later appends.
            adapter.updateData(result.getStoreList());
            allList.clear();
            allList.addAll(result.getStoreList());
            refreshLayout.finishRefresh();
            // Clears any no-more-data state and hides the end-of-list text left by an earlier
            // load-more.
            refreshLayout.setNoMoreData(false);
            bottomTv.setVisibility(View.GONE);
            nearbyDeviceActivity.initAdapterClick(adapter, allList, type);

        }
    }

    @Override
    public void getLoadMoreInfoSuc(NearbyDeviceInfo result) {
        // Items are appended before the null check, so allList grows even when the view is gone.
        // The adapter is then given the whole accumulated list.
        allList.addAll(result.getStoreList());
        adapter.updateData(allList);
        // An empty page means the end of the data. The footer finishes after 500 ms as a success
        // with no more data. Its all-loaded text is a static field, set to empty for every
        // ClassicsFooter, and bottomTv shows the end-of-list text instead.
        if (result.getStoreList().size() == 0 && refreshLayout != null) {
            refreshLayout.finishLoadMore(500, true, true);//传入false表示加载失败
            ClassicsFooter.REFRESH_FOOTER_ALLLOADED = "";
            bottomTv.setVisibility(View.VISIBLE);

        }
        if (refreshLayout != null) {
            // Runs for every response, including the empty one handled above.
            refreshLayout.finishLoadMore();
            nearbyDeviceActivity.initAdapterClick(adapter, allList, type);
        }
    }

    @Override
    public void getInfoFail(int resultCode, String message) {
        // A failed request stops the refresh or load-more animation. The list is left as it was, and
        // a failed load-more steps the page back.
        if (isLoadMore) {
            page--;
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            if (isLoadMore) {
                // Passing false ends the load-more as failed.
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

    /**
     * The last string is passed to the presenter unchanged, as in loadMoreInfo.
     */
    private void refreshInfo() {
        isLoadMore = false;
        page = 1;
        nearbyFragmentPresenter.getNearbyDeviceInfo(page, size, isLoadMore, type, "getNearbyDeviceInfo");
    }

    private void loadMoreInfo() {
        isLoadMore = true;
        // For example, page 1 becomes 2 before the request. If that request fails, getInfoFail
        // sets it back to 1.
        page++;
        nearbyFragmentPresenter.getNearbyDeviceInfo(page, size, isLoadMore, type, "getNearbyDeviceInfo");
    }
}
