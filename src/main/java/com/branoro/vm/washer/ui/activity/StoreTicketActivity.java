/*
 * Shows the user's balance per service subject in a pull-to-refresh list, paging ten rows at a
 * time through StoreTicketActivityPresenter and the StoreTicketActivityInterface callbacks.
 * initView requests the first page with skip 0. getInfoSuc replaces allList and switches between
 * the list and an inflated empty placeholder, getInfoSucIsLoadMore appends, and getInfoFail stops
 * both spinners. allList is shared with the adapter and also serves as the skip counter for the
 * next page. Tapping a row stores its jump path in AllStatics.notifyConfig and asks
 * NotifyConfigUtils for the config of the package derived from that path.
 */
package com.branoro.vm.washer.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.uclean_utils_library.adapter.BaseRecyclerAdapter;
import com.branoro.uclean_utils_library.adapter.BaseRecyclerHolder;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseAppCompatActivity;
import com.branoro.vm.washer.entity.MainPartInfo;
import com.branoro.vm.washer.entity.NotifyConfig;
import com.branoro.vm.washer.ui.presenter.StoreTicketActivityPresenter;
import com.branoro.vm.washer.ui.ui_interface.StoreTicketActivityInterface;
import com.branoro.vm.washer.utils.NotifyConfigUtils;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 店铺小票: the service subjects the user holds a balance with, ten at a time. Pull to refresh
 * reloads from the start, load more appends the next ten. A row with a jump path opens that page.
 */
public class StoreTicketActivity extends BaseAppCompatActivity implements StoreTicketActivityInterface, OnRefreshListener, OnLoadMoreListener {
    /**
     * One tag for every page request, so onDestroy can cancel whichever one is running with a
     * single call.
     */
    private final String requestTag = "getMainPartInfo";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout placeHolderLayout;
    private BaseRecyclerAdapter<MainPartInfo.DataBean> recyclerAdapter;
    private List<MainPartInfo.DataBean> allList;
    private StoreTicketActivityPresenter storeTicketActivityPresenter;
    /**
     * Page size, sent as the take count with each request.
     */
    private final int limit = 10;

    @Override
    protected void initContentView() {
        setContentView(R.layout.store_ticket_layout);
    }

    @Override
    protected void init() {
        super.init();
        storeTicketActivityPresenter = new StoreTicketActivityPresenter(this, this);
        allList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        initTopBar().setText(getString(R.string.store_ticket));

        // A ViewStub inflates only once; the placeholder stays hidden until a first page comes
        // back empty.
        View placeHolder = ((ViewStub) findViewById(R.id.viewstub)).inflate();   //展示占位布局
        TextView text = placeHolder.findViewById(R.id.text);
        ImageView placeHolderImg = placeHolder.findViewById(R.id.place_holder_img);
        placeHolderLayout = placeHolder.findViewById(R.id.place_holder_layout);
        text.setText(getString(R.string.no_record_at_all));
        placeHolderImg.setImageResource(R.mipmap.place_holder);
        placeHolderLayout.setVisibility(View.GONE);

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        // Paging starts only after a non-empty first page.
        refreshLayout.setEnableLoadMore(false);
        // The adapter is set up before the first request, so that getInfoSuc has an adapter to
        // update.
        initRecyclerviewAdapter();
        storeTicketActivityPresenter.getMainPartInfo(0, limit, false, requestTag);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initRecyclerviewAdapter() {
        recyclerAdapter = new BaseRecyclerAdapter<MainPartInfo.DataBean>(this, allList, R.layout.store_ticket_item_layout) {
            @Override
            public void convert(BaseRecyclerHolder holder, List<MainPartInfo.DataBean> list, int position, boolean isScrolling) {
                MainPartInfo.DataBean bean = list.get(position);
                holder.setText(R.id.name, bean.getServiceSubjectName());
                // A null balance part counts as 0; e.g. recharge 12.5 with gift null shows
                // 余额：12.50元, and Locale.CHINA keeps the decimal point a dot.
                float balance = (bean.getRechargeBalance() != null ? bean.getRechargeBalance() : 0f)
                        + (bean.getGiftBalance() != null ? bean.getGiftBalance() : 0f);
                holder.setText(R.id.balance, "余额：" + String.format(Locale.CHINA, "%.2f", balance) + "元");
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Ignores positions outside allList, so a click that arrives after the list shrank
                // does nothing.
                if (position >= 0 && position < allList.size()) {
                    openJumpPath(allList.get(position).getAppJumpPath());
                }
            }
        });
    }

    /**
     * Opens a Weex page path the same way the message list does: the service named in the path
     * picks the package whose notify config is fetched first.
     */
    private void openJumpPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String packageName = getCategory(path);
        // When getCategory returns null the tap does nothing and notifyConfig is left untouched.
        if (packageName != null) {
            // Written to shared static state before the fetch starts; a later tap overwrites it.
            AllStatics.notifyConfig = new NotifyConfig(path, null, null);
            NotifyConfigUtils.getInstance().getNotifyConfig(this, packageName, this);
        }
    }

    @Override
    public void getInfoSuc(List<MainPartInfo.DataBean> body) {
        // A callback that arrives before initView has found the views is dropped.
        if (refreshLayout == null) {
            return;
        }
        allList.clear();
        if (body != null) {
            allList.addAll(body);
        }
        boolean empty = allList.isEmpty();
        placeHolderLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // Load more is enabled only when there are rows to page on from.
        refreshLayout.setEnableLoadMore(!empty);
        recyclerAdapter.updateData(allList);
        refreshLayout.finishRefresh();
        // Clears the no-more-data state that an earlier empty load-more set, so paging works again
        // after a refresh.
        refreshLayout.setNoMoreData(false);
    }

    @Override
    public void getInfoSucIsLoadMore(List<MainPartInfo.DataBean> body) {
        if (refreshLayout == null) {
            return;
        }
        // An empty or null page is the end: finishLoadMore(500, true, true) closes the spinner
        // after 500 ms as a success and sets no-more-data, which the next getInfoSuc resets.
        if (body == null || body.size() == 0) {
            // Nothing left to load.
            refreshLayout.finishLoadMore(500, true, true);
            return;
        }
        // A short page is appended without setting no-more-data; e.g. 10 rows plus 3 gives 13, and
        // the next pull asks for skip 13 and gets the empty page that ends paging.
        allList.addAll(body);
        recyclerAdapter.updateData(allList);
        refreshLayout.finishLoadMore();
    }

    @Override
    public void getInfoFail(int errCode, String errMsg) {
        if (refreshLayout != null) {
            // Both spinners are stopped because this callback does not say whether a refresh or a
            // load-more failed.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        T(errMsg);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        storeTicketActivityPresenter.getMainPartInfo(0, limit, false, requestTag);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // skip is the number of rows already shown.
        storeTicketActivityPresenter.getMainPartInfo(allList.size(), limit, true, requestTag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any page request still running under requestTag.
        OkHttpClientUtils.getOkHttpClientUtils().cancelCall(requestTag);
    }
}
