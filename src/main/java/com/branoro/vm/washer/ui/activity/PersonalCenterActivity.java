/*
 * Shows the signed-in user's profile (avatar, nickname, masked mobile number, WeChat and QQ
 * binding state) from the shared AllStatics.userInfo, and lets the user change these. Network work
 * is handed to PersonalCenterActivityPresenter, which answers through the
 * PersonalCenterActivityInterface callbacks here. A temporary OSS token is requested in init, and
 * the OSS client built from it is later passed to the presenter to upload a new avatar. The avatar
 * flow runs from the bottom sheet through a permission check and a gallery or camera intent, then
 * a UCrop crop, then the presenter and onPictureSelected. WeChat binding results come back as an
 * EventBus SendAuth.Resp, and QQ login results come back through this class's IUiListener methods.
 * The static AllStatics.isClick flag stops repeated taps from opening a screen or dialog twice,
 * and several exit paths clear it.
 */
package com.branoro.vm.washer.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.google.gson.Gson;
import com.kevin.crop.UCrop;
import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_dialog_library.CommomDialog;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_utils_library.utils.BitmapToRound_Util;
import com.branoro.uclean_utils_library.utils.BottomDialogUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseAppCompatActivity;
import com.branoro.vm.washer.entity.BindThirdInfo;
import com.branoro.vm.washer.entity.OssTempInfo;
import com.branoro.vm.washer.entity.QQLoginInfo;
import com.branoro.vm.washer.ui.presenter.PersonalCenterActivityPresenter;
import com.branoro.vm.washer.ui.ui_interface.PersonalCenterActivityInterface;
import com.branoro.vm.washer.utils.PermissionAuthUtil;
import com.branoro.vm.washer.utils.PicassoUtils;
import com.branoro.vm.washer.utils.StringUtils;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置个人中心页面
 */
public class PersonalCenterActivity extends BaseAppCompatActivity implements PersonalCenterActivityInterface
        , View.OnClickListener, IUiListener {
    /**
     * Views injected by ButterKnife by id from personal_center_layout.
     */
    @BindView(R.id.top_layout)
    ConstraintLayout topLayout;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.icon_img)
    ImageView iconImg;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.wechat_name)
    TextView wechatName;
    @BindView(R.id.qq_name)
    TextView qqName;
    @BindView(R.id.mobile)
    TextView mobileTv;

    private final String TAG = PersonalCenterActivity.class.getSimpleName();
    /**
     * Stays null until getTempTokenSuc builds it through initOOSClient; onPictureSelected only
     * checks ossTempInfo, which is set in that same callback just before this client is created.
     */
    private OSS oss;
    private OssTempInfo ossTempInfo;
    private PersonalCenterActivityPresenter personalCenterActivityPresenter;
    private BottomDialogUtils bottomDialogUtils;
    /**
     * Replaced by the endpoint from the temp-token response just before the OSS client is built.
     */
    private String endpoint = "http://oss-cn-hangzhou.aliyuncs.com";
    /**
     * The camera and gallery codes share one switch in onActivityResult with UCrop.REQUEST_CROP
     * and Constants.REQUEST_LOGIN, so they must not collide with those values.
     */
    private final int CAMERA_REQUEST_CODE = 1;
    private final int GALLERY_REQUEST_CODE = 2;
    /**
     * Holds the unbind confirmation currently shown, so that onStop can dismiss it.
     */
    private CommomDialog commomDialog;

    /**
     * Fixed file the camera writes into; this path is also passed to the presenter's cropSuc and
     * cropFail.
     */
    private String mTempPhotoPath = NetworkUtils.getInstance().MAIN_FILE_PATH + "icon.png";

    @Override
    protected void initContentView() {
        setContentView(R.layout.personal_center_layout);
    }

    @Override
    protected void init() {
        super.init();
        // Needed so that onEvent receives the WeChat SendAuth.Resp; onDestroy undoes this
        // registration.
        EventBus.getDefault().register(this);
        personalCenterActivityPresenter = new PersonalCenterActivityPresenter(this,this);
        // Starts the token request as the screen opens, so the OSS client is usually ready before
        // an avatar is picked; the answer arrives in getTempTokenSuc or getTempTokenFail.
        personalCenterActivityPresenter.getTempToken();
    }

    @Override
    protected void initView() {
        // Only the binding labels are set here; nickname, mobile and avatar are refreshed in
        // onResume, so edits made on the child screens show up when the user returns.
        initTopLayout();

        // With no user info, both labels keep the text and colour given in the layout.
        if (AllStatics.userInfo != null){
            if (AllStatics.userInfo.isBindWeChat()){
                wechatName.setTextColor(Color.parseColor("#999999"));
                wechatName.setText(AllStatics.userInfo.getWeChatNickname());
            }
            if (AllStatics.userInfo.isBindQQ()){
                qqName.setTextColor(Color.parseColor("#999999"));
                qqName.setText(AllStatics.userInfo.getQQNickName());
            }
        }
    }


    private void initTopLayout() {
        // The cast requires topLayout's parent to be a RelativeLayout. The bar is made taller by
        // the status bar height: for example, 48 plus a 24 px status bar gives 72.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        param.height = param.height + DeviceUtils.getInstance().getStatusBarHeight(this);
        topLayout.setLayoutParams(param);

        back.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.personal_center));
    }

    @OnClick({R.id.back, R.id.change_nickname_layout, R.id.bind_wechat_layout, R.id.bind_qq_layout
                ,R.id.change_icon_layout,R.id.change_mobile_layout})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.change_nickname_layout:
                UjingLogUtils.getInstance().trackEvent("点击个人中心-昵称");
                // isClick is static and shared: it is set here and cleared in onStop, on sheet
                // cancel, on outside tap and on permission denial, so a second fast tap does
                // nothing.
                if (!AllStatics.isClick){
                    AllStatics.isClick = true;
                    Pop(ChangeNickNameActivity.class);
                }
                break;
            case R.id.bind_wechat_layout:
                UjingLogUtils.getInstance().trackEvent("点击个人中心-绑定微信");
                // Without user info the binding state is unknown, so the handler shows a toast and
                // stops before any SDK call.
                if (AllStatics.userInfo == null){
                    T("数据异常,请退出应用再重试!");
                    return;
                }
                if (!AllStatics.userInfo.isBindWeChat()){
                    // sendReq only launches WeChat; the authorization result is not returned here
                    // and is expected back as a SendAuth.Resp in onEvent.
                    IWXAPI mWxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
                    if (mWxApi.isWXAppInstalled()) {
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "uclean";
                        mWxApi.sendReq(req);
                    } else {
                        T(getString(R.string.not_install_wechat));
                    }
                }else{
                    // Confirming passes the key "ujingAppWeChat" to unBindThird; unBindSuc
                    // compares against the same string to decide which label to reset.
                    commomDialog = new CommomDialog(this, true, R.style.dialog, getString(R.string.is_sure_unbind_wechat), new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                personalCenterActivityPresenter.unBindThird("ujingAppWeChat");
                            }
                            // A dialog is dismissed only while the activity is alive, so no
                            // dismiss runs against a closing window.
                            if (!PersonalCenterActivity.this.isFinishing()){
                                dialog.dismiss();
                            }
                        }
                    });
                    // The dialog is shown only while the activity is not finishing; it is still
                    // created either way, and onStop can clear it.
                    if (!PersonalCenterActivity.this.isFinishing()){
                        commomDialog.setTitle(getString(R.string.sure_unbind));
                        commomDialog.setPositiveButton(getString(R.string.sure_unbind));
                        commomDialog.show();
                    }
                }
                break;
            case R.id.bind_qq_layout:
                UjingLogUtils.getInstance().trackEvent("点击个人中心-绑定QQ");
                if (AllStatics.userInfo == null){
                    T("数据异常,请退出应用再重试!");
                    return;
                }
                if (!AllStatics.userInfo.isBindQQ()){
                    // login passes this activity as the IUiListener; the QQ result returns through
                    // onActivityResult under Constants.REQUEST_LOGIN and reaches onComplete.
                    Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                    if (tencent.isQQInstalled(getApplicationContext())) {
                        tencent.login(this, "uclean", this);
                    }else{
                        T(getString(R.string.not_install_qq));
                    }
                }else{
                    commomDialog = new CommomDialog(this, true, R.style.dialog, getString(R.string.is_sure_unbind_qq), new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                // Uses the "ujingAppQQ" key, matching the branch in unBindSuc and
                                // the bindThird call in onComplete.
                                personalCenterActivityPresenter.unBindThird("ujingAppQQ");
                            }
                            if (!PersonalCenterActivity.this.isFinishing()){
                                dialog.dismiss();
                            }
                        }
                    });
                    if (!PersonalCenterActivity.this.isFinishing()){
                        commomDialog.setTitle(getString(R.string.sure_unbind));
                        commomDialog.setPositiveButton(getString(R.string.sure_unbind));
                        commomDialog.show();
                    }
                }
                break;
            case R.id.change_icon_layout:
                UjingLogUtils.getInstance().trackEvent("点击个人中心-头像");
                if (!AllStatics.isClick){
                    AllStatics.isClick = true;
                    initChangeIconDialog();
                }
                break;
            case R.id.change_mobile_layout:
                UjingLogUtils.getInstance().trackEvent("点击个人中心-更换手机号");
                if (!AllStatics.isClick){
                    AllStatics.isClick = true;
                    Pop(ChangeMobileActivity.class);
                }
                break;
        }
    }

    /**
     * The sheet is built once and then reused until an outside tap or onDestroy sets the field
     * back to null.
     */
    private void initChangeIconDialog() {

        if (bottomDialogUtils == null){
            // convert wires the sheet: each of the three options calls this activity's
            // onClick(View), which tells them apart by view id.
            bottomDialogUtils = new BottomDialogUtils(this,R.layout.bottom_layout,false) {
                @Override
                public void convert(View view,Dialog dialog) {

                    TextView tv1 = view.findViewById(R.id.tv1);

                    TextView tv2 = view.findViewById(R.id.tv2);

                    TextView cancleTv = view.findViewById(R.id.cancel);

                    tv1.setText(getResources().getString(R.string.photograph));
                    tv2.setText(getResources().getString(R.string.select_for_album));

                    // The camera option is hidden, so from this sheet only "select from album" and
                    // cancel can be tapped.
                    tv1.setVisibility(View.GONE);

                    tv1.setOnClickListener(PersonalCenterActivity.this);
                    tv2.setOnClickListener(PersonalCenterActivity.this);
                    cancleTv.setOnClickListener(PersonalCenterActivity.this);

                }

                @Override
                public void clickBlankForCancle() {
                    AllStatics.isClick = false;
                    bottomDialogUtils = null;
                }
            };
        }
        bottomDialogUtils.showBottomDialog();
    }

    @Override
    public void findIcon(Bitmap bitmap) {
        iconImg.setImageBitmap(bitmap);
    }

    @Override
    public void onPictureSelected(Uri fileUri,Bitmap bitmap) {
        Bitmap roundBitmap = BitmapToRound_Util.toRoundBitmap(bitmap);
        iconImg.setImageBitmap(roundBitmap);

        // The raw encoded path builds the File, and the decoded path is passed separately: for
        // example "/a%20b.png" decodes to "/a b.png".
        String encode = Uri.decode(fileUri.getEncodedPath());
        String path = fileUri.getEncodedPath();

        Log.e(TAG,"图片已经保存到:" + encode + "====" + path);

        File file = new File(path);

        // With no token yet (the fetch failed or has not returned) or no user info, the upload is
        // skipped and only a failure toast is shown.
        if (AllStatics.userInfo != null && ossTempInfo != null){
            personalCenterActivityPresenter.uploadIcon(file,oss,encode,ossTempInfo.getBucket(),ossTempInfo.getUserIconDir());
            showLoadingDialog();
        }else{
            T(getString(R.string.upload_icon_fail));
        }
    }

    @Override
    public void cutImgFail() {
        T(getResources().getString(R.string.cut_img_fail));
    }

    @Override
    public void uploadImgFail(Object object, String errorMsg)
    {
        T(getString(R.string.icon_upload_fail));
        hideLoadingDialog();
    }

    @Override
    public void getTempTokenSuc(OssTempInfo ossTempInfo) {
        // Order matters here: initOOSClient reads both ossTempInfo and endpoint, so both are
        // assigned before it runs.
        this.ossTempInfo = ossTempInfo;
        endpoint = ossTempInfo.getEndpoint();
        initOOSClient();
    }

    @Override
    public void getTempTokenFail(int errorCode, String s) {

    }

    @Override
    public void unBindSuc(String platform) {
        T(getString(R.string.unbind_suc));

        if(platform.equals("ujingAppWeChat")){
            if(AllStatics.userInfo != null){
                AllStatics.userInfo.setBindWeChat(false);
                AllStatics.userInfo.setWeChatNickname("");
            }

            if (wechatName != null){
                wechatName.setTextColor(Color.parseColor("#FF4D3D"));
                wechatName.setText(getString(R.string.unbind));
            }
        }else if(platform.equals("ujingAppQQ")){
            if(AllStatics.userInfo != null){
                AllStatics.userInfo.setBindQQ(false);
                AllStatics.userInfo.setQQNickName("");
            }
            if (qqName != null){
                qqName.setTextColor(Color.parseColor("#FF4D3D"));
                qqName.setText(getString(R.string.unbind));
            }
        }
    }

    @Override
    public void unBindFail(int errorCode, String s) {
        T(getString(R.string.unbind_fail));
    }

    @Override
    public void bindSuc(String platform, BindThirdInfo bindThirdInfo) {
        T(getString(R.string.bind_suc));
        String name = "";
        if (bindThirdInfo != null){
            name = bindThirdInfo.getName();
        }
        if(platform.equals("ujingAppWeChat")){

            AllStatics.userInfo.setBindWeChat(true);
            AllStatics.userInfo.setWeChatNickname(name);
            if (wechatName != null){
                wechatName.setTextColor(Color.parseColor("#999999"));
                wechatName.setText(name);
            }
        }else if(platform.equals("ujingAppQQ")){

            AllStatics.userInfo.setBindQQ(true);
            AllStatics.userInfo.setQQNickName(name);
            if (qqName != null){
                qqName.setTextColor(Color.parseColor("#999999"));
                qqName.setText(name);
            }
        }
    }

    @Override
    public void bindFail(int errorCode, String s) {
        // For code 1154 the server's own message is shown as is; any other code shows the generic
        // bind_fail text.
        if(errorCode == 1154){
            T(s);
        }else{
            T(getString(R.string.bind_fail));
        }
    }

    @Override
    public void uploadImgSuc(final String downUrl)
    {
        T(getString(R.string.icon_upload_suc));
        hideLoadingDialog();

        // The flag is set before circleAvatar reads it; initUserInfo resets it to false after its
        // next avatar load.
        AllStatics.isUploadUserIcon = true;

        PicassoUtils.getInstance().circleAvatar(getApplicationContext(), downUrl,iconImg, AllStatics.isUploadUserIcon);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The profile is re-read on every resume, so changes saved on ChangeNickNameActivity or
        // ChangeMobileActivity appear on return.
        if(AllStatics.isLogin && AllStatics.userInfo != null){
            initUserInfo();
        }
    }

    private void initUserInfo() {
        String mobilePhone = AllStatics.userInfo.getMobile();
        // The raw number is formatted by StringUtils.mobilePhone before display.
        mobileTv.setText(StringUtils.getInstance().mobilePhone(mobilePhone));

        // A nickname equal to the mobile number counts as not set, so the set_nick_name prompt is
        // shown instead; two null values also count as equal.
        boolean b = TextUtils.equals(AllStatics.userInfo.getMobile(), AllStatics.userInfo.getNickName());
        String nickNAME = b ? getString(R.string.set_nick_name) : AllStatics.userInfo.getNickName();
        nickName.setText(nickNAME);
        if (!TextUtils.isEmpty(AllStatics.userInfo.getAvatar())){
            PicassoUtils.getInstance().circleAvatar(getApplicationContext(),AllStatics.userInfo.getAvatar(),iconImg, AllStatics.isUploadUserIcon);
        }else{
            PicassoUtils.getInstance().setDefaultAvatar(getApplicationContext(), null,iconImg);
        }
        // Resetting after the load means only the first refresh after an upload passes true to
        // circleAvatar.
        AllStatics.isUploadUserIcon = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv1:
                PermissionAuthUtil.getInstance().showPermission(this, new PermissionAuthUtil.OnAuthClickListener() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes its picture to mTempPhotoPath, and onActivityResult
                        // reads the same path back under CAMERA_REQUEST_CODE.
                        Uri mTempPhotoUri = Uri.fromFile(new File(mTempPhotoPath));
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempPhotoUri);
                        startActivityForResult(intent,CAMERA_REQUEST_CODE);
                    }

                    @Override
                    public void onDenied() {
                        // On a denied permission no intent starts, so the tap lock is released
                        // here.
                        AllStatics.isClick = false;
                    }
                }, Manifest.permission.CAMERA);
                break;
            case R.id.tv2:
                PermissionAuthUtil.getInstance().showPermission(this, new PermissionAuthUtil.OnAuthClickListener() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, GALLERY_REQUEST_CODE);
                    }

                    @Override
                    public void onDenied() {
                        AllStatics.isClick = false;
                    }
                }, STOREPERMISSIONS);
                break;
            case R.id.cancel:{
                AllStatics.isClick = false;
            }
                break;
        }
        // After any option the sheet is dismissed but kept, so the next open reuses it.
        if(bottomDialogUtils != null){
            bottomDialogUtils.dialogDismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results and a crop error are handled here; any other result code goes
        // straight to super, including the QQ login result.
        if(resultCode == RESULT_OK){
            switch(requestCode){
                case CAMERA_REQUEST_CODE:
                    // The camera result carries no data, so the picture is read back from the
                    // fixed temp path.
                    File file = new File(mTempPhotoPath);
                    Uri mTempPhotoUri = Uri.fromFile(file);
                    startCropActivity(mTempPhotoUri);
                    break;
                case GALLERY_REQUEST_CODE:
                    // For the gallery, the picked image's Uri comes in the result intent.
                    Uri uri = data.getData();
                    startCropActivity(uri);
                    break;
                case UCrop.REQUEST_CROP:
                    // The crop result intent is handed to the presenter together with the temp
                    // photo path.
                    personalCenterActivityPresenter.cropSuc(data,mTempPhotoPath);
                    break;

                case UCrop.RESULT_ERROR:
                    personalCenterActivityPresenter.cropFail(data,mTempPhotoPath);
                    break;
                //qq登录返回的
                case Constants.REQUEST_LOGIN:
                    com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, this);
                    break;
            }
        }else if(resultCode == UCrop.RESULT_ERROR && requestCode == UCrop.REQUEST_CROP){
            personalCenterActivityPresenter.cropFail(data,mTempPhotoPath);
        }
        // super runs for every result, whether or not a branch above handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void startCropActivity(Uri uri) {

        // Every crop writes cacheDir/cropImage.png, replacing the last one, as a square of at most
        // 512 by 512 shown in CropActivity; the result returns under UCrop.REQUEST_CROP.
        UCrop.of(uri, Uri.fromFile(new File(this.getCacheDir(), "cropImage.png")))
                .withAspectRatio(1, 1)
                .withMaxResultSize(512, 512)
                .withTargetActivity(CropActivity.class)
                .start(this);
    }

    private void initOOSClient(){
        // Uses the STS credentials from the token response: the key id, the secret and the
        // security token.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossTempInfo.getAccessKeyId(), ossTempInfo.getAccessKeySecret(), ossTempInfo.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        // Sets 15 s connect and socket timeouts, at most 5 concurrent requests and 2 retries.
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // Socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        // Built with the application context; a later token response replaces this client with a
        // new one.
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so events stop reaching this destroyed activity.
        EventBus.getDefault().unregister(this);

        // Dismisses a still-open sheet so that its window does not outlive the activity.
        if(bottomDialogUtils != null){
            bottomDialogUtils.dialogDismiss();
            bottomDialogUtils = null;
        }
    }

    /*=================================QQ登录============================================*/
    @Override
    public void onComplete(Object o) {
        // The SDK's response object is parsed from its toString() text as JSON into QQLoginInfo;
        // binding starts only if an access token is present.
        Gson gson = new Gson();
        QQLoginInfo loginInfo = gson.fromJson(o.toString(), QQLoginInfo.class);
        if (loginInfo.getAccess_token() != null)
        {
            personalCenterActivityPresenter.bindThird(loginInfo.getAccess_token(), "ujingAppQQ");
        }
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onWarning(int i) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendAuth.Resp resp) {
        if (resp != null) {
            personalCenterActivityPresenter.bindThird(resp.code, "ujingAppWeChat");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen clears the tap lock, so taps work again after returning from a child
        // screen opened through Pop.
        AllStatics.isClick = false;

        // A confirmation still showing is dismissed and cleared when the screen stops.
        if (commomDialog != null && commomDialog.isShowing()){
            commomDialog.dismiss();
            commomDialog = null;
        }
    }
}
