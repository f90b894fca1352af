/*
 * Callbacks for an order screen: a list of OrderViewInfo for history, a success/failure pair for
 * an OrderInfoBean list, and an advert result with no failure counterpart.
 */
package com.branoro.vm.washer.ui.ui_interface;

import com.branoro.uclean_utils_library.entity.RecommendAdvert;
import com.branoro.vm.washer.entity.OrderInfo;
import com.branoro.vm.washer.entity.OrderViewInfo;

import java.util.List;

public interface OrderFragmentInterface {
    void setHistoryOrderViewRecyclerView(List<OrderViewInfo> infos);
    void getOrderInfoSuc(List<OrderInfo.OrderInfoBean> body);
    void getOrderInfoFail(int errCode, String errMsg);
    void getOrderAdvertSuc(RecommendAdvert body);
}
