/*
 * Signs a user in, either with an authorization code from another login source or with a
 * push-service login token. The resulting user is stored in AllStatics.userInfo. Both methods post
 * to the server, report start and finish to the view around the request, and send an analytics
 * event for success or failure. A fully signed-in user is passed to the view and their push token
 * is registered. In thirdLogin, a user holding only a temporary token is sent to bind a mobile
 * number. In jpushLogin, a bound account only shows the server's message.
 */
package com.branoro.vm.washer.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_push_library.PushUtils;
import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.uclean_utils_library.utils.UmengUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.UserInfo;
import com.branoro.vm.washer.ui.model.ThirdLoginModel;
import com.branoro.vm.washer.ui.model_interface.ThirdLoginModelInterface;
import com.branoro.vm.washer.ui.ui_interface.ThirdLoginActivityInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginActivityPresenter {
    private final String TAG = "ThirdLoginActivityPresenter";
    private Context context;
    private ThirdLoginActivityInterface thirdLoginActivityInterface;
    private ThirdLoginModelInterface thirdLoginModelInterface;

    public ThirdLoginActivityPresenter(Context context, ThirdLoginActivityInterface thirdLoginActivityInterface) {
        this.context = context;
        this.thirdLoginActivityInterface = thirdLoginActivityInterface;
        thirdLoginModelInterface = new ThirdLoginModel(context);
    }

    /**
     * code and sourceType are both sent. sourceType also picks the analytics events: one exact
     * value selects one success/failure pair, and any other value selects the other pair.
     */
    public void thirdLogin(final String code, final String sourceType) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("sourceType", sourceType);
        String url = "http://api-test.example:7000/api/" + "v1/third-party/auth";
        String userInfo = new JSONObject(map).toString();
        OkHttpClientUtils.getOkHttpClientUtils().postKeyValuePairAsync(url, map, null, userInfo, new JSONCallback(new HandleResultListener() {
            @Override
            public void onStart() {
                thirdLoginActivityInterface.requestStart();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (sourceType.equals("ujingAppWeChat")) {
                    UmengUtils.getInstance().sendUmeng(context, "ZA_WechatLogin_Suc");
                } else {
                    UmengUtils.getInstance().sendUmeng(context, "ZA_QQLogin_Suc");
                }
                try {
                    // If the reply has no "data" field, a JSONException is thrown. The catch then
                    // shows a login-failed toast, and the view gets neither the success call nor
                    // the bind call.
                    String string = jsonObject.getString("data");
                    UserInfo temp = thirdLoginModelInterface.setUserInfo(string);
                    // The parsed user is stored before the token check, so even a temporary-token
                    // user becomes the shared user.
                    AllStatics.userInfo = temp;
                    // A temporary-token user is not treated as signed in. The view is asked to
                    // bind a mobile number, with sourceType passed on, and no push token is
                    // registered.
                    if (temp.isTempToken()) {
                        thirdLoginActivityInterface.toBineMobile(temp, sourceType);
                    } else {
                        thirdLoginActivityInterface.ThirdLoginSuc(temp);
                        // Push registration reads AllStatics.getAlias() and the id of the user
                        // just stored, so it must come after the assignment above.
                        PushUtils.getInstance().sendPushToken(context, AllStatics.getAlias(), AllStatics.userInfo.getId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().showToast(context.getString(R.string.login_fail));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (sourceType.equals("ujingAppWeChat")) {
                    UmengUtils.getInstance().sendUmeng(context, "ZA_WechatLogin_Fail");
                } else {
                    UmengUtils.getInstance().sendUmeng(context, "ZA_QQLogin_Fail");
                }
                thirdLoginActivityInterface.thirdLoginFail(code, msg);
            }

            @Override
            public void onFinish() {
                thirdLoginActivityInterface.requestFinish();
            }
        }));
    }

    /**
     * 获取JpushCode登陆
     */
    public void jpushLogin(String jpushCode, String tempToken) {
        // jpushCode is sent under the key loginToken. tempToken is added only when it is
        // non-empty, so a null or empty value leaves the key out of both the pairs and the JSON
        // body.
        Map<String, Object> map = new HashMap<>();
        map.put("loginToken", jpushCode);
        if (!TextUtils.isEmpty(tempToken)) {
            map.put("tempToken", tempToken);
        }
        String url = "http://api-test.example:7000/api/" + "v1/jpush/login";
        String loginToken = new JSONObject(map).toString();
        OkHttpClientUtils.getOkHttpClientUtils().postKeyValuePairAsync(url, map, null, loginToken, new JSONCallback(new HandleResultListener() {
            @Override
            public void onStart() {
                thirdLoginActivityInterface.requestStart();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                UmengUtils.getInstance().sendUmeng(context, "ZA_JpushLogin_Suc");
                try {
                    //刚刚登陆标记
                    AllStatics.login_just_now = true;
                    // login_just_now is set before the reply is parsed, so it stays true even when
                    // parsing fails or yields no user.
                    String data = jsonObject.getString("data");
                    AllStatics.userInfo = thirdLoginModelInterface.setUserInfo(data);
                    // When no user can be built, AllStatics.userInfo is left null, only a toast is
                    // shown, and the view gets no result call.
                    if (AllStatics.userInfo == null) {
                        ToastUtils.getInstance().showToast(context.getString(R.string.login_fail));
                        return;
                    }
                    // For a bound user, only the server message is shown, and only when it is
                    // non-empty. The view gets no success call, but the user stays in AllStatics.
                    if (AllStatics.userInfo.isBind()) {
                        if (!TextUtils.isEmpty(AllStatics.userInfo.getMsg())) {//不为空则弹出toast
                            ToastUtils.getInstance().showToast(AllStatics.userInfo.getMsg());
                        }
                        return;
                    }

                    // Only this path reports success and registers the push token, using the user
                    // just stored.
                    thirdLoginActivityInterface.ThirdLoginSuc(AllStatics.userInfo);
                    PushUtils.getInstance().sendPushToken(context, AllStatics.getAlias(), AllStatics.userInfo.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().showToast(context.getString(R.string.login_fail));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The failure event is sent before the view is told.
                UmengUtils.getInstance().sendUmeng(context, "ZA_JpushLogin_Fail");
                thirdLoginActivityInterface.thirdLoginFail(code, msg);
            }

            @Override
            public void onFinish() {
                thirdLoginActivityInterface.requestFinish();
            }
        }));

    }
}
