/*
 * Callbacks for a paged list of ListBean items: one for a fresh result, one for a load-more page,
 * and a failure with a code and message.
 */
package com.branoro.vm.washer.ui.ui_interface;

import com.branoro.vm.washer.entity.ExchangeRedPacketInfo;

import java.util.List;

public interface ExchangeRedPacketListActivityInterface {
    void getExchangeRedPacketListSuc(List<ExchangeRedPacketInfo.DataBean.ListBean> body);

    void getExchangeRedPacketListSucIsLoadMore(List<ExchangeRedPacketInfo.DataBean.ListBean> body);

    void getExchangeRedPacketListFail(int errCode, String errMsg);
}
