/*
 * Lists downloaded weex programs with their names and versions, and lets the user force a fresh
 * download of one by deleting its local copy. The presenter is created in init and asked for the
 * program data in initView. The list is shown only once initRecyclerview receives the data, and
 * that method builds the adapter, the row click handler and the layout manager in one pass. A tap
 * opens a confirmation dialog, and on confirm the deletion runs on a new background thread. Each
 * row is a map read by the keys weexName, version and weexEnName.
 */
package com.branoro.vm.washer.ui.activity;

import android.app.Dialog;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_dialog_library.CommomDialog;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_utils_library.adapter.BaseRecyclerAdapter;
import com.branoro.uclean_utils_library.adapter.BaseRecyclerHolder;
import com.branoro.uclean_utils_library.utils.DensityUtil;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.BaseAppCompatActivity;
import com.branoro.vm.washer.ui.presenter.ProgramManagerActivityPresenter;
import com.branoro.vm.washer.ui.ui_interface.ProgramManagerActivityInterface;
import com.branoro.vm.washer.utils.VersionUtils;

import java.util.List;
import java.util.Map;

public class ProgramManagerActivity extends BaseAppCompatActivity implements ProgramManagerActivityInterface {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.top_layout)
    ConstraintLayout topLayout;
    @BindView(R.id.program_manager_recyclerview)
    RecyclerView programManagerRecyclerview;

    private ProgramManagerActivityPresenter programManagerActivityPresenter;

    /**
     * Replaced by a new adapter on each initRecyclerview call.
     */
    private BaseRecyclerAdapter<Map<String, String>> adapter;

    @Override
    protected void initContentView() {
        setContentView(R.layout.program_manager_layout);
    }

    @Override
    protected void init() {
        programManagerActivityPresenter = new ProgramManagerActivityPresenter(this, this);
    }

    @Override
    protected void initView() {
        initTopLayout();
        // This call does not fill the list itself; nothing appears until initRecyclerview is
        // called with the program list.
        programManagerActivityPresenter.initProgramInfo();
    }

    private void initTopLayout() {
        int statusBarHeight = DeviceUtils.getInstance().getStatusBarHeight(this);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topLayout.getLayoutParams();
        // The status bar height is added to the bar's own height so the title clears the status
        // bar; for example, 56 + 24 gives 80 px. Running this twice would add the height twice.
        layoutParams.height = layoutParams.height + statusBarHeight;
        topLayout.setLayoutParams(layoutParams);
        title.setText(getString(R.string.program_manager));
        back.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * 根据weex信息初始化RECYCLEVIEW
     *
     * @param weexProgramManagerInfoList weex程序信息列表
     */
    @Override
    public void initRecyclerview(final List<Map<String, String>> weexProgramManagerInfoList) {
        // Rows are filled from the list passed in here rather than from resultList. Both the
        // adapter and the click handler read by position from that same captured list.
        adapter = new BaseRecyclerAdapter<Map<String, String>>(this, weexProgramManagerInfoList, R.layout.program_manager_item_layout) {
            @Override
            public void convert(BaseRecyclerHolder holder, List<Map<String, String>> resultList, final int position, final boolean isLastItem) {
                final ConstraintLayout view = (ConstraintLayout) holder.getView(R.id.program_item_layout);
                // The outline gives each row corners rounded by 6 dp, converted to pixels for the
                // device. Clipping to the outline makes the row's content follow those corners.
                // Width and height are read inside getOutline so that they are the row's laid-out
                // size.
                view.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(),
                                view.getHeight(), DensityUtil.getInstance().dip2px(ProgramManagerActivity.this, 6));
                    }
                });
                view.setClipToOutline(true);
                holder.setText(R.id.program_name, weexProgramManagerInfoList.get(position).get("weexName"));
                holder.setText(R.id.program_version, weexProgramManagerInfoList.get(position).get("version"));
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, final int position) {
                // Logs the tap with the program name and its current version before the dialog is
                // built.
                UjingLogUtils.getInstance().trackEvent("点击程序管理-"+weexProgramManagerInfoList.get(position).get("weexName"), "currentVersion",weexProgramManagerInfoList.get(position).get("version"));
                CommomDialog commomDialog = new CommomDialog(ProgramManagerActivity.this, true, R.style.dialog, "您将重新下载最新的'" + weexProgramManagerInfoList.get(position).get("weexName") + "'程序，会消耗您的一些流量", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            UjingLogUtils.getInstance().trackEvent("确认重新下载");
                            // The dialog is dismissed only while the activity is not finishing.
                            if (!ProgramManagerActivity.this.isFinishing()) {
                                //关闭提示
                                dialog.dismiss();
                            }
                            // The deletion runs on a separate thread so file work does not block
                            // the UI thread. It starts after the dialog closes, and no result from
                            // it is handled on this screen.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //删除对应的程序
                                    VersionUtils.getInstance().deleteWeexAndResetWeexVersion(getApplicationContext(), NetworkUtils.getInstance().WEEX_FILE_PATH, weexProgramManagerInfoList.get(position).get("weexEnName"), 2);
                                }
                            }).start();
                        }
                    }
                });

                // The dialog is shown only while the activity is alive, because showing it on a
                // finishing activity's window can fail.
                if (!ProgramManagerActivity.this.isFinishing()) {
                    commomDialog.setTitle(getString(R.string.program_manager));
                    //显示提示
                    commomDialog.show();
                }
            }
        });
        // A vertical list, top to bottom, is set alongside the adapter in this same call.
        programManagerRecyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        programManagerRecyclerview.setAdapter(adapter);
    }
}
