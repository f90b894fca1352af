/*
 * Sends the user's content-recommendation choice to the server and keeps the on-screen switch and
 * the shared status in AllStatics in step with the reply. setContentRecommendStatus posts the
 * stored blacklist id together with the requested flag. On success the model parses the reply, and
 * both the switch and the shared flag take the new value. On failure only the switch is turned
 * back.
 */
package com.branoro.vm.washer.ui.presenter;

import android.content.Context;

import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.ContentRecommendStatus;
import com.branoro.vm.washer.ui.model.RecommendSetModel;
import com.branoro.vm.washer.ui.model_interface.RecommendSetModelInterface;
import com.branoro.vm.washer.ui.ui_interface.RecommendSetActivityInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RecommendSetActivityPresenter {
    private String TAG = "AboutUsActivityPresenter";
    private Context context;
    private RecommendSetActivityInterface recommendSetActivityInterface;
    private RecommendSetModelInterface recommendSetModelInterface;

    public RecommendSetActivityPresenter(Context context,RecommendSetActivityInterface recommendSetActivityInterface){
        this.context=context;
        this.recommendSetActivityInterface=recommendSetActivityInterface;
        recommendSetModelInterface=new RecommendSetModel();
    }

    /**
     * switchStatus is the value the user asked for. AllStatics.contentRecommendStatus must already
     * be set before this is called, because its blacklist id is read for the request.
     */
    public void setContentRecommendStatus(boolean switchStatus){
        String url = "https://marketing-staging.example/api/" + "v2/user/blacklist/update";
        Map<String, Object> map = new HashMap<>();
        map.put("blackListId", AllStatics.contentRecommendStatus.getBlackListId());
        map.put("adsFlagValue", switchStatus);
        // The same map is sent twice: as key-value pairs and as a JSON string, for example
        // {"adsFlagValue":true,"blackListId":...}.
        String uploadString = new JSONObject(map).toString();
        OkHttpClientUtils.getOkHttpClientUtils().postKeyValuePairAsync(url, map, null, uploadString, new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The model turns the whole reply into a ContentRecommendStatus, and only its
                // blacklist id is used below.
                ContentRecommendStatus recommendStatus = recommendSetModelInterface.initRecommendStatus(jsonObject);
                recommendSetActivityInterface.setSwitchStatus(switchStatus);
                AllStatics.contentRecommendStatus.setAdsFlagValue(switchStatus);
                // If the reply carries no id, the id already held is kept, so the next request
                // still sends one.
                if (recommendStatus.getBlackListId()!= null) {
                    AllStatics.contentRecommendStatus.setBlackListId(recommendStatus.getBlackListId());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure sets the switch back to the opposite of the requested value and leaves
                // AllStatics.contentRecommendStatus unchanged.
                recommendSetActivityInterface.setSwitchStatus(!switchStatus);
            }
        }));
    }

}
