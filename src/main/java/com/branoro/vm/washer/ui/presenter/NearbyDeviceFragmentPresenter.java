/*
 * Fetches stores near the user's stored location one page at a time and passes them to the
 * fragment's view interface. getNearbyDeviceInfo builds the query from the caller's paging values
 * and the location held by LocationUtils, then sends it asynchronously. NearbyDeviceModel turns
 * the JSON reply into a NearbyDeviceInfo. Stores with no device entries, or with any device whose
 * count is zero, are dropped before the view sees the list. The caller's loadMore flag decides
 * whether the view gets the result as an appended page or as a fresh list.
 */
package com.branoro.vm.washer.ui.presenter;

import android.content.Context;

import com.branoro.location.utils.LocationUtils;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.vm.washer.entity.NearbyDeviceInfo;
import com.branoro.vm.washer.ui.model.NearbyDeviceModel;
import com.branoro.vm.washer.ui.model_interface.NearbyDeviceModelInterface;
import com.branoro.vm.washer.ui.ui_interface.NearbyDeviceFragmentInterface;

import java.util.Iterator;

import org.json.JSONObject;

public class NearbyDeviceFragmentPresenter {
    private final String TAG = "NearbyDeviceFragmentPresenter";
    private Context context;
    private NearbyDeviceFragmentInterface nearbyFragmentInterface;
    /**
     * Created in the constructor and used only to turn a successful reply into a NearbyDeviceInfo.
     */
    private NearbyDeviceModelInterface nearbyDeviceModelInterface;

    public NearbyDeviceFragmentPresenter(Context context, NearbyDeviceFragmentInterface nearbyFragmentInterface) {
        this.context = context;
        this.nearbyFragmentInterface = nearbyFragmentInterface;
        nearbyDeviceModelInterface = new NearbyDeviceModel();
    }

    /*
     * 获取附近设备信息
     * @param loadMore true:加载更多 false:刷新
     * */
    public void getNearbyDeviceInfo(int page, int size, boolean loadMore, String modeString, String token) {
        // When no location has been stored, no request is sent and the view gets no success or
        // failure callback at all.
        if(LocationUtils.getInstance().locationInfo == null) {
            return;
        }
        String url = "http://backend.example:7000/api/v1/stores/near" +
                "?page=" + page + "&size=" + size +
                "&lat=" + LocationUtils.getInstance().locationInfo.getLatitude() +
                "&lont=" + LocationUtils.getInstance().locationInfo.getLongitude() +
                "&scope=" + 2000 +
                "&mode=" + modeString;
        // Everything after the single '?' becomes the parameter string for the HTTP helper, e.g.
        // page=1&size=10&lat=..&lont=..&scope=2000&mode=wash. The scope value is fixed here and is
        // not supplied by the caller.
        String paramString = url.split("\\?")[1];
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(url, null, paramString, token, new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject resultObj) {
                NearbyDeviceInfo nearbyDeviceInfoBean = nearbyDeviceModelInterface.initInfo(resultObj);
                // 移除无设备信息或存在数量为0的设备的门店
                Iterator<NearbyDeviceInfo.StoreListBean> iterator = nearbyDeviceInfoBean.getStoreList().iterator();
                while(iterator.hasNext()) {
                    NearbyDeviceInfo.StoreListBean bean = iterator.next();

                    // A store is kept only when its device list is non-empty and no entry has
                    // getNum() == 0. The first zero entry removes the store, and break ends that
                    // store's scan, because Iterator.remove may be called only once per next().
                    if(bean.getStoreInfo() != null && bean.getStoreInfo().size() > 0) {
                        for(NearbyDeviceInfo.StoreListBean.StoreInfoBean infoBean : bean.getStoreInfo()) {
                            if(infoBean.getNum() == 0) {
                                iterator.remove();
                                break;
                            }
                        }
                    } else {
                        iterator.remove();
                    }
                }
                // The filtered list may be empty and is still delivered.
                if(loadMore) {
                    nearbyFragmentInterface.getLoadMoreInfoSuc(nearbyDeviceInfoBean);
                } else {
                    nearbyFragmentInterface.getInfoSuc(nearbyDeviceInfoBean);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                LogUtils.getInstance().e(TAG, "errorCode == " + errorCode + "----- msg ====" + errorInfo);
                // Refresh and load-more requests share this single failure callback, so the view
                // cannot tell from it which kind of request failed.
                nearbyFragmentInterface.getInfoFail(errorCode, errorInfo);
            }
        }));
    }
}
