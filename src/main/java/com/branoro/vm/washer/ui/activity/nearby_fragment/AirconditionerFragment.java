/*
 * Shows nearby stores for the "EA" type in a pull-to-refresh list and swaps in a placeholder
 * message when a refresh returns none. Pull-down runs refreshInfo and pull-up runs loadMoreInfo;
 * both ask NearbyDeviceFragmentPresenter for a page of 10. Results come back through the
 * NearbyDeviceFragmentInterface callbacks: getInfoSuc replaces the list, getLoadMoreInfoSuc
 * appends to it, and getInfoFail stops the spinner. The hosting NearbyDeviceActivity supplies the
 * adapter and its click handling, and allList holds every store loaded so far for that click
 * handling.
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

public class AirconditionerFragment extends BaseFragment implements NearbyDeviceFragmentInterface, OnRefreshListener,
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
     * Mirrors what the adapter shows: replaced on refresh, appended on load more, and handed to
     * initAdapterClick after each change.
     */
    private List<NearbyDeviceInfo.StoreListBean> allList;
    public NearbyDeviceFragmentPresenter nearbyFragmentPresenter;
    /**
     * Passed only to initAdapterClick; the requests pass the same "EA" literal directly.
     */
    private String type = "EA";
    /**
     * One-based number of the last page requested. loadMoreInfo raises it before asking, and
     * getInfoFail lowers it after a failed load more, e.g. pages 1 and 2 shown, pull-up asks for
     * 3, a failure puts it back to 2, and the next pull-up asks for 3 again.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Records which kind of request went out last, so getInfoFail knows whether to roll page back.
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
        // The cast requires the host to be NearbyDeviceActivity; any other host throws
        // ClassCastException here.
        nearbyDeviceActivity= (NearbyDeviceActivity) getActivity();

    }

    @Override
    protected void initView(View rootView) {
        // Inflating replaces the ViewStub with the placeholder layout; later setVisibility calls
        // on the stub field are forwarded to that inflated view.
        View view = placeHolderLayout.inflate();
        allList=new ArrayList<>();
        text = view.findViewById(R.id.text);
        allList=new ArrayList<>();
        text.setText(getString(R.string.no_equipment));
        adapter = nearbyDeviceActivity.initAdapter(nearbyDeviceRecyclerview);
        // Pull-up stays off until a refresh returns at least one store.
        refreshLayout.setEnableLoadMore(false);

    }

    @Override
    protected void initEvents() {
        this.refreshLayout.setOnLoadMoreListener(this);
        this.refreshLayout.setOnRefreshListener(this);


    }


    /**
     * 门店信息返回
     * @param info
     */
    @Override
    public void getInfoSuc(NearbyDeviceInfo info) {
        // unbind sets refreshLayout to null, so a response arriving after the view is gone is
        // ignored.
        if(refreshLayout!=null) {
            page=1;
            // Jumps back to the top so the new first page is visible after a pull-down made
            // further down the list.
            recyclerForNestedScrollView.fullScroll(View.FOCUS_UP);
            if (info.getStoreList().size() != 0) {
                placeHolderLayout.setVisibility(View.GONE);
                nearbyDeviceRecyclerview.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
            } else {
                placeHolderLayout.setVisibility(View.VISIBLE);
                nearbyDeviceRecyclerview.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
            }
            // The adapter gets the response list itself while allList gets a copy of its items;
            // later pages push allList to the adapter instead.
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
            // Appends the new page, then hands the whole accumulated list to the adapter so
            // earlier pages stay visible.
            allList.addAll(info.getStoreList());
            adapter.updateData(allList);
            // An empty page means there is nothing further: the load ends as a success after 500
            // ms with no more data flagged, the footer's all-loaded text is cleared, and bottomTv
            // shows the end of the list instead.
            if (info.getStoreList().size() == 0) {
                //结束加载更多
                refreshLayout.finishLoadMore(500, true, true);
                // The field is static, so this changes the text for every ClassicsFooter in the
                // app, not just this list.
                ClassicsFooter.REFRESH_FOOTER_ALLLOADED = "";
                //显示底部tv
                bottomTv.setVisibility(View.VISIBLE);
            }
            if(refreshLayout!=null){
                refreshLayout.finishLoadMore();
                // Re-registers click handling so taps on appended items resolve against the grown
                // list.
                nearbyDeviceActivity.initAdapterClick(adapter,allList,type);


            }
        }

    }

    @Override
    public void getInfoFail(int code, String masg) {
        if(refreshLayout!=null){
            // A failed load more rolls page back and marks the load as failed; a failed refresh
            // only stops the spinner and leaves the current list in place.
            if (isLoadMore) {
                page -= 1;
                refreshLayout.finishLoadMore(false);
            } else {
                refreshLayout.finishRefresh();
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

    /**
     * 刷新门店
     */
    private void refreshInfo() {
        isLoadMore = false;
        page=1;
        // Always asks for page 1; getInfoSuc then clears and refills allList.
        nearbyFragmentPresenter.getNearbyDeviceInfo(page, size,isLoadMore, "EA","getNearbyDeviceInfo");
    }

    /**
     * 加载更多门店
     */
    private void loadMoreInfo() {
        isLoadMore = true;
        // Moves to the next page before asking, so getInfoFail must undo this step if the request
        // fails.
        page += 1;
           nearbyFragmentPresenter.getNearbyDeviceInfo(page, size, isLoadMore, "EA","getNearbyDeviceInfo");
    }

}
