/*
 * Shows a camera scanning screen built on the HMS scan kit's RemoteView, reports the first decoded
 * code to the rest of the app through EventBus, then closes. onCreate reads the fromSource,
 * onlyFromCamera and scanType extras, sizes a centred square bounding box from the screen density,
 * builds the RemoteView with a format chosen from scanType, and wires the back, album and flash
 * buttons. Live camera results and codes decoded from a picked gallery image pass the same
 * non-empty check and both end in useScanResult. The RemoteView is created once in onCreate, and
 * each later activity lifecycle callback is forwarded to it.
 */
package com.branoro.vm.washer.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.bertsir.zbar.hwscankit.ScanView;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.branoro.uclean_utils_library.utils.StatusBarUtil;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.utils.EventBusObject;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ScanCodeActivity extends Activity {

    public static final int REQUEST_CODE_DEFINE = 273;
    /**
     * Passed to startActivityForResult for the gallery pick and matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_PHOTO = 4371;

    public static final String SCAN_RESULT = "scanResult";

    private RemoteView remoteView;
    private ImageView backBtn;
    private ImageView imgBtn;
    private ImageView flushBtn;
    private FrameLayout frameLayout;
    /**
     * Read from the "onlyFromCamera" extra, default false; only a false value makes the album
     * button visible in setPictureScanOperation.
     */
    private boolean onlyFromCamera;
    /**
     * Read from the "scanType" extra; only a one-element array narrows the scan format, while
     * null, empty or multi-entry arrays build the view with format 0.
     */
    private String[]  scanType;
    /**
     * Read from the "fromSource" extra; whether it is empty alone decides which event id
     * useScanResult posts.
     */
    private String fromSource;
    private static final String TAG = "DefinedActivity";

    /**
     * In density-independent units; onCreate multiplies it by the display density to get pixels.
     */
    final int SCAN_FRAME_SIZE = 240; // 扫描框大小
    private ScanView scanView;
    /**
     * Display size in pixels, read once in onCreate and used for both the bounding box and the
     * scan area height.
     */
    int mScreenWidth;
    int mScreenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置透明状态栏
        steepMode();
        // 布局使用自定义xml文件
        setContentView(R.layout.activity_defined);

        fromSource = getIntent().getStringExtra("fromSource");
        onlyFromCamera = getIntent().getBooleanExtra("onlyFromCamera",false);
        scanType = getIntent().getStringArrayExtra("scanType");


        frameLayout = findViewById(R.id.rim);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;   // 屏幕密度
        mScreenWidth  = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        int scanFrameSize = (int) (SCAN_FRAME_SIZE * density);

        // 设置扫描框
        Rect rect = new Rect();
        // Centres a square of scanFrameSize pixels on the screen: at density 3.0 the size is 240 ×
        // 3 = 720, so a 1080 × 2340 screen gives left 180, right 900, top 810, bottom 1530.
        rect.left   = mScreenWidth / 2 - scanFrameSize /2;
        rect.right  = mScreenWidth / 2 + scanFrameSize /2;
        rect.top    = mScreenHeight / 2 - scanFrameSize /2;
        rect.bottom = mScreenHeight / 2 + scanFrameSize /2;

        // 初始化RemoteView，并按扫码类型设置识别格式和扫描框rect
        if (null != scanType && scanType.length == 1) {
            // A single value other than qrCode, barCode or dataMatrix falls through to format 0,
            // the same as the multi-value case.
            if (scanType[0].equals("qrCode")) {
                remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(HmsScan.QRCODE_SCAN_TYPE).build();
            } else if(scanType[0].equals("barCode")){
                remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(HmsScan.CODE128_SCAN_TYPE).build();
            } else if(scanType[0].equals("dataMatrix")){
                remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(HmsScan.DATAMATRIX_SCAN_TYPE).build();
            } else{
                remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(0).build();
            }
        }else{
            remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(0).build();
        }
        flushBtn = findViewById(R.id.iv_flash);
        // 设置扫码结果的回调函数
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                //判断扫码结果，如果不为空则处理扫码结果
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    // Only the first entry is used; an empty array or an empty first value is
                    // ignored and the camera keeps scanning.
                    useScanResult(result);
                }
            }
        });

        scanView = findViewById(R.id.scan_area);
        scanView.setScanLineStyle(3);
        // 调整扫描框高度
        if(mScreenHeight < scanView.dip2px(600)){
            // Runs only when the screen is shorter than scanView.dip2px(600): a 1000-pixel screen
            // gets 680, while a 300-pixel one gets 100 because 300 - 320 is negative.
            int scanHeight = (mScreenHeight - 320) < 0 ? 100 : (mScreenHeight - 320);
            scanView.setScanHeight(scanHeight);
        }

        // 加载remoteView(必须调用，否则不能显示扫描界面)
        remoteView.onCreate(savedInstanceState);

        // 将预览帧布局添加到页面frameLayout中
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(remoteView, params);

        // flushBtn was assigned above, before the RemoteView callback, and setFlashOperation
        // relies on it; the other two helpers look up their own views.
        setBackOperation();
        setPictureScanOperation();
        setFlashOperation();
    }

    /**
     * Builds a map with result, errorCode "0" and an empty errorMessage, and adds a type only for
     * scanType 1 (qrCode) or 64 (barCode); any other scan type posts the map without a type key.
     * The event id is QRCODERESULT when fromSource is null or empty and NATIVE_QRCODERESULT
     * otherwise. It expects at least one element, which both callers check first, and closes the
     * scanner right after posting.
     */
    public void useScanResult(HmsScan[] result){
        EventBusObject<Map<String,Object>> eventBusObject = new EventBusObject<>();
        if(TextUtils.isEmpty(fromSource)){
            eventBusObject.setEventId(EventBusObject.EventIds.QRCODERESULT);
        }else{
            eventBusObject.setEventId(EventBusObject.EventIds.NATIVE_QRCODERESULT);
        }
        Map<String,Object> map = new HashMap<>();
        map.put("result",result[0].showResult);
        map.put("errorCode","0");
        map.put("errorMessage","");
        if(result[0].scanType == 1){
            map.put("type","qrCode");
        }else if(result[0].scanType == 64){
            map.put("type","barCode");
        }
        eventBusObject.setEventData(map);
        EventBus.getDefault().post(eventBusObject);
        finish();
    }

    private void setPictureScanOperation() {
        imgBtn = findViewById(R.id.iv_album);
        // Visibility is only ever set to VISIBLE here; with onlyFromCamera true the button keeps
        // the visibility given by the layout.
        if(!onlyFromCamera){
            imgBtn.setVisibility(View.VISIBLE);
        }
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The picked image comes back through onActivityResult under REQUEST_CODE_PHOTO.
                startActivityForResult(pickIntent, REQUEST_CODE_PHOTO);
            }
        });
    }

    /**
     * Index 0 is shown after switching from off, and index 1 after switching from on and again in
     * onStop.
     */
    private int[] img = {R.drawable.light_open, R.drawable.light_close};

    private void setFlashOperation() {
        flushBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLightStatus is read before switchLight, so the icon follows the state being
                // left: on leads to img[1], off leads to img[0].
                if (remoteView.getLightStatus()) {
                    remoteView.switchLight();
                    flushBtn.setImageResource(img[1]);
                } else {
                    remoteView.switchLight();
                    flushBtn.setImageResource(img[0]);
                }
            }
        });
    }


    private void setBackOperation() {
        backBtn = findViewById(R.id.back_img);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 需要调用remoteView的对应生命周期
    @Override
    protected void onStart() {
        super.onStart();
        remoteView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        remoteView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        remoteView.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        remoteView.onStop();
        if(flushBtn != null && img != null && img.length > 1){
            // Each time the activity stops, the flash icon is reset to img[1], the same icon set
            // after switching from on.
            flushBtn.setImageResource(img[1]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled pick, is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_PHOTO) {
            Bitmap bitmap = null;
            try {
                // A failure in reading the URI, loading the bitmap or decoding lands in the catch
                // below; it is only printed and the scanner stays open.
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create();
                HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this, bitmap, options);
                // Same check as the live callback; an image with no readable code leaves the
                // activity open with no feedback.
                if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                    useScanResult(hmsScans);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Hides the platform action bar on every version; the status-bar window changes are only made
     * on API 21 and above.
     */
    private void steepMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.hide();  // 隐藏标题栏
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.transparencyBar(this);
        }

    }
}
