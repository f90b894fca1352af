/*
 * Installs downloaded Weex bundles for six device categories (BA washer, CA water, DA shower, EA
 * airconditioner, FA hairdryer, QA quickwindow) under NetworkUtils' WEEX_FILE_PATH. deleteOldData
 * is the entry point. It finds the file named by wVersion and either unzips a full .zip through
 * upZipFile or applies a .patch with HPatch.patchDir. Either way the output goes into a
 * "<dir>_new" sibling, which checkAllFileForMd5 checks against its file4Md5.json and, on success,
 * renames over the live directory. Per-category state is shared through the WeexActivityTag flags,
 * AllStatics (home screen badges, loading activity, weexVersionConfig), a lazily built preferences
 * object and one install-finished listener. UI work is posted with runOnUiThread.
 */
package com.branoro.vm.washer.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.sisong.HPatch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_utils_library.utils.FileTools;
import com.branoro.uclean_utils_library.utils.JsonUtils;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.uclean_utils_library.utils.UmengUtils;
import com.branoro.uclean_weex_library.adapter.WeexActivityTag;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.FileMd5Info;
import com.branoro.vm.washer.entity.WeexVersionConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * getInstance hands out one lazily built shared instance. The constructor is public as well, and
 * each object made with new has its own sharedPreferencesUtils and weexInstallFinishListener
 * fields.
 */
public class ZipFileUtils {

    private final String TAG="ZipFileUtils";
    /**
     * volatile is what makes the double-checked locking in getInstance work: another thread never
     * sees a reference to a partly constructed object.
     */
    private static volatile ZipFileUtils zipFileUtils;
    public ZipFileUtils(){
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from each creating an instance.
     */
    public static ZipFileUtils getInstance() {
        if (zipFileUtils == null) {
            synchronized (ZipFileUtils.class) {
                if (zipFileUtils == null) {
                    zipFileUtils = new ZipFileUtils();
                }
            }
        }
        return zipFileUtils;
    }

    /**
     * Created on first use in upZipFile or copyFilesFassets over the "WEEX_VERSION_TYPE" store.
     * Its keys are the category directory names, such as "washer".
     */
    private SharedPreferencesUtils sharedPreferencesUtils;

    /**
     * 解压文件
     * @param oriFile 解压文件
     * @param outSrc  解压的文件目录
     */
    private int upZipFile(final Activity context, File oriFile, String outSrc, String type){
        String typeVersionName = "";
        // A switch on a String throws NullPointerException when type is null. That happens before
        // the try, so the exception reaches the catch in deleteOldData, which calls updateFail.
        switch (type){
            case "BA":
                typeVersionName = "washer";
                break;
            case "CA":
                typeVersionName = "water";
                break;
            case "DA":
                typeVersionName = "shower";
                break;
            case "EA":
                typeVersionName = "airconditioner";
                break;
            case "FA":
                typeVersionName = "hairdryer";
                break;
            case "QA":
                typeVersionName = "quickwindow";
                break;
        }

        ZipFile zipFile = null;
        try{
            zipFile = new ZipFile(oriFile);
            Enumeration<?> enumeration = zipFile.entries();
            // A single 1024-byte buffer is reused for every file entry in the archive.
            byte[] buffer = new byte[1024];
            //循环遍历所有的节点
            while (enumeration.hasMoreElements()) {
                //得到当前节点
                ZipEntry entry = (ZipEntry) enumeration.nextElement();
                String name = entry.getName();
                // Redirects the archive into a sibling directory so the live bundle stays
                // untouched until verification. For example, with type "BA" the entry
                // "washer/js/index.js" becomes "washer_new/js/index.js". replace changes every
                // occurrence in the name, not just the first.
                name = name.replace(typeVersionName + "/", typeVersionName + "_new/");
                if(entry.isDirectory()){
                    String outPath = (outSrc+name);
                    String newName = new String(outPath.getBytes("8859_1"), "GB2312");
                    File dir = new File(newName);
                    // Validates against the entry's raw name and the canonical form of the path,
                    // so a name containing ".." that resolves outside outSrc throws IOException
                    // and lands in the catch below.
                    ensureInsideDir(outSrc, dir, entry.getName());
                    dir.mkdir();
                }else{
                    //构建读入流,读入当前entry的文件内容
                    ensureInsideDir(outSrc, new File(outSrc + name), entry.getName());
                    // getRealFileName also creates any missing parent directories, so file entries
                    // work even when the archive lists no directory entries for them.
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(getRealFileName(outSrc, name)));
                    InputStream in = null;
                    try {
                        in = new BufferedInputStream(zipFile.getInputStream(entry));
                        //将读到的文件内容写到定义的os中
                        int num;
                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // entry. num can be smaller than the buffer, so only that many bytes are
                        // written.
                        while ( (num = in.read(buffer, 0, 1024)) != -1) {
                            os.write(buffer, 0, num);
                        }
                    } finally {
                        // The nested finally closes os even if closing the input stream throws, so
                        // neither handle is left open.
                        try {
                            if (in != null) {
                                in.close();
                            }
                        } finally {
                            os.close();
                        }
                    }
                }
            }
            // The archive is closed and then deleted before verification, so a failed MD5 check
            // leaves no zip behind to retry from.
            zipFile.close();
            oriFile.delete();
            String newFilePath = outSrc + typeVersionName + "_new";
            // Passes the live path (outSrc + "washer") and the new path (outSrc + "washer_new").
            // On success checkAllFileForMd5 has already swapped the directories when it returns.
            boolean isStatus = getInstance().checkAllFileForMd5(context,type,outSrc + typeVersionName, newFilePath);
            if (isStatus){
                UmengUtils.getInstance().sendUmengForWeexUpdateResult(type, 1, context, "weex_update_suc");
                LogUtils.getInstance().i(TAG, "\u89e3\u538b\u6587\u4ef6\u6210\u529f : " + oriFile.getName(), true);
                // The private overload only builds a report when msg is "weexDownloadFailed", so
                // this success call sends nothing.
                updateWeexFailForAliyunLog("weexUpdateSuccess",type,0,oriFile.getName());

            }else {
                LogUtils.getInstance().e(TAG, "\u589e\u91cf\u66f4\u65b0\u5931\u8d25\uff0c \u68c0\u67e5MD5\u5931\u8d25 ");
                // checkAllFileForMd5 has already deleted newFilePath on every failing path, so
                // this second delete finds nothing and returns false.
                deleteDirectory(newFilePath);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance().showToast(R.string.update_fail);
                    }
                });

            }

            // Runs whether or not verification passed. Both outcomes set the preference for the
            // category to true and clear its update and installing flags.
            if (!TextUtils.isEmpty(type)) {
                if (sharedPreferencesUtils == null){
                    sharedPreferencesUtils = new SharedPreferencesUtils(context ,"WEEX_VERSION_TYPE");
                }
                // The key is the directory name, for example "washer" for BA and "hairdryer" for
                // FA.
                sharedPreferencesUtils.putBoolean(typeVersionName, true);
                switch (type) {
                    case "BA":
                        // Each category clears its own trio of flags. FA uses the wind-prefixed
                        // fields. QA only clears quickNeedUpdate and has no badge to hide.
                        WeexActivityTag.getInstance().washerIsForceUpdate = false;
                        WeexActivityTag.getInstance().washerNeedUpdate = false;
                        WeexActivityTag.getInstance().washerIsInstalling = false;
                        // The home screen may not exist yet, so badges are hidden only when both
                        // indexActivity and its homeFragment are set.
                        if (AllStatics.indexActivity != null && AllStatics.indexActivity.homeFragment != null) {
                            setInstallTvBgGone(context, AllStatics.indexActivity.homeFragment.washerUpdateBg);
                        }
                        break;
                    case "CA":
                        WeexActivityTag.getInstance().waterIsForceUpdate = false;
                        WeexActivityTag.getInstance().waterNeedUpdate = false;
                        WeexActivityTag.getInstance().waterIsInstalling = false;
                        if (AllStatics.indexActivity != null && AllStatics.indexActivity.homeFragment != null) {
                            setInstallTvBgGone(context, AllStatics.indexActivity.homeFragment.waterUpdateBg);
                        }
                        break;
                    case "DA":
                        WeexActivityTag.getInstance().showerIsForceUpdate = false;
                        WeexActivityTag.getInstance().showerNeedUpdate = false;
                        WeexActivityTag.getInstance().showerIsInstalling = false;
                        if (AllStatics.indexActivity != null && AllStatics.indexActivity.homeFragment != null) {
                            setInstallTvBgGone(context, AllStatics.indexActivity.homeFragment.showerUpdateBg);
                        }
                        break;
                    case "EA":
                        WeexActivityTag.getInstance().airconditionerIsForceUpdate = false;
                        WeexActivityTag.getInstance().airconditionerNeedUpdate = false;
                        WeexActivityTag.getInstance().airconditionerIsInstalling = false;
                        if (AllStatics.indexActivity != null && AllStatics.indexActivity.homeFragment != null) {
                            setInstallTvBgGone(context, AllStatics.indexActivity.homeFragment.airconditionerUpdateBg);
                        }
                        break;
                    case "FA":
                        WeexActivityTag.getInstance().windIsForceUpdate = false;
                        WeexActivityTag.getInstance().windNeedUpdate = false;
                        WeexActivityTag.getInstance().windIsInstalling = false;
                        if (AllStatics.indexActivity != null && AllStatics.indexActivity.homeFragment != null) {
                            setInstallTvBgGone(context, AllStatics.indexActivity.homeFragment.windUpdateBg);
                        }
                        break;
                    case "QA":
                        WeexActivityTag.getInstance().quickNeedUpdate = false;
                        break;
                }
            }

            if (AllStatics.weexUpdateLoadingActivity != null) {
                // The listener fires only when the loading activity is waiting on this same
                // category (compared case-insensitively) and a listener has been registered. It is
                // posted to the UI thread.
                if ((!TextUtils.isEmpty(type)) && (AllStatics.weexUpdateLoadingActivity.weex_type != null && (AllStatics.weexUpdateLoadingActivity.weex_type.equalsIgnoreCase(type)) && weexInstallFinishListener != null)) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            weexInstallFinishListener.onWeexInstallFinishListener();
                        }
                    });

                }
            }

            File baseWeexFile= new File(NetworkUtils.getInstance().WEEX_FILE_PATH);
            // listFiles returns null when the path is not a readable directory. The follow-up
            // install is triggered only when at least one entry is still there.
            File[] files = baseWeexFile.listFiles();
            if (files !=null && files.length >0){
                UpdateUtils.getInstance().installWeexUpdate(context, null);
            }
        }catch(IOException e){
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
            // isFirstWeexZip marks the first install. In that case the downloaded archive is
            // removed from outSrc.
            if(AllStatics.isFirstWeexZip) {
                deleteFile(outSrc +File.separator+ oriFile.getName());
            }
            if (!TextUtils.isEmpty(type)){
                switch (type) {
                    case "BA":
                        WeexActivityTag.getInstance().washerIsInstalling = false;
                        if (AllStatics.indexActivity != null && AllStatics.indexActivity.homeFragment != null) {
                            setInstallTvBgGone(context ,AllStatics.indexActivity.homeFragment.washerUpdateBg);
                        }
                        // The flag is cleared before the reset call, so only the first failing
                        // category resets its bundle while the flag stays true.
                        if (AllStatics.isFirstWeexZip) {
                            AllStatics.isFirstWeexZip = false;
                            VersionUtils.getInstance().deleteWeexAndResetWeexVersion(context.getApplicationContext() ,NetworkUtils.getInstance().WEEX_FILE_PATH ,"washer" ,1);
                        }
                        break;
                    case "CA":
                        WeexActivityTag.getInstance().waterIsInstalling = false;
                        if (AllStatics.indexActivity != null && AllStatics.indexActivity.homeFragment != null) {
                            setInstallTvBgGone(context ,AllStatics.indexActivity.homeFragment.waterUpdateBg);
                        }
                        if (AllStatics.isFirstWeexZip) {
                            AllStatics.isFirstWeexZip = false;
                            VersionUtils.getInstance().deleteWeexAndResetWeexVersion(context.getApplicationContext() ,NetworkUtils.getInstance().WEEX_FILE_PATH ,"water" ,1);
                        }
                        break;
                    case "DA":
                        WeexActivityTag.getInstance().showerIsInstalling = false;
                        if (AllStatics.indexActivity != null && AllStatics.indexActivity.homeFragment != null) {
                            setInstallTvBgGone(context ,AllStatics.indexActivity.homeFragment.showerUpdateBg);
                        }
                        if (AllStatics.isFirstWeexZip) {
                            AllStatics.isFirstWeexZip = false;
                            VersionUtils.getInstance().deleteWeexAndResetWeexVersion(context.getApplicationContext() ,NetworkUtils.getInstance().WEEX_FILE_PATH ,"shower" ,1);
                        }
                        break;
                    case "EA":
                        WeexActivityTag.getInstance().airconditionerIsInstalling = false;
                        if (AllStatics.indexActivity != null && AllStatics.indexActivity.homeFragment != null) {
                            setInstallTvBgGone(context ,AllStatics.indexActivity.homeFragment.airconditionerUpdateBg);
                        }
                        if (AllStatics.isFirstWeexZip) {
                            AllStatics.isFirstWeexZip = false;
                            VersionUtils.getInstance().deleteWeexAndResetWeexVersion(context.getApplicationContext() ,NetworkUtils.getInstance().WEEX_FILE_PATH ,"airconditioner" ,1);
                        }
                        break;
                    case "FA":
                        WeexActivityTag.getInstance().windIsInstalling = false;
                        if (AllStatics.indexActivity != null && AllStatics.indexActivity.homeFragment != null) {
                            setInstallTvBgGone(context ,AllStatics.indexActivity.homeFragment.windUpdateBg);
                        }
                        if (AllStatics.isFirstWeexZip) {
                            AllStatics.isFirstWeexZip = false;
                            VersionUtils.getInstance().deleteWeexAndResetWeexVersion(context.getApplicationContext() ,NetworkUtils.getInstance().WEEX_FILE_PATH ,"hairdryer" ,1);
                        }
                        break;
                    case "QA":
                        if (AllStatics.isFirstWeexZip) {
                            AllStatics.isFirstWeexZip = false;
                            VersionUtils.getInstance().deleteWeexAndResetWeexVersion(context.getApplicationContext() ,NetworkUtils.getInstance().WEEX_FILE_PATH ,"quickwindow" ,1);
                        }
                        break;
                }
            }
            LogUtils.getInstance().e(TAG, "\u89e3\u538b\u6587\u4ef6\u5931\u8d25  ==  " + e.getMessage()+" === "+type);
            UjingLogUtils.getInstance().trackError("Weex\u4e0b\u8f7d\u5931\u8d25" ,"errorData" ,e.getMessage());
            // Drops this category's entry from AllStatics.weexVersionConfig, except for QA.
            removeInfo(type);
            // Removes whatever was partly extracted into the "_new" directory before the failure.
            deleteDirectory(outSrc + typeVersionName + "_new");
            // Reads the Weex version again with false as the flag, as updateFail does.
            VersionUtils.getInstance().getWeexVersion(context.getApplicationContext() ,false);
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The activity can finish between posting and running, so the toast is skipped
                    // in that case.
                    if(context == null || context.isFinishing()) {
                        return;
                    }
                    ToastUtils.getInstance().showToast(context.getString(R.string.update_fail));
                }
            });
            // Returns 0 on both paths. deleteOldData ignores the value.
            return 0;
        }
        return 0;
    }

    /**
     * Throws unless target resolves inside baseDir. Canonical paths resolve ".." and symbolic
     * links. For example, base "/sd/weex" with entry "../x" gives "/sd/x", which fails the prefix
     * test. The appended separator stops "/sd/weex2/a" from passing as a child of "/sd/weex". A
     * path equal to the base itself is allowed.
     */
    private void ensureInsideDir(String baseDir, File target, String entryName) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String path = target.getCanonicalPath();
        if (!path.equals(base) && !path.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
            throw new IOException("Zip entry outside target directory: " + entryName);
        }
    }

    /**
     * 给定根目录，返回一个相对路径所对应的实际文件名.
     * @param baseDir 指定根目录
     * @param absFileName 相对路径名，来自于ZipEntry中的name
     * @return java.io.File 实际的文件
     */
    private File getRealFileName(String baseDir, String absFileName){
        // Splits the relative name on "/" and creates each parent directory in turn. For example,
        // baseDir "/sd/weex/" and name "washer_new/js/a.js" create "/sd/weex/washer_new/" and
        // "/sd/weex/washer_new/js/", then return a.js inside the last one. The string
        // concatenation requires baseDir to end with a separator.
        String[] dirs=absFileName.split("/");
        File ret=new File(baseDir);
        String substr = null;
        if(dirs.length>1){
            for (int i = 0; i < dirs.length-1;i++){
                substr =dirs[i];
                baseDir = baseDir+substr+"/";
                ret = new File(baseDir);
                if(!ret.exists())
                    ret.mkdirs();
            }
            ret=new File(baseDir,dirs[dirs.length-1]);
            return ret;
        }
        else
            ret = new File(ret,absFileName);
        return ret;
    }
    /**
     * zip解压
     *
     */
    public void deleteOldData(final Activity context, String wType, String wVersion){
        // Installs rather than deletes: it matches a downloaded file by exact name and unpacks or
        // patches it. wVersion is that file name, such as "x.zip" or "x.patch". A file with any
        // other suffix is left alone.
        final String OUT_PUT_PATH=NetworkUtils.getInstance().WEEX_FILE_PATH;
        final File[] files = FileTools.getInstance().getFilesInDirectory(OUT_PUT_PATH).toArray(new File[0]);
        for (int i = 0; i < files.length; i++) {
            File zfile = files[i];
            if (zfile.getName().equals(wVersion)){
                if (wVersion.endsWith(".zip")) {
                    try {
                        // The catch covers runtime exceptions from upZipFile, such as the one
                        // thrown for a null type. These go through updateFail, which deletes zfile
                        // and resets the installing flag.
                        upZipFile(context, zfile, OUT_PUT_PATH, wType);
                    } catch (Exception e) {
                        LogUtils.getInstance().e(TAG, "\u5168\u91cf\u66f4\u65b0\u89e3\u538b\u6587\u4ef6\u5931\u8d25  ==  " + e.getMessage()+" === "+wType);
                        UjingLogUtils.getInstance().trackError("\u5168\u91cf\u66f4\u65b0\u89e3\u538b\u6587\u4ef6\u5931\u8d25" ,"errorData" ,e.getMessage());
                        updateFail(context, wType, zfile);
                    }

                } else if (wVersion.endsWith(".patch")) {

                    String weexPatchName = null;
                    // A String switch throws NullPointerException for a null wType, and this one
                    // sits outside any try. An unknown code leaves weexPatchName null, so the
                    // whole patch step is skipped and the file is left in place.
                    switch (wType) {
                        case "BA":
                            weexPatchName = "washer";

                            break;
                        case "CA":
                            weexPatchName = "water";
                            break;
                        case "DA":
                            weexPatchName = "shower";
                            break;
                        case "EA":
                            weexPatchName = "airconditioner";

                            break;
                        case "FA":
                            weexPatchName = "hairdryer";
                            break;
                        case "QA":
                            weexPatchName = "quickwindow";
                            break;
                    }
                    if (!TextUtils.isEmpty(weexPatchName)) {
                        int code0 = 0;
                        final String WEEX_FILE_PATH = NetworkUtils.getInstance().WEEX_FILE_PATH + weexPatchName + "_new";
                        try {
                            // Arguments are the live directory, the patch file and the output
                            // directory. A return code of 0 is treated as success, and any other
                            // value as failure.
                            code0 = HPatch.patchDir(
                                    NetworkUtils.getInstance().WEEX_FILE_PATH + weexPatchName,
                                    NetworkUtils.getInstance().WEEX_FILE_PATH + wVersion,
                                    WEEX_FILE_PATH);

                        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                            // Thrown when the native patch library cannot be loaded. The method
                            // returns at once without deleting the patch file or clearing the
                            // installing flag.
                            return;
                        }
                        // The patch file is deleted before the result is checked, whatever the
                        // outcome.
                        deleteFile(NetworkUtils.getInstance().WEEX_FILE_PATH + wVersion);

                        if (code0 == 0) {
                            // Verifies the patched "_new" directory and, when it matches, swaps it
                            // over the live one.
                            boolean isDone = getInstance().checkAllFileForMd5(context, wType, NetworkUtils.getInstance().WEEX_FILE_PATH + weexPatchName, WEEX_FILE_PATH);
                            if (isDone) {
                                updateWeexFailForAliyunLog("weexUpdateSuccess",wType,code0,zfile.getName());
                                UmengUtils.getInstance().sendUmengForWeexUpdateResult(wType, 2, context, "weex_update_suc");
                                LogUtils.getInstance().d(TAG, "\u589e\u91cf\u66f4\u65b0\u6210\u529f : " + weexPatchName, true);
                            } else {
                                LogUtils.getInstance().e(TAG, "\u589e\u91cf\u66f4\u65b0\u5931\u8d25\uff0c \u68c0\u67e5MD5\u5931\u8d25 ");
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.getInstance().showToast(R.string.update_fail);
                                    }
                                });

                            }
                        } else {
                            updateWeexFailForAliyunLog("weexDownloadFailed",wType,code0,zfile.getName());
                            UmengUtils.getInstance().sendUmengForWeexUpdateResult(wType, 2, context, "weex_update_fail");
                            LogUtils.getInstance().e(TAG, "\u589e\u91cf\u66f4\u65b0\u5931\u8d25 : " + weexPatchName + " === " + code0);
                            // A failed patch deletes the live bundle. If that delete succeeds, the
                            // bundle is rebuilt from the APK assets folder of the same name, so
                            // the category falls back to the packaged copy.
                            boolean isOk = deleteDirectory(NetworkUtils.getInstance().WEEX_FILE_PATH + weexPatchName);
                            if (isOk) {
                                getInstance().copyFilesFassets(context, weexPatchName, NetworkUtils.getInstance().WEEX_FILE_PATH + weexPatchName);
                            }
                            // Clears any partial output the patcher left in the "_new" directory.
                            File file1 = new File(WEEX_FILE_PATH);
                            if (file1.exists()) {
                                deleteDirectory(WEEX_FILE_PATH);
                            }
                            updateFail(context, wType, zfile);
                        }

                        // Clears the installing flag and hides the badge for every outcome. QA has
                        // no case here.
                        switch (wType) {
                            case "BA":
                                WeexActivityTag.getInstance().washerIsInstalling = false;
                                if (AllStatics.indexActivity != null && AllStatics.indexActivity.homeFragment != null) {
                                    setInstallTvBgGone(context, AllStatics.indexActivity.homeFragment.washerUpdateBg);
                                }
                                break;
                            case "CA":
                                WeexActivityTag.getInstance().waterIsInstalling = false;
                                if (AllStatics.indexActivity != null && AllStatics.indexActivity.homeFragment!= null) {
                                    setInstallTvBgGone(context,AllStatics.indexActivity.homeFragment.waterUpdateBg);
                                }
                                break;
                            case "DA":
                                WeexActivityTag.getInstance().showerIsInstalling = false;
                                if (AllStatics.indexActivity != null && AllStatics.indexActivity.homeFragment != null) {
                                    setInstallTvBgGone(context,AllStatics.indexActivity.homeFragment.showerUpdateBg);
                                }
                                break;
                            case "EA":
                                WeexActivityTag.getInstance().airconditionerIsInstalling = false;
                                if (AllStatics.indexActivity != null && AllStatics.indexActivity.homeFragment != null) {
                                    setInstallTvBgGone(context, AllStatics.indexActivity.homeFragment.airconditionerUpdateBg);
                                }
                                break;
                            case "FA":
                                WeexActivityTag.getInstance().windIsInstalling = false;
                                if (AllStatics.indexActivity != null && AllStatics.indexActivity.homeFragment != null) {
                                    setInstallTvBgGone(context, AllStatics.indexActivity.homeFragment.windUpdateBg);
                                }
                                break;
                        }
                        // Notifies the loading screen under the same conditions as upZipFile: the
                        // category matches case-insensitively and a listener is set.
                        if (AllStatics.weexUpdateLoadingActivity != null) {
                            if ((!TextUtils.isEmpty(wType)) && AllStatics.weexUpdateLoadingActivity.weex_type != null && AllStatics.weexUpdateLoadingActivity.weex_type.equalsIgnoreCase(wType) && weexInstallFinishListener != null) {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        weexInstallFinishListener.onWeexInstallFinishListener();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For "BA" to "FA", the update badge is hidden only when AllStatics.indexActivity and its
     * homeFragment are non-null. The failed file is deleted, and the weex version is
     * re-read.
     */
    public void updateFail(Activity context,String wType,File zfile){


        // An empty or null wType, and QA, skip the flag changes. The file delete, version reload
        // and toast still happen.
        if (!TextUtils.isEmpty(wType)) {

            switch (wType) {
                case "BA":
                    WeexActivityTag.getInstance().washerIsInstalling = false;
                    if (AllStatics.indexActivity != null && AllStatics.indexActivity.homeFragment != null) {
                        setInstallTvBgGone(context, AllStatics.indexActivity.homeFragment.washerUpdateBg);
                    }
                    break;
                case "CA":
                    WeexActivityTag.getInstance().waterIsInstalling = false;
                    if (AllStatics.indexActivity != null && AllStatics.indexActivity.homeFragment != null) {
                        setInstallTvBgGone(context, AllStatics.indexActivity.homeFragment.waterUpdateBg);
                    }
                    break;
                case "DA":
                    WeexActivityTag.getInstance().showerIsInstalling = false;
                    if (AllStatics.indexActivity != null && AllStatics.indexActivity.homeFragment != null) {
                        setInstallTvBgGone(context, AllStatics.indexActivity.homeFragment.showerUpdateBg);
                    }
                    break;
                case "EA":
                    WeexActivityTag.getInstance().airconditionerIsInstalling = false;
                    if (AllStatics.indexActivity != null && AllStatics.indexActivity.homeFragment != null) {
                        setInstallTvBgGone(context, AllStatics.indexActivity.homeFragment.airconditionerUpdateBg);
                    }
                    break;
                case "FA":
                    WeexActivityTag.getInstance().windIsInstalling = false;
                    if (AllStatics.indexActivity != null && AllStatics.indexActivity.homeFragment != null) {
                        setInstallTvBgGone(context, AllStatics.indexActivity.homeFragment.windUpdateBg);
                    }
                    break;
            }
        }
        zfile.delete();//删除此文件
        LogUtils.getInstance().e(TAG, "\u89e3\u538b\u6587\u4ef6\u5931\u8d25\uff1a" + zfile.getPath());
        // Reads the Weex version again through the application context with false as the flag, as
        // the other failure paths do.
        VersionUtils.getInstance().getWeexVersion(context.getApplicationContext() ,false);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the toast if the activity finished before the posted task ran.
                if (context == null || context.isFinishing()){
                    return;
                }
                ToastUtils.getInstance().showToast(context.getString(R.string.update_fail));
            }
        });
    }
    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     * @param path 将要删除的文件目录
     */
    public void deleteDir(String path) {
        // Deletes depth-first: children go first, because File.delete refuses a non-empty
        // directory. The boolean results are ignored, so a failure is silent.
        File dir = new File(path);
        if (dir.isFile()) {//判断是否是文件
            dir.delete();//删除文件
        } else {
            File[] files = dir.listFiles();//声明目录下所有的文件 files[];
            // listFiles returns null for a missing or unreadable path. Only a direct delete is
            // tried then.
            if (files==null){
                dir.delete();
            }else{
                for (int i = 0; i < files.length; i++) {
                    deleteDir(files[i].getAbsolutePath());
                }
                dir.delete();
            }
        }
    }

    public void deleteUjingApk() {
        final String OUT_PUT_PATH = NetworkUtils.getInstance().WEEX_FILE_PATH;
        File file = new File(OUT_PUT_PATH);
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                File zfile = files[i];
                // Because || binds loosest, the directory test applies only to the .apk condition.
                // Any entry ending in ".patch" is deleted, as are non-directory files whose names
                // contain the literal here and end in ".apk".
                if ((!zfile.isDirectory() && zfile.getName().contains("ujing") && zfile.getName().endsWith(".apk")) || zfile.getName().endsWith(".patch")) {
                    zfile.delete();
                }
            }
        }
    }

    /**
     * Removes the first config entry whose category matches wType case-insensitively. Later
     * duplicates stay. A null or empty list, or no match, changes nothing.
     */
    private void reSetWeexVersionMap(String wType){
        if (AllStatics.weexVersionConfig == null || AllStatics.weexVersionConfig.getWeexConfig() == null){
            return;
        }
        if (AllStatics.weexVersionConfig.getWeexConfig().size() <= 0){
            return;
        }
        int location = -1;
        for (int i = 0 ; i < AllStatics.weexVersionConfig.getWeexConfig().size() ; i++){
            WeexVersionConfig.WeexConfigBean weexConfigBean = AllStatics.weexVersionConfig.getWeexConfig().get(i);
            // wType is dereferenced here, so a null wType throws NullPointerException.
            if (wType.equalsIgnoreCase(weexConfigBean.getCategory())){
                location = i;
                break;
            }
        }
        // 未找到对应类型时不删除其他条目
        if (location >= 0 && AllStatics.weexVersionConfig.getWeexConfig().size() > location) {
            AllStatics.weexVersionConfig.getWeexConfig().remove(location);
        }
    }

    /**
     * 删除单个文件
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true,否则返回false
     */
    public boolean deleteFile(String filePath) {
        // Returns false for a missing path or a directory. It deletes only plain files.
        boolean flag = false;
        File file = new File(filePath);
        // 路径为文件且不为空则进行删除
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     * @param sPath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public boolean deleteDirectory(String sPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            // A missing path or a plain file returns false without deleting anything.
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        if (files != null) {
            // Deletes children first, recursing into subdirectories. It stops at the first child
            // that fails, leaving the rest in place and returning false without trying the
            // directory itself.
            for (int i = 0; i < files.length; i++) {
                //删除子文件
                if (files[i].isFile()) {
                    flag = deleteFile(files[i].getAbsolutePath());
                    if (!flag) break;
                } //删除子目录
                else {
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag) break;
                }
            }
        }
        if (!flag) return false;
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads file4Md5.json from the new directory as a list of names with MD5 values. It hashes
     * each listed file with Md5CaculateUtil and compares the hashes case-insensitively. Files not
     * listed are not checked. Every failure sends the update-result event, deletes the new
     * directory, reloads the version and removes the config entry before returning false.
     */
    public boolean checkAllFileForMd5(Activity context, String wType, String filesPath, String newfilesPath) {
        String jSONFromSdCard = JsonUtils.getInstance().getJSONFromSdCard(newfilesPath + File.separator + "file4Md5.json");
        if (!TextUtils.isEmpty(jSONFromSdCard)) {
            List<FileMd5Info> oldFileList;
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<List<FileMd5Info>>() {
                }.getType();
                // Any parse failure is caught just below and handled as a failed check.
                oldFileList = gson.fromJson(jSONFromSdCard, type);
            } catch (Exception e) {
                UmengUtils.getInstance().sendUmengForWeexUpdateResult(wType, 2, context, "weex_update_fail");
                LogUtils.getInstance().e(TAG, wType + " === \u89e3\u538b\u540e\u6821\u9a8cmd5\u7684\u6587\u4ef6 \u89e3\u6790\u9519\u8bef " + e.getMessage() );
                UjingLogUtils.getInstance().trackError("\u89e3\u538b\u540e\u6821\u9a8cmd5\u7684\u6587\u4ef6 \u89e3\u6790\u9519\u8bef" );
                deleteDirectory(newfilesPath);
                VersionUtils.getInstance().getWeexVersion(context.getApplicationContext() ,false);
                removeInfo(wType);
                return false;
            }
            for (FileMd5Info fileMd5Info : oldFileList) {
                File file = new File(newfilesPath + File.separator + fileMd5Info.getName());
                String md5 = Md5CaculateUtil.getInstance().getMD5(file);
                // One mismatch rejects the whole bundle. For example, if a.js is listed with a
                // different hash than its file, the new directory is deleted at once.
                if (!fileMd5Info.getMd5().equalsIgnoreCase(md5)) {
                    UmengUtils.getInstance().sendUmengForWeexUpdateResult(wType, 2, context, "weex_update_fail");
                    LogUtils.getInstance().e(TAG, wType + "=== \u89e3\u538b\u540e\u6821\u9a8cmd5\u7684\u6587\u4ef6\u4e3a\u7a7a \u66f4\u65b0\u5931\u8d25,\u5220\u9664\u89e3\u538b\u6587\u4ef6 :" + fileMd5Info.getName() + "===" + fileMd5Info.getMd5() + "====" + md5);
                    UjingLogUtils.getInstance().trackError("md5\u6821\u9a8c\u5931\u8d25" ,"message" ,fileMd5Info.getName() + "===" + fileMd5Info.getMd5() + "====" + md5);
                    deleteDirectory(newfilesPath);
                    VersionUtils.getInstance().getWeexVersion(context.getApplicationContext() ,false);
                    removeInfo(wType);
                    return false;
                }
            }
            LogUtils.getInstance().e(TAG, "md5\u6821\u9a8c\u6210\u529f,\u66f4\u65b0\u6210\u529f : " + wType);
        } else {
            // A missing or empty manifest also counts as failure, so a bundle without
            // file4Md5.json never replaces the live one.
            UmengUtils.getInstance().sendUmengForWeexUpdateResult(wType ,2 ,context ,"weex_update_fail");
            LogUtils.getInstance().e(TAG, "\u89e3\u538b\u540e\u6821\u9a8cmd5\u7684\u6587\u4ef6\u4e3a\u7a7a \u66f4\u65b0\u5931\u8d25,\u5220\u9664\u89e3\u538b\u6587\u4ef6 : " + wType);
            UjingLogUtils.getInstance().trackError("\u89e3\u538b\u540e\u6821\u9a8cmd5\u7684\u6587\u4ef6\u4e3a\u7a7a" ,"type" ,wType);
            deleteDirectory(newfilesPath);
            VersionUtils.getInstance().getWeexVersion(context.getApplicationContext() ,false);
            removeInfo(wType);
            return false;
        }
        // When the live directory is missing, no rename happens and the new files stay under the
        // "_new" name.
        File file = new File(filesPath);
        if (file.exists()){
            // The live directory is moved aside first so the new one can take its name. renameTo
            // results are not checked, so true is returned either way.
            file.renameTo(new File(filesPath + "_old"));
            final File orile = new File(newfilesPath);
            if (orile.exists()){
                orile.renameTo(new File(filesPath));
                // The old copy is deleted on a separate thread so the caller does not wait for the
                // recursive delete.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        deleteDirectory(filesPath + "_old");
                    }
                }).start();
            }
        }
        // The config entry for the category is removed on success as well as on failure.
        removeInfo(wType);

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        return true;
    }

    private void removeInfo(String wType) {

            if (!wType.equalsIgnoreCase("QA")){
                reSetWeexVersionMap(wType);
            }

    }

    /**
     * Public and shared through the singleton. The last caller of setWeexInstallFinishListener
     * wins, and upZipFile and deleteOldData call it on the UI thread.
     */
    public WeexInstallFinishListener weexInstallFinishListener;

    public void setWeexInstallFinishListener(WeexInstallFinishListener weexInstallFinishListener) {
        this.weexInstallFinishListener = weexInstallFinishListener;
    }

    public interface WeexInstallFinishListener{
        void onWeexInstallFinishListener();
    }

    /**
     * AssetManager.list returns the child names of an asset directory and an empty array for a
     * plain file, so the recursion copies a whole tree. For example, "washer/js/a.js" is copied to
     * newPath + "/js/a.js". Each call catches its own errors, so one failing file triggers the
     * reset block while the other files keep copying.
     */
    public void copyFilesFassets(Context context, String oldPath, String newPath) {
        try {
            String fileNames[] = context.getAssets().list(oldPath);// 获取assets目录下的所有文件及目录名
            if (fileNames.length > 0) {// 如果是目录
                File file = new File(newPath);
                file.mkdirs();// 如果文件夹不存在，则递归
                for (String fileName : fileNames) {
                    copyFilesFassets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {// 如果是文件
                InputStream is = context.getAssets().open(oldPath);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(new File(newPath));
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取 buffer字节
                        fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
                    }
                    // The nested finally closes the asset stream first and then the output, so
                    // neither is left open.
                    fos.flush();// 刷新缓冲区
                } finally {
                    try {
                        is.close();
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.getInstance().e("WeexUpdate","\u590d\u5236weex\u6587\u4ef6\u5230sdk\u5361\u5931\u8d25, \u9ed8\u8ba4\u4f7f\u7528apk\u5185\u7684weex");

            // A failed copy marks all six category preferences false and clears every VersionUtils
            // task reference, not only the entries for the category being copied.
            if (sharedPreferencesUtils == null) {
                sharedPreferencesUtils = new SharedPreferencesUtils(context, "WEEX_VERSION_TYPE");
            }
            sharedPreferencesUtils.putBoolean("washer", false);
            sharedPreferencesUtils.putBoolean("water", false);
            sharedPreferencesUtils.putBoolean("shower", false);
            sharedPreferencesUtils.putBoolean("airconditioner", false);
            sharedPreferencesUtils.putBoolean("hairdryer", false);
            sharedPreferencesUtils.putBoolean("quickwindow", false);
            VersionUtils.getInstance().washerTask = null;
            VersionUtils.getInstance().waterTask = null;
            VersionUtils.getInstance().showerTask = null;
            VersionUtils.getInstance().airconditionerTask = null;
            VersionUtils.getInstance().windTask = null;
            VersionUtils.getInstance().quickTask = null;
            e.printStackTrace();
        }
    }

    /**
     * Posts to the UI thread because views may only be changed there. The null check also runs
     * there, so a badge that was never inflated is skipped.
     */
    public void setInstallTvBgGone(final Activity context, final TextView textView) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Runs the same manifest check as checkAllFileForMd5 without side effects. It returns 1 when
     * every listed file matches, and 0 for a missing or empty manifest, a parse error or any
     * mismatch. Nothing is deleted or renamed.
     */
    public int checkMd5(String newfilesPath) {
        String jSONFromSdCard = JsonUtils.getInstance().getJSONFromSdCard(newfilesPath + File.separator + "file4Md5.json");
        if (!TextUtils.isEmpty(jSONFromSdCard)) {
            List<FileMd5Info> oldFileList;
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<List<FileMd5Info>>() {
                }.getType();
                oldFileList = gson.fromJson(jSONFromSdCard, type);
            } catch (Exception e) {
                return 0;
            }
            for (FileMd5Info fileMd5Info : oldFileList) {
                File file = new File(newfilesPath + File.separator + fileMd5Info.getName());
                String md5 = Md5CaculateUtil.getInstance().getMD5(file);
                if (!fileMd5Info.getMd5().equalsIgnoreCase(md5)) {
                    return 0;
                }
            }
        } else {
            return 0;
        }
        return 1;
    }

    /**
     * Builds a report only when msg is "weexDownloadFailed". The message depends on the file
     * suffix: for example, name "x.patch" selects the patch-failed text and "x.zip" the
     * full-update text. localVersion comes from the category's version field, and an unknown
     * category leaves it out. A null category throws in the switch.
     */
    private void updateWeexFailForAliyunLog(String msg,String category,int errorCode,String name){
        Map<String,Object> map = new HashMap<>();
        map.put("msg", msg);
        map.put("errorCode", errorCode);
        map.put("category",category);
        if (msg.equals("weexDownloadFailed")){
            if (name.endsWith(".patch")) {
                map.put("message", "增量更新patch失败");
            }else{
                map.put("message", "全量更新失败");
            }
            map.put("requestName", name);
            switch (category){
                case "BA":
                    map.put("localVersion", WeexActivityTag.getInstance().washerVersion);
                    break;
                case "CA":
                    map.put("localVersion", WeexActivityTag.getInstance().waterVersion);
                    break;
                case "DA":
                    map.put("localVersion", WeexActivityTag.getInstance().showerVersion);
                    break;
                case "EA":
                    map.put("localVersion", WeexActivityTag.getInstance().airconditionerVersion);
                    break;
                case "FA":
                    map.put("localVersion", WeexActivityTag.getInstance().windVersion);
                    break;
                case "QA":
                    map.put("localVersion", WeexActivityTag.getInstance().quickwindowVersion);
                    break;
                default:
                    break;
            }
            LogUtils.getInstance().e(TAG,"Weex\u66f4\u65b0\u5931\u8d25");
            UjingLogUtils.getInstance().trackError("Weex\u66f4\u65b0\u5931\u8d25" ,"errorData" ,map);
        }

    }


    /**
     * Reports a patch failure with the expected and the locally computed MD5 and with modelName
     * under "url". errorCode is always 0, and localVersion is filled as in the other overloads.
     */
    public void updateWeexFailForAliyunLog(String category, String modelName, String md5, String localFileMd5) {
        Map<String, Object> map = new HashMap<>();
        map.put("msg", "weexDownloadFailed");
        map.put("errorCode", 0);
        map.put("category", category);
        map.put("message", "增量更新patch失败");
        map.put("md5", md5);
        map.put("localFileMd5", localFileMd5);
        map.put("url", modelName);
        switch (category) {
            case "BA":
                map.put("localVersion", WeexActivityTag.getInstance().washerVersion);
                break;
            case "CA":
                map.put("localVersion", WeexActivityTag.getInstance().waterVersion);
                break;
            case "DA":
                map.put("localVersion", WeexActivityTag.getInstance().showerVersion);
                break;
            case "EA":
                map.put("localVersion", WeexActivityTag.getInstance().airconditionerVersion);
                break;
            case "FA":
                map.put("localVersion", WeexActivityTag.getInstance().windVersion);
                break;
            case "QA":
                map.put("localVersion", WeexActivityTag.getInstance().quickwindowVersion);
                break;
            default:
                break;
        }

        LogUtils.getInstance().e(TAG, "Weex\u66f4\u65b0\u5931\u8d25");
        UjingLogUtils.getInstance().trackError("Weex\u66f4\u65b0\u5931\u8d25", "errorData", map);
    }

    /**
     * Same report as the four-argument overload, but the message text comes from the caller and no
     * MD5 fields are added. A null category throws NullPointerException in the String switch.
     */
    public void updateWeexFailForAliyunLog(String category, String modelName, String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("msg", "weexDownloadFailed");
        map.put("errorCode", 0);
        map.put("category", category);
        map.put("message", message);
        map.put("url", modelName);
        switch (category) {
            case "BA":
                map.put("localVersion", WeexActivityTag.getInstance().washerVersion);
                break;
            case "CA":
                map.put("localVersion", WeexActivityTag.getInstance().waterVersion);
                break;
            case "DA":
                map.put("localVersion", WeexActivityTag.getInstance().showerVersion);
                break;
            case "EA":
                map.put("localVersion", WeexActivityTag.getInstance().airconditionerVersion);
                break;
            case "FA":
                map.put("localVersion", WeexActivityTag.getInstance().windVersion);
                break;
            case "QA":
                map.put("localVersion", WeexActivityTag.getInstance().quickwindowVersion);
                break;
            default:
                break;
        }
        LogUtils.getInstance().e(TAG, "Weex\u66f4\u65b0\u5931\u8d25");
        UjingLogUtils.getInstance().trackError("Weex\u66f4\u65b0\u5931\u8d25", "errorData", map);
    }
}
