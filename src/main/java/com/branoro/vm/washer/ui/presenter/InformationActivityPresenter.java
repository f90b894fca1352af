/*
 * Backs the message-center screen: it fetches message lists one page at a time and deletes single
 * messages. Responses are parsed by InformationModel and reported to the
 * InformationActivityInterface view. For list requests, the isLoadMore flag captured at call time
 * decides which success callback gets the page; deletion wraps its request in the view's
 * requestStart and requestFinish.
 */
package com.branoro.vm.washer.ui.presenter;

import android.content.Context;

import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.vm.washer.entity.InformationInfo;
import com.branoro.vm.washer.ui.model.InformationModel;
import com.branoro.vm.washer.ui.model_interface.InformationModelInterface;
import com.branoro.vm.washer.ui.ui_interface.InformationActivityInterface;

import org.json.JSONObject;

/**
 * @content: 「消息中心」界面的业务处理
 */
public class InformationActivityPresenter {
    private Context context;
    private InformationActivityInterface informationActivityInterface;
    private InformationModelInterface informationModelInterface;

    private static final String TAG = "InformationActivityPresenter";

    public InformationActivityPresenter(Context context, InformationActivityInterface informationActivityInterface) {
        this.context = context;
        this.informationActivityInterface = informationActivityInterface;

        informationModelInterface = new InformationModel();
    }

    /**
     * 获取 消息列表 网络请求
     * @param pageNum 页数
     * @param size 每页的条数
     * @param isLoadMore 判断是否是加载更多
     * @param klass 透传给 getDataAsync 的参数
     */
    public void getInformationInfo(final int pageNum, int size, final boolean isLoadMore, final String klass) {

        // Page and size go straight into the query; for example, page 2 with size 20 gives
        // "?page=2&size=20".
        final String url = "http://home-api.example:7000/api/v1/messages" + "?page=" + pageNum + "&size=" + size;

        // Index 1 after splitting on the escaped '?' is "page=2&size=20", passed as the params
        // string.
        String paramsStr = url.split("\\?")[1];

        // This overload takes klass as an extra argument after the params string.
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(url, null, paramsStr, klass, new JSONCallback(new HandleResultListener() {

            @Override
            public void onSuccess(JSONObject resultObj) {

                // The same parsed object goes to either getInfoSucIsLoadMore or getInfoSuc,
                // depending on isLoadMore.
                InformationInfo informationInfo = informationModelInterface.initInformationInfo(resultObj);

                // 判断是 上拉加载更多 还是 第一页的数据 或者 下拉刷新的数据
                if (isLoadMore) {

                    informationActivityInterface.getInfoSucIsLoadMore(informationInfo);

                } else {

                    informationActivityInterface.getInfoSuc(informationInfo);

                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                // First-page and load-more requests share this one failure callback, so the view
                // has to track which kind was pending.
                informationActivityInterface.getInfoFail(errorCode, errorMessage);

                LogUtils.getInstance().e(TAG, "获取消息失败 == " + errorCode + "===" + errorMessage);
            }
        }));
    }

    /**
     * 首页-消息中心界面-删除单条消息的网络请求
     * @param informationId 消息Id
     */
    public void deleteInformationInfo(String informationId) {

        // The id is appended as a path segment without encoding.
        final String url = "http://home-api.example:7000/api/v1/messages" + "/" + informationId;

        // onStart and onFinish wrap the delete so the view can show and hide its loading state on
        // both outcomes.
        OkHttpClientUtils.getOkHttpClientUtils().deleteDataAsync(url, null, "", new JSONCallback(new HandleResultListener() {
            @Override
            public void onStart() {

                informationActivityInterface.requestStart();

            }

            @Override
            public void onSuccess(JSONObject resultObj) {

                informationActivityInterface.deleteInfoSuc();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                informationActivityInterface.deleteInfoFail(errorCode, errorMessage);

            }

            @Override
            public void onFinish() {

                informationActivityInterface.requestFinish();

            }
        }));
    }
}
