/*
 * Loads the user's running orders and an order-page advert over HTTP, and supplies locally built
 * history rows, reporting each to the order fragment's view interface. OrderFragmentModel does all
 * parsing: it turns JSON replies into order beans or a RecommendAdvert and builds the history view
 * data without any request. The two network methods are independent and asynchronous, so their
 * callbacks can arrive in either order. initHistoryOrderRecyclerView runs synchronously on the
 * calling thread.
 */
package com.branoro.vm.washer.ui.presenter;

import android.content.Context;

import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_utils_library.entity.RecommendAdvert;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.OrderInfo;
import com.branoro.vm.washer.entity.OrderViewInfo;
import com.branoro.vm.washer.ui.model.OrderFragmentModel;
import com.branoro.vm.washer.ui.model_interface.OrderFragmentModelInterface;
import com.branoro.vm.washer.ui.ui_interface.OrderFragmentInterface;

import java.util.List;

import org.json.JSONObject;

public class OrderFragmentPresenter {
    private final String TAG = "OrderFragmentPresenter";
    private Context context;
    private OrderFragmentInterface orderFragmentInterface;
    /**
     * Built with the context in the constructor; it parses order and advert replies and produces
     * the history view rows.
     */
    private OrderFragmentModelInterface orderFragmentModelInterface;

    public OrderFragmentPresenter(Context context, OrderFragmentInterface orderFragmentInterface) {
        this.context = context;
        this.orderFragmentInterface = orderFragmentInterface;
        orderFragmentModelInterface = new OrderFragmentModel(context);
    }

    public void getOrderInfo(String token) {
        String url = "http://backend.example:7000/api/" + "v1/home/order/running";
        // This request sends the token with an empty parameter string; the model turns the reply
        // into the list of running orders.
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(url, null, "", token, new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject resultObj) {
                List<OrderInfo.OrderInfoBean> orderInfoBeanList = orderFragmentModelInterface.initData(resultObj);
                // Both callbacks check the view reference before use, so a presenter built with a
                // null view only logs failures.
                if(orderFragmentInterface != null) {
                    orderFragmentInterface.getOrderInfoSuc(orderInfoBeanList);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                LogUtils.getInstance().e(TAG, "获取进行中订单失败 == " + errorCode + "===" + errorInfo);
                if(orderFragmentInterface != null) {
                    orderFragmentInterface.getOrderInfoFail(errorCode, errorInfo);
                }
            }
        }));
    }

    public void getOrderAdvert(String accessToken, String advert_id, String url) {
        // The access token is sent as the userId query value, together with the placement id and
        // the AllStatics.supportInstallMnet flag.
        String newUrl = url + "?userId=" + accessToken
                + "&placementId=" + advert_id + "&includeApp=" + AllStatics.supportInstallMnet;
        // The query after '?' is also passed on as the parameter string, and this overload carries
        // no separate token argument.
        String paramString = newUrl.split("\\?")[1];
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(newUrl, null, paramString, new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                RecommendAdvert advert = orderFragmentModelInterface.initOrderAdvertInfo(jsonObject);
                orderFragmentInterface.getOrderAdvertSuc(advert);
                LogUtils.getInstance().d(TAG, "getOrderAdvert_suc ==" + jsonObject.toString());
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                // Advert failures are only logged; the view is not told, so it keeps whatever
                // advert state it already had.
                LogUtils.getInstance().e(TAG, "getOrderAdvert_fail == " + errorCode + "====" + errorInfo);
            }
        }));
    }

    // ---------------- 订单历史数据初始化 ---------------------
    public void initHistoryOrderRecyclerView() {
        // No network call is made: the model builds the history rows and they go straight to the
        // view.
        List<OrderViewInfo> list = orderFragmentModelInterface.initHistoryOrderViewData();
        orderFragmentInterface.setHistoryOrderViewRecyclerView(list);
    }
}
