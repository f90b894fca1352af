/*
 * Drives the personal centre screen: fetching a temporary storage token, uploading a cropped
 * avatar, saving its public URL to the user profile, handling crop results, and binding or
 * unbinding third-party accounts. The avatar path is a chain: getTempToken hands an OssTempInfo to
 * the activity, the caller later invokes uploadIcon with an OSS client, and uploadIcon calls
 * updateUserIcon, which reports through uploadImgSuc or uploadImgFail. Crop results arrive through
 * cropSuc and cropFail, which delete the temporary photo file before anything else. Every outcome
 * is reported back to the PersonalCenterActivity held from construction. AllStatics.userInfo
 * supplies the user id and is updated when the avatar URL is saved.
 */
package com.branoro.vm.washer.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.kevin.crop.UCrop;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.NetUrl;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.BindThirdInfo;
import com.branoro.vm.washer.entity.OssTempInfo;
import com.branoro.vm.washer.ui.activity.PersonalCenterActivity;
import com.branoro.vm.washer.ui.model.PersonalCenterModel;
import com.branoro.vm.washer.ui.model_interface.PersonalCenterModelInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PersonalCenterActivityPresenter {
    private final static String TAG = "PersonalCenterActivityPresenter";
    private Context context;
    private PersonalCenterActivity personalCenterActivity;
    /**
     * Parses the token, bind-result and profile-update payloads for this presenter.
     */
    private PersonalCenterModelInterface personalCenterModelInterface;

    public PersonalCenterActivityPresenter(Context context, PersonalCenterActivity personalCenterActivity) {
        this.context = context;
        this.personalCenterActivity = personalCenterActivity;
        personalCenterModelInterface = new PersonalCenterModel(context);
    }

    public void getTempToken() {
        // The token path needs the user id, so without cached user info the user is asked to log
        // in again and no request is sent.
        if(AllStatics.userInfo == null) {
            ToastUtils.getInstance().showToast(context.getString(R.string.not_get_userinfo_please_relogin));
            return;
        }
        String url = "http://backend.example:7000/api/" + NetUrl.getInstance().GETTEMPTOKEN(AllStatics.userInfo.getId());
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(url, null, "", new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject resultObj) {
                OssTempInfo ossTempInfo = personalCenterModelInterface.initOssTempInfo(resultObj);
                // The activity receives the parsed token info; the upload itself starts only when
                // the caller later passes an OSS client to uploadIcon.
                personalCenterActivity.getTempTokenSuc(ossTempInfo);
                LogUtils.getInstance().d(TAG, "获取oos临时token成功!");
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                personalCenterActivity.getTempTokenFail(errorCode, errorInfo);
                LogUtils.getInstance().d(TAG, "获取oos临时token失败!");
            }
        }));
    }

    /*
     * 上传头像到阿里oos
     * */
    public void uploadIcon(File compressedFile, OSS oss, String objectUrl,
                           String bucket, String objectPrefix) {
        //---- 上传服务器的文件路径 --- 格式: objectPrefix/userId/fileName
        final String objectKey = objectPrefix + File.separator + AllStatics.userInfo.getId()
                + File.separator + System.currentTimeMillis() + ".jpg";
        // The key has the form objectPrefix/userId/millis.jpg; for example, prefix "avatar", user
        // 42 and time 123456 give "avatar/42/123456.jpg". The timestamp keeps uploads by the same
        // user from sharing a key.
        LogUtils.getInstance().d(TAG, bucket + "    objectKey:   "+objectKey);
        // objectUrl is given to the request as the source of the upload data, and the
        // compressedFile argument does not take part in the request.
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, objectUrl);
        try {
            // With the OSS SDK, putObject waits for the upload to finish, so the thread that calls
            // uploadIcon waits as well. The public URL is built only after the upload succeeds.
            PutObjectResult putResult = oss.putObject(put);
            String url = oss.presignPublicObjectURL(bucket, objectKey);
            LogUtils.getInstance().d(TAG, "url" + url);
            LogUtils.getInstance().d(TAG, "UploadSuccess");
            LogUtils.getInstance().d(TAG, putResult.getETag());
            LogUtils.getInstance().d(TAG, putResult.getRequestId());
            // The profile is updated only after the file is stored, so the backend never gets a
            // URL for an object that failed to upload.
            updateUserIcon(url);
        } catch (ClientException e) {
            // 客户端异常，如网络异常等。
            e.printStackTrace();
            LogUtils.getInstance().e(TAG, "网络异常"+e);
            // Client-side errors (such as no network) are reported with a fixed code of 500 and a
            // generic message.
            uploadImgFail(500, context.getString(R.string.internet_error));
        } catch (ServiceException e) {
            // 服务端异常。
            LogUtils.getInstance().e(TAG, e.getRequestId());
            LogUtils.getInstance().e(TAG, e.getErrorCode());
            LogUtils.getInstance().e(TAG, e.getHostId());
            LogUtils.getInstance().e(TAG, e.getRawMessage());
            // Service errors pass on the storage service's own string error code, which is why
            // uploadImgFail accepts an Object code.
            uploadImgFail(e.getErrorCode(), e.getRawMessage());
        }
    }

    public void updateUserIcon(String url) {
        // The model wraps the URL in the field map, which is sent both as key-value pairs and as a
        // JSON body in a PUT to the user's profile endpoint.
        Map<String, Object> map = personalCenterModelInterface.initIconUrl(url);
        String urlStr = "http://backend.example:7000/api/" + NetUrl.getInstance().CHANGE_USERINFO(AllStatics.userInfo.getId());
        String body = new JSONObject(map).toString();
        OkHttpClientUtils.getOkHttpClientUtils().putKeyValuePairAsync(urlStr, map, null, body, new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject resultObj) {
                if(AllStatics.userInfo != null) {
                    // The cached user info is updated only after the server accepts the change, so
                    // the in-memory avatar and the server stay in step.
                    AllStatics.userInfo.setAvatar(url);
                }
                uploadImgSuc(url);
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                uploadImgFail(errorCode, errorInfo);
            }
        }));
    }

    private void uploadImgSuc(String url) {
        if(personalCenterActivity != null) {
            personalCenterActivity.uploadImgSuc(url);
        }
    }
    /**
     * The code is either a number from the network layer or a service string code.
     */
    private void uploadImgFail(Object code, String msg) {
        if(personalCenterActivity != null) {
            personalCenterActivity.uploadImgFail(code, msg);
        }
    }

    /*
     * 裁剪成功
     * */
    public void cropSuc(Intent result, String baseFilePath) {
        // Both crop outcomes start by deleting the temporary photo at baseFilePath, so that file
        // must not be needed once a crop result arrives.
        handleCropResult(result, baseFilePath);
    }

    /*
     * 裁剪失败
     * */
    public void cropFail(Intent result, String baseFilePath) {
        handleCropError(result, baseFilePath);
    }

    private void onPictureSelected(Uri uri, Bitmap bitmap) {
        if(personalCenterActivity != null) {
            personalCenterActivity.onPictureSelected(uri, bitmap);
        }
    }

    /**
     * Forwards a bitmap to the activity when one is attached.
     */
    private void findIcon(Bitmap bitmap) {
        if(personalCenterActivity != null) {
            personalCenterActivity.findIcon(bitmap);
        }
    }
    private void handleCropResult(Intent result, String baseFilePath) {
        deleteTempPhotoFile(baseFilePath);
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null && personalCenterActivity != null) {
            Bitmap bitmap=null;
            try {
                // If the cropped image cannot be read, the error is printed and the bitmap stays
                // null, but onPictureSelected is still called with the URI.
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), resultUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            onPictureSelected(resultUri, bitmap);
        } else {
            if(personalCenterActivity != null) {
                // A missing output URI is reported to the activity as a crop failure.
                personalCenterActivity.cutImgFail();
            }
        }
    }

    private void handleCropError(Intent result, String baseFilePath) {
        deleteTempPhotoFile(baseFilePath);
        // The crop error is only logged; the activity always gets the same cutImgFail callback
        // whether or not an error was attached.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            LogUtils.getInstance().e(TAG, "handleCropError: ==" + cropError.getMessage());
        }
        if(personalCenterActivity != null) {
            personalCenterActivity.cutImgFail();
        }
    }

    private void deleteTempPhotoFile(String baseFilePath) {
        File tempFile = new File(baseFilePath);
        // Only an existing regular file is deleted; a missing path or a directory is left alone.
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

    /**
     * 第三方账号绑定
     */
    public void bindThird(String code ,final String sourceType){
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        // sourceType is passed back on success so the activity knows which account type was bound.
        map.put("sourceType", sourceType);
        String url = "http://backend.example:7000/api/" + "v1/app/third-party/bindThirdParty";

        String body = new JSONObject(map).toString();
        OkHttpClientUtils.getOkHttpClientUtils().postKeyValuePairAsync(url, map, null, body, new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject resultObj) {
                BindThirdInfo bindThirdInfo = personalCenterModelInterface.initBindThirdInfo(resultObj);
                personalCenterActivity.bindSuc(sourceType,bindThirdInfo);
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                LogUtils.getInstance().e(TAG, errorCode + " ==== " + errorInfo);
                personalCenterActivity.bindFail(errorCode, errorInfo);
            }
        }));
    }


    /**
     * 解绑第三方账号
     */
    public void unBindThird(final String sourceType){
        // The request carries only the account type, so unbinding works without the third-party
        // code.
        Map<String, Object> map = new HashMap<>();
        map.put("sourceType", sourceType);
        String url = "http://backend.example:7000/api/" + "v1/app/third-party/unbindThirdParty";

        String body = new JSONObject(map).toString();
        OkHttpClientUtils.getOkHttpClientUtils().postKeyValuePairAsync(url, map, null, body, new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject resultObj) {
                personalCenterActivity.unBindSuc(sourceType);
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                personalCenterActivity.unBindFail(errorCode, errorInfo);
            }
        }));
    }
}
