/*
 * Shows a paged list of inbox messages with pull-to-refresh, load-more, swipe-to-delete and a link
 * button on each row. init creates the presenter and the shared list allInformationInfoList, and
 * initView depends on both: it inflates the empty-state placeholder, builds the adapter over that
 * list and asks the presenter for page 1. Results come back through getInfoSuc for a fresh page,
 * getInfoSucIsLoadMore for a following page, or getInfoFail. page and isLoadMore carry the paging
 * state from the refresh and load-more callbacks to the failure handler, and temp_delete_position
 * carries the tapped row from the delete click to deleteInfoSuc. Every request carries requestTag
 * so onDestroy can cancel it.
 */
package com.branoro.vm.washer.ui.activity;

import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_utils_library.adapter.BaseRecyclerAdapter;
import com.branoro.uclean_utils_library.adapter.BaseRecyclerHolder;
import com.branoro.uclean_utils_library.control.SlideRecyclerView;
import com.branoro.uclean_utils_library.utils.TimeUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseAppCompatActivity;
import com.branoro.vm.washer.entity.InformationInfo;
import com.branoro.vm.washer.entity.NotifyConfig;
import com.branoro.vm.washer.ui.presenter.InformationActivityPresenter;
import com.branoro.vm.washer.ui.ui_interface.InformationActivityInterface;
import com.branoro.vm.washer.utils.NotifyConfigUtils;
import com.branoro.vm.washer.utils.UpdateUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息通知页面
 */
public class InformationActivity extends BaseAppCompatActivity implements InformationActivityInterface, OnRefreshListener, OnLoadMoreListener {
    private String TAG = InformationActivity.class.getSimpleName();

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.viewstub)
    ViewStub viewStub;
    @BindView(R.id.top_layout)
    ConstraintLayout topLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.slideRecyclerView)
    SlideRecyclerView recyclerView;
    /**
     * Filled from the inflated ViewStub in initView rather than by the view binding, so these stay
     * null until initView has run.
     */
    private TextView text;
    private ImageView placeHolderImg;
    private LinearLayout placeHolderLayout;

    private InformationActivityPresenter informationActivityPresenter;
    /**
     * Page index that starts at 1. refreshInfo resets it to 1, loadMoreInfo increments it before
     * requesting, and getInfoFail steps it back after a failed load-more so the same page is asked
     * for again. Example: after pages 1 and 2 have loaded, a failed request for page 3 leaves page
     * at 2.
     */
    private int page = 1;
    /**
     * Number of rows asked for with every request.
     */
    private int size = 10;
    /**
     * Lets getInfoFail tell a failed load-more from a failed refresh; refreshInfo and loadMoreInfo
     * set it just before each request.
     */
    private boolean isLoadMore = false;
    /**
     * Replaced by initRecyclerviewAdapter, which runs again after every successful delete.
     */
    private BaseRecyclerAdapter<InformationInfo.DataBean> infoBaseRecyclerAdapter;
    /**
     * Every row loaded so far. The adapter is built over this list, a refresh replaces its
     * contents and a load-more appends to it.
     */
    private List<InformationInfo.DataBean> allInformationInfoList;
    /**
     * Row index captured by the delete click and read in deleteInfoSuc, so the row is dropped only
     * after the server confirms the delete.
     */
    private int temp_delete_position;

    /**
     * Sent with each request so onDestroy can cancel all outstanding calls by this one tag.
     */
    private final String requestTag = "getInformation";

    @Override
    protected void initContentView() {
        setContentView(R.layout.information_layout);
    }

    @Override
    protected void init() {
        super.init();
        // 取消设置窗口背景图
        getWindow().setBackgroundDrawable(null);
        // The activity is passed both as the context and as the view interface that receives the
        // results.
        informationActivityPresenter = new InformationActivityPresenter(InformationActivity.this, this);
        //所有收件箱消息记录信息
        allInformationInfoList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        //暂无消息时显示
        View view = viewStub.inflate();
        // A ViewStub can be inflated only once, so the placeholder views are looked up here a
        // single time and kept in fields.
        text = view.findViewById(R.id.text);
        placeHolderImg = view.findViewById(R.id.place_holder_img);
        placeHolderLayout = view.findViewById(R.id.place_holder_layout);

        text.setText(getString(R.string.no_news_at_all));
        placeHolderImg.setImageResource(R.mipmap.place_holder);
        initTopLayout();
        //关闭上拉加载
        refreshLayout.setEnableLoadMore(false);
        // The adapter has to exist before the first response arrives, because getInfoSuc calls
        // updateData on it.
        initRecyclerviewAdapter();
        informationActivityPresenter.getInformationInfo(page, size, isLoadMore, requestTag);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initTopLayout() {
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        // Adds the status bar height to the header height, so a 150 px header with a 60 px status
        // bar becomes 210 px. The cast requires the header's parent to be a RelativeLayout.
        params1.height += DeviceUtils.getInstance().getStatusBarHeight(InformationActivity.this);
        topLayout.setLayoutParams(params1);
        back.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.information));
    }

    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void getInfoSuc(InformationInfo informationInfo) {
        // The binding's unbind sets refreshLayout to null, so a response that arrives after that
        // point returns here without touching any views.
        if (refreshLayout == null) {
            return;
        }
        //有数据时开启上拉加载
        if (informationInfo.getData().size() != 0) {
            placeHolderLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            refreshLayout.setEnableLoadMore(true);
        } else {
            placeHolderLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(false);
        }
        // Shows the first page and rebuilds allInformationInfoList from the same data, so a later
        // load-more appends to page 1 rather than to stale rows.
        infoBaseRecyclerAdapter.updateData(informationInfo.getData());
        allInformationInfoList.clear();
        allInformationInfoList.addAll(informationInfo.getData());
        refreshLayout.finishRefresh();
        // Resets any no-more-data state a previous load-more may have set on the footer.
        refreshLayout.setNoMoreData(false);
    }

    @Override
    public void getInfoSucIsLoadMore(InformationInfo informationInfo) {
        if (refreshLayout == null) {
            return;
        }
        // Appends the new page to the running list and hands the whole list to the adapter.
        allInformationInfoList.addAll(informationInfo.getData());
        infoBaseRecyclerAdapter.updateData(allInformationInfoList);
        //如果加载回来返回的数据是0就显示没有更多数据
        if (informationInfo.getData().size() == 0) {
            // An empty page is how the end of the list is detected: loading finishes after 500 ms
            // and the footer is marked as having no more data.
            refreshLayout.finishLoadMore(500, true, true);
        }
        refreshLayout.finishLoadMore();
    }

    @Override
    public void getInfoFail(int code, String message) {
        // Both the refresh header and the load-more footer are finished on failure.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(false);
        }
        // Only a failed load-more moves page back, so a failed refresh keeps page at 1. The page >
        // 1 guard keeps page from dropping below 1.
        if (isLoadMore && page > 1) {
            page--;
        }
    }

    @Override
    public void deleteInfoSuc() {
        T(getString(R.string.delete_suc));
        // 如果删除成功，将数据从集合中删除，刷新列表
        allInformationInfoList.remove(temp_delete_position);
        initRecyclerviewAdapter();
        // The placeholder and load-more are toggled by whether any rows remain after the removal.
        if (allInformationInfoList.size() != 0) {
            placeHolderLayout.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(true);
        } else {
            placeHolderLayout.setVisibility(View.VISIBLE);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void deleteInfoFail(int code, String errorMsg) {
        T(errorMsg);
    }


    @Override
    public void requestStart() {
        // These two callbacks bracket a request with the loading dialog.
        showLoadingDialog();
    }

    @Override
    public void requestFinish() {
        hideLoadingDialog();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // SmartRefreshLayout footer callback; it delegates to loadMoreInfo.
        loadMoreInfo();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // SmartRefreshLayout header callback; it delegates to refreshInfo.
        refreshInfo();
    }

    private void initRecyclerviewAdapter() {
        // Each call creates a new adapter over allInformationInfoList and attaches it to
        // recyclerView with a new vertical layout manager. This is also how deleteInfoSuc redraws
        // the list.
        infoBaseRecyclerAdapter = new BaseRecyclerAdapter<InformationInfo.DataBean>(InformationActivity.this, allInformationInfoList,
                R.layout.information_item_layout) {

            /**
             * 添加自定义布局并自定义布局中的内容
             */
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void convert(BaseRecyclerHolder holder, List<InformationInfo.DataBean> data, int position, boolean isScrolling) {
                LinearLayout deleteLayout = (LinearLayout) holder.getView(R.id.slide_layout);
                TextView check = (TextView) holder.getView(R.id.check);

                // Gives the row's slide layout an outline with a 30 px corner radius, and
                // setClipToOutline clips the content to it. Both need API 21, which is why convert
                // carries the RequiresApi mark.
                deleteLayout.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        //设置圆角角度
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30f);
                    }
                });
                deleteLayout.setClipToOutline(true);
                //滑动删除
                TextView delete = (TextView) holder.getView(R.id.tv_delete);
                // createTime must match yyyy-MM-dd'T'HH:mm:ss. Any other format throws, the error
                // is logged, and the time text is cleared for that row.
                SimpleDateFormat imageFormatBirthDay = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                try {
                    Date date = imageFormatBirthDay.parse(data.get(position).getCreateTime());
                    // Only the first space-separated part of the converted text is shown in the
                    // time field.
                    String[] split = TimeUtils.getInstance().utcTimeToBeijingTime(date, ".").split(" ");
                    holder.setText(R.id.time, split[0]);
                } catch (Exception e) {
                    LogUtils.getInstance().e(TAG, "initRecyclerviewAdapter: " + e.getMessage());
                    holder.setText(R.id.time, "");
                }

                // The link button is shown only on rows that carry a url.
                if (data.get(position).getUrl() != null) {
                    check.setVisibility(View.VISIBLE);
                } else {
                    check.setVisibility(View.GONE);
                }
                // 布局中内容可自定义填充
                holder.setText(R.id.title, data.get(position).getTitle());
                holder.setText(R.id.content, data.get(position).getContent());

                check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // AllStatics.isClick is a global tap guard: the first tap sets it, and
                        // later taps do nothing until onStop clears it.
                        if (AllStatics.isClick == false) {
                            AllStatics.isClick = true;
                            if (data.get(position) != null && data.get(position).getUrl() != null) {
                                String url = data.get(position).getUrl();
                                // The url is stored in AllStatics.notifyConfig before
                                // getNotifyConfig runs. Keywords are matched by substring in the
                                // order below, so a url that contains both washer and redpacket
                                // takes the washer branch. A url that matches no keyword only
                                // stores notifyConfig.
                                AllStatics.notifyConfig = new NotifyConfig(url, null, null);
                                if (url.contains("washer")) {
                                    NotifyConfigUtils.getInstance().getNotifyConfig(InformationActivity.this, "BA", InformationActivity.this);
                                } else if (url.contains("water")) {
                                    NotifyConfigUtils.getInstance().getNotifyConfig(InformationActivity.this, "CA", InformationActivity.this);
                                } else if (url.contains("shower")) {
                                    NotifyConfigUtils.getInstance().getNotifyConfig(InformationActivity.this, "DA", InformationActivity.this);
                                } else if (url.contains("airconditioner")) {
                                    NotifyConfigUtils.getInstance().getNotifyConfig(InformationActivity.this, "EA", InformationActivity.this);
                                } else if (url.contains("hairdryer")) {
                                    NotifyConfigUtils.getInstance().getNotifyConfig(InformationActivity.this, "FA", InformationActivity.this);
                                } else if (url.contains("standardRedPacket") || url.contains("redpacket")) {
                                    // Red-packet links replace the stored url with a fixed page
                                    // path and use the same code as the washer branch.
                                    AllStatics.notifyConfig = new NotifyConfig("washer/redbaglist.js", null, null);
                                    NotifyConfigUtils.getInstance().getNotifyConfig(InformationActivity.this, "BA", InformationActivity.this);
                                }
                            }
                        }
                    }
                });

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the one bound when this row was last converted. It is kept
                        // for deleteInfoSuc, while the presenter receives the row's id.
                        temp_delete_position = position;
                        informationActivityPresenter.deleteInformationInfo(data.get(position).getId());
                    }
                });
            }
        };
        //  设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(InformationActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(infoBaseRecyclerAdapter);
    }

    //刷新
    private void refreshInfo() {
        // Resets paging to page 1, with isLoadMore false passed along with the request.
        isLoadMore = false;
        page = 1;
        informationActivityPresenter.getInformationInfo(page, size, isLoadMore, requestTag);
    }

    //加载更多
    private void loadMoreInfo() {
        isLoadMore = true;
        // page is bumped before the request is sent, and getInfoFail undoes the bump if the
        // request fails.
        page++;
        informationActivityPresenter.getInformationInfo(page, size, isLoadMore, requestTag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //检测WeexConfig是否能用
        if (AllStatics.weexVersionConfig != null && AllStatics.weexVersionConfig.getWeexConfig() != null && AllStatics.weexVersionConfig.getWeexConfig().size() != 0) {
            //检查并安装Weex更新
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UpdateUtils.getInstance().installWeexUpdate(InformationActivity.this, null);
                }
            }).start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the tap guard set by the row link button, so links respond again when the user
        // comes back.
        AllStatics.isClick = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //停止网络请求
        OkHttpClientUtils.getOkHttpClientUtils().cancelCall(requestTag);
    }
}
