/*
 * Shows the user's exchange code records as a paged list with pull-to-refresh and load-more.
 * initView inflates an empty-state placeholder, builds the adapter and asks the presenter for page
 * 0. A refresh resets page to 0 and a load-more steps it forward, with isLoadMore telling the
 * presenter which callback to use. First-page results replace allList and switch between the list
 * and the placeholder, later pages are appended to allList, and a failed load-more steps page back
 * so the same page is asked for again.
 */
package com.branoro.vm.washer.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_utils_library.adapter.BaseRecyclerAdapter;
import com.branoro.uclean_utils_library.adapter.BaseRecyclerHolder;
import com.branoro.uclean_utils_library.control.SlideRecyclerView;
import com.branoro.uclean_utils_library.utils.TimeUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.BaseAppCompatActivity;
import com.branoro.vm.washer.entity.ExchangeRedPacketInfo;
import com.branoro.vm.washer.ui.presenter.ExchangeRedPacketListActivityPresenter;
import com.branoro.vm.washer.ui.ui_interface.ExchangeRedPacketListActivityInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExchangeRedPacketListActivity extends BaseAppCompatActivity implements ExchangeRedPacketListActivityInterface, OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.top_layout)
    ConstraintLayout topLayout;
    @BindView(R.id.slideRecyclerView)
    SlideRecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.viewstub)
    ViewStub viewStub;
    private BaseRecyclerAdapter<ExchangeRedPacketInfo.DataBean.ListBean> recyclerAdapter;
    /**
     * Zero-based page index, sent to the presenter with size as the page length.
     */
    private int page = 0;
    private int size = 10;
    private ExchangeRedPacketListActivityPresenter exchangeRedPacketListActivityPresenter;
    /**
     * Holds every row loaded so far; the adapter is built on it and later refreshed from it.
     */
    private List<ExchangeRedPacketInfo.DataBean.ListBean> allList;
    /**
     * Records whether the latest request was a load-more; the fail handler reads it to undo the
     * page step.
     */
    private boolean isLoadMore = false;
    private LinearLayout placeHolderLayout;
    private ImageView placeHolderImg;
    private TextView text;

    @Override
    protected void initContentView() {
        setContentView(R.layout.exchange_redpacket_list_layout);
    }

    @Override
    protected void init() {
        super.init();
        getWindow().setBackgroundDrawable(null);  //消除内部背景
        exchangeRedPacketListActivityPresenter = new ExchangeRedPacketListActivityPresenter(this, this);
        allList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        // A ViewStub can only be inflated once, so the placeholder views are fetched here and kept
        // in fields.
        View placeHolder = viewStub.inflate();   //展示占位布局
        text = placeHolder.findViewById(R.id.text); //占位文字
        placeHolderImg = placeHolder.findViewById(R.id.place_holder_img); //占位图片
        placeHolderLayout =placeHolder.findViewById(R.id.place_holder_layout); //占位整体Layout
        text.setText(getString(R.string.no_record_at_all)); //没有记录
        placeHolderImg.setImageResource(R.mipmap.place_holder);

        initTopLayout();  //实始化导航栏
        // Load-more stays off until a first page with rows arrives.
        refreshLayout.setEnableLoadMore(false); //关闭加载更多功能
        initRecyclerviewAdapter();
        // First request: page 0, size 10, not a load-more.
        exchangeRedPacketListActivityPresenter.getExchangeRedPacketList(page, size, isLoadMore);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initTopLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        params.height += DeviceUtils.getInstance().getStatusBarHeight(this);
        topLayout.setLayoutParams(params);
        back.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.exchange_record));
    }

    @Override
    public void getExchangeRedPacketListSuc(List<ExchangeRedPacketInfo.DataBean.ListBean> list) {
        // refreshLayout is null once the binding is cleared, so a result arriving after that is
        // ignored.
        if (refreshLayout != null) {
            // An empty first page shows the placeholder and keeps load-more off; any rows show the
            // list and allow load-more.
            if (list.size() != 0) {
                placeHolderLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);   //开启加载更多功能
            } else {
                placeHolderLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);   //关闭加载更多功能
            }
            recyclerAdapter.updateData(list);
            allList.clear();
            allList.addAll(list);
            refreshLayout.finishRefresh();
            // Clears a no-more-data state left by an earlier empty load-more, so paging can
            // continue after a refresh.
            refreshLayout.setNoMoreData(false);  //恢复全部加载完毕的状态
        }
    }

    @Override
    public void getExchangeRedPacketListSucIsLoadMore(List<ExchangeRedPacketInfo.DataBean.ListBean> list) {
        if (refreshLayout != null) {
            // Rows are appended, so the adapter gets the whole list and not just this page.
            allList.addAll(list);
            recyclerAdapter.updateData(allList);
            // An empty page finishes loading and marks no more data. With size 10 and pages of 10,
            // 10 and 0 rows, the third request (page 2) ends paging until a refresh.
            if (list.size() == 0) {
                refreshLayout.finishLoadMore(500, true, true);
            }
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void getExchangeRedPacketListFail(int error, String errorMsg) {
        // Finishes the refresh indicator, and for a failed load more also finishes it and steps the page back.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            if (isLoadMore) {
                // Example: loadMoreInfo steps page 1 to 2, a failure brings it back to 1, and the
                // next load-more asks for page 2 again.
                page--;
                refreshLayout.finishLoadMore(false);
            }
        }
    }

    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void initRecyclerviewAdapter() {
        // Each row shows the code, the offer name and the checkout time.
        recyclerAdapter = new BaseRecyclerAdapter<ExchangeRedPacketInfo.DataBean.ListBean>(this, allList, R.layout.exchange_redpacket_list_item_layout) {
            @Override
            public void convert(BaseRecyclerHolder holder, List<ExchangeRedPacketInfo.DataBean.ListBean> allList, int position, boolean isScrolling) {
                holder.setText(R.id.tv1, "兑换码：" + allList.get(position).getCode());
                holder.setText(R.id.tv2, "兑换码优惠：" + allList.get(position).getStandardRedPacketName());

                // Built per bind, so no SimpleDateFormat instance is shared. If parsing or
                // formatting throws, tv3 shows only the label.
                SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                try {
                    // A value that does not start with this pattern throws and falls to the catch
                    // below.
                    Date date = simpleDate.parse(allList.get(position).getCheckoutTime());
                    holder.setText(R.id.tv3, "兑换时间：" + TimeUtils.getInstance().utcTimeToBeijingTime(date, "."));
                } catch (Exception e) {
                    holder.setText(R.id.tv3, "兑换时间：");
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(recyclerAdapter);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {  //加载更多
        loadMoreInfo();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {  //重新加载
        refreshInfo();
    }

    private void refreshInfo() {
        isLoadMore = false;
        // Refresh always starts again from page 0 and clears the load-more flag.
        page = 0;
        exchangeRedPacketListActivityPresenter.getExchangeRedPacketList(page, size, isLoadMore);
    }

    private void loadMoreInfo() {
        isLoadMore = true;
        // Page advances before the request, and a failure undoes it in
        // getExchangeRedPacketListFail.
        page++;
        exchangeRedPacketListActivityPresenter.getExchangeRedPacketList(page, size, isLoadMore);
    }
}
