/*
 * Callbacks for paged MainPartInfo.DataBean lists: first page, load-more page, and a failure with
 * a code and message.
 */
package com.branoro.vm.washer.ui.ui_interface;

import com.branoro.vm.washer.entity.MainPartInfo;

import java.util.List;

public interface StoreTicketActivityInterface {
    void getInfoSuc(List<MainPartInfo.DataBean> body);
    void getInfoSucIsLoadMore(List<MainPartInfo.DataBean> body);
    void getInfoFail(int errCode, String errMsg);
}
