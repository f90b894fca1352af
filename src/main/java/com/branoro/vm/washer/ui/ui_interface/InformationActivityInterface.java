/*
 * Callbacks for a paged InformationInfo list: start/finish hooks, fresh and load-more results, a
 * failure, and a success/failure pair for deletion.
 */
package com.branoro.vm.washer.ui.ui_interface;

import com.branoro.vm.washer.entity.InformationInfo;

public interface InformationActivityInterface {
    void requestStart();
    void requestFinish();
    void  getInfoSuc(InformationInfo body);
    void  getInfoSucIsLoadMore(InformationInfo body);
    void  getInfoFail(int errCode, String errMsg);
    void  deleteInfoSuc();
    void  deleteInfoFail(int errCode, String errMsg);
}
