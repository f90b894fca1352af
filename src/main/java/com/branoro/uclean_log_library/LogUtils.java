/*
 * Keeps one process-wide logger that sends each message to the Android log and, once file saving
 * is switched on and init has run, also appends a timestamped line to a per-day text file on
 * external storage. The level methods build each line in writeLog and hand it to a single
 * background WriteThread through a concurrent queue, so file I/O runs off the caller's thread.
 * Call setSaveLog(true) and init before anything reaches disk; init also trims the log directory
 * to the last three days' files. uploadFilesToOSS copies the log files to a staging directory,
 * uploads them with STS credentials and reports the outcome to a Handler by message code.
 */
package com.branoro.uclean_log_library;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LogUtils {
    private boolean isDebug = true;
    /**
     * Resolved once per instance; every log, staging and legacy path is built as sdpath plus a
     * relative path.
     */
    private final String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private final String path = "/uclean/.logs/";
    private final String copyPath = "/uclean/.logs_decrypt/";
    /**
     * Replaced in the constructor by the creation date, so a process that keeps running past
     * midnight goes on writing to the file named for the day it started.
     */
    private String logFileName = "log.txt";

    public static final String Common = "Common";
    public static final String Push = "Push";
    public static final String Ads = "Ads";
    public static final String Location = "Location";
    public static final String Bluetooth = "Bluetooth";
    public static final String Network = "Network";
    public static final String UI = "UI";
    public static final String Pay = "Pay";
    public static final String Crash = "Crash";
    public static final String AppUpdate = "AppUpdate";
    public static final String WeexUpdate = "WeexUpdate";

    /**
     * Public gate checked by writeLog; init sets it and nothing in this class clears it.
     */
    public boolean initialized = false;
    private WriteThread mThread = null;
    /**
     * Defaults to false, so nothing is written to disk until setSaveLog(true) is called, whatever
     * init has done.
     */
    private boolean saveLog = false;

    private static volatile LogUtils logUtils;

    /**
     * Double-checked locking; the volatile field lets a second thread see a fully built instance
     * without taking the lock.
     */
    public static LogUtils getInstance() {
        if (logUtils == null) {
            synchronized (LogUtils.class) {
                if (logUtils == null) {
                    logUtils = new LogUtils();
                }
            }
        }
        return logUtils;
    }

    /**
     * logFileName must be set before WriteThread is constructed, because the thread fixes its
     * filePath from it in its constructor; each instance starts its own writer thread.
     */
    public LogUtils() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currentTime);
        logFileName = dateString + ".txt";

        mThread = new WriteThread();
        mThread.start();
    }

    /**
     * The two-argument i, d and v only reach the Android log, while e and w also call writeLog and
     * so reach the file when saving is enabled.
     */
    public void i(String tag, String message) {
        Log.i(tag, message);

    }

    public void e(String tag, String message) {
        Log.e(tag, message);
        writeLog(String.format("%s: %s", tag, message), "error");
    }

    public void d(String tag, String message) {
        Log.d(tag, message);

    }

    public void v(String tag, String message) {
        Log.v(tag, message);

    }

    public void w(String tag, String message) {
        Log.w(tag, message);
        writeLog(String.format("%s: %s", tag, message), "warn");
    }

    /**
     * The three-argument overloads write to the file only when isWriteFile is true, tagging the
     * line with the level name.
     */
    public void i(String tag, String message, boolean isWriteFile) {

        Log.i(tag, message);

        if (isWriteFile) {
            writeLog(tag + ": " + message, "info");
        }
    }


    public void d(String tag, String message, boolean isWriteFile) {

        Log.d(tag, message);

        if (isWriteFile) {
            writeLog(tag + ": " + message, "debug");
        }
    }


    public void v(String tag, String message, boolean isWriteFile) {

        Log.v(tag, message);

        if (isWriteFile) {
            writeLog(tag + ": " + message, "verbose");
        }
    }

    /**
     * Synchronized so lines from concurrent callers are stamped and queued one at a time; a line
     * is silently dropped unless saving is on, external storage is mounted and init has run. The
     * result has the form [MM-dd HH:mm:ss.SSS][caller class:line][warn] tag: message.
     */
    private synchronized void writeLog(final String strContent, String type) {
        try {
            if (!saveLog) {
                return;
            }
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                if (initialized) {
                    File dirFile = new File(sdpath + path);
                    if (!dirFile.exists()) {

                        dirFile.mkdirs();
                    }


                    Date currentTime = new Date();
                    SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
                    String dateString = formatter.format(currentTime);
                    StringBuffer content = new StringBuffer("");
                    // Frame 4 is the code that called the public logging method
                    StackTraceElement[] traces = Thread.currentThread().getStackTrace();
                    int line = 0;
                    String className = "";
                    if (traces != null && traces.length > 4) {
                        className = traces[4].getClassName();
                        line = traces[4].getLineNumber();
                    }
                    content.append("[")
                            .append(dateString)
                            .append("][")
                            .append(className).
                            append(":")
                            .append(line)
                            .append("]")
                            .append("[")
                            .append(type)
                            .append("]")
                            .append(" ");
                    content.append(strContent);
                    // Returns at once; the file append happens later on the writer thread.
                    mThread.enqueue(content.toString());
                }
        } catch (Exception e) {
            // Failures are printed rather than rethrown, so a logging call never throws into the
            // caller.
            e.printStackTrace();
        }
    }


    /**
     * The flag is set before pruning so that a pruning failure, reported through e(), can itself
     * be written to the file.
     */
    public void init() {
        initialized = true;
        deleteLogFile();
    }

    public void deleteLogFile() {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File dirFile = new File(sdpath + path);
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // Calendar arithmetic handles month and year boundaries; on the first of a month
                // the kept names are the last two days of the previous month plus this instance's
                // own file.
                calendar.add(Calendar.DATE, -1);
                String yesterday = formatter.format(calendar.getTime()) + ".txt";
                calendar.add(Calendar.DATE, -1);
                String theDayBeforeYesterday = formatter.format(calendar.getTime()) + ".txt";
                List<String> arrayList = Arrays.asList(theDayBeforeYesterday, yesterday, logFileName);
                File[] files = dirFile.listFiles();
                // listFiles returns null when the directory is missing or unreadable, so an empty
                // array is used and nothing is deleted.
                for (File file : files == null ? new File[0] : files) {
                    // Only plain files are removed; subdirectories inside the log directory are
                    // left alone.
                    if (file.isFile() && !arrayList.contains(file.getName())) {
                        file.delete();
                    }
                }
                // A second directory, without the leading dot, is removed recursively whenever it
                // is present.
                File dirFile1 = new File(sdpath + "/uclean/logs/");
                if (dirFile1.exists()) {
                    deleteDir(sdpath + "/uclean/logs/");
                }
            }
        } catch (Exception e) {
            e("LogUtils", "删除日志文件失败" + e.getMessage());
        }

    }


    /**
     * Synchronized, so one upload runs at a time per instance, on the calling thread. Outcomes
     * reach the handler as what codes: 0 when there are no log files, -1 when nothing was staged,
     * 2 with the exception in obj when an upload fails, and 1 on success.
     */
    public synchronized void uploadFilesToOSS(Context context, String version, String accessKeyId, String accessKeySecret, String securityToken, String bucketName, final String rootDir, Handler handler) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        File directory = new File(sdpath + path);

        if (!directory.isDirectory() || directory.listFiles() == null || directory.listFiles().length == 0) {
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
            // Because isWriteFile is true, this notice is itself queued into today's log file.
            LogUtils.getInstance().d(LogUtils.Common, "未找到日志文件", true);
            return;
        }
        final File copyDir = new File(sdpath + copyPath);

        // Files are copied byte for byte; copyFile skips unreadable sources and removes
        // zero-length copies, which is why the staging directory is checked again below.
        for (File file : directory.listFiles()) {
            if (file.isFile()) {
                copyFile(file.getAbsolutePath(), sdpath + "/uclean/.logs_decrypt/" + file.getName());
            }
        }
        if (!copyDir.isDirectory() || copyDir.listFiles() == null || copyDir.listFiles().length == 0) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
            LogUtils.getInstance().d(LogUtils.Common, "日志文件格式错误", true);
            return;
        }
        String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";

        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        OSS oss = new OSSClient(context.getApplicationContext(), endpoint, provider);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Keys take the form rootDir/version/upload_yyyy-MM-dd HH:mm:ss/fileName, and a null or
        // empty version becomes unknown; for example, rootDir logs with version 2.1 gives
        // logs/2.1/upload_ followed by the timestamp.
        String objectPrefix = String.format(rootDir + "/%s/upload_%s/", version == null || version.isEmpty() ? "unknown" : version, formatter.format(new Date()));

        for (File file : copyDir.listFiles()) {
            if (file.isFile()) {
                PutObjectRequest put = new PutObjectRequest(bucketName, objectPrefix + file.getName(), file.getAbsolutePath());
                try {
                    // The first failure stops the loop; objects already sent stay in the bucket,
                    // the staging copies are removed and the method returns without sending code
                    // 1.
                    oss.putObject(put);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = e;
                    handler.sendMessage(msg);
                    LogUtils.getInstance().e(LogUtils.Common, "日志上传失败, error: " + e.getMessage());
                    try {
                        deleteDir(copyDir.getAbsolutePath());
                    } catch (Exception e1) {
                        LogUtils.getInstance().e(LogUtils.Common, "删除日志文件失败：" + e1.getMessage());
                        e1.printStackTrace();
                    }
                    return;
                }
            }
        }
        // The success message is sent before the staging directory is cleared, so the handler may
        // run while the copies still exist.
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
        LogUtils.getInstance().v(LogUtils.Common, "日志上传成功", true);
        try {
            // Clearing the staging directory makes the next upload start from fresh copies rather
            // than files left over from this run.
            deleteDir(copyDir.getAbsolutePath());
        } catch (Exception e) {
            LogUtils.getInstance().e(LogUtils.Common, "删除日志文件失败：" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Affects only later writeLog calls; lines already queued are still written.
     */
    public void setSaveLog(boolean saveLog) {
        this.saveLog = saveLog;
    }

    /**
     * Single consumer that appends queued lines to one file, whose path is fixed when the thread
     * is constructed.
     */
    public class WriteThread extends Thread {
        /**
         * True while the queue is being drained; enqueue reads it to decide whether a wake-up is
         * needed.
         */
        private volatile boolean isRunning = false;
        private String filePath = null;
        private Object lock = new Object();
        private ConcurrentLinkedQueue<String> mQueue = new ConcurrentLinkedQueue<String>();

        public WriteThread() {
            filePath = sdpath + path + logFileName;
            isRunning = true;
        }

        /**
         * The lock-free queue accepts the line even while the writer holds the lock; awake is only
         * called when the writer reports itself idle.
         */
        public void enqueue(String str) {
            try {
                mQueue.add(str);
                if (!isRunning()) {
                    try {
                        awake();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 线程运行状态
         *
         * @return
         */
        public boolean isRunning() {
            return isRunning;
        }

        /**
         * 唤醒
         */
        public void awake() {
            // notify needs the monitor, so this blocks until the writer either finishes draining
            // or releases the lock inside wait.
            synchronized (lock) {
                try {
                    lock.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        @Override
        public void run() {
            while (true) {
                synchronized (lock) {
                    isRunning = true;
                    while (!mQueue.isEmpty()) {
                        try {
                            String log_str = mQueue.poll();
                            recordStringLog(log_str);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    isRunning = false;
                    try {
                        // The queue is checked again under the lock before waiting, so a line
                        // added after the drain but before wait is handled on the next pass
                        // instead of sitting until another wake-up.
                        if (mQueue.isEmpty()) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * The file is opened in append mode for every line, and its parent directories are
         * recreated if the file has been deleted, for example by deleteLogFile.
         */
        public void recordStringLog(String str) {
            File destDir = new File(filePath);


            if (!destDir.exists()) {
                try {
                    destDir.getParentFile().mkdirs();
                    destDir.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            FileWriter fileWriter = null;
            try {
                fileWriter = new FileWriter(destDir, true);
                BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);

                bufferedWriter.write(str);
                bufferedWriter.newLine();
                // Closing the buffered writer flushes it and closes fileWriter too; the second
                // close and the one in finally have no further effect.
                bufferedWriter.close();
                fileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Reads blank-line-separated blocks, Base64-decodes each, decrypts it with CryptoUtils and
     * appends the plain text as one line to a same-named file in the staging directory, replacing
     * any earlier copy.
     */
    private void decryptFile(File file) {
        File newFile = new File(sdpath + "/uclean/.logs_decrypt/" + file.getName());
        try {
            if (newFile.exists()) {
                newFile.delete();
            }
            newFile.getParentFile().mkdirs();
            newFile.createNewFile();
            InputStream instream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line;
            // Encrypted entries may span several lines; a blank line ends an entry
            String decrypt_block = "";

            while ((line = buffreader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    decrypt_block = decrypt_block + line;
                    continue;
                }
                if (decrypt_block.isEmpty()) {
                    continue;
                }
                FileWriter fileWriter = new FileWriter(newFile, true);
                BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);

                // Base64.DEFAULT tolerates line breaks, although joining the lines has already
                // removed them.
                byte[] decodedBytes = Base64.decode(decrypt_block.getBytes("UTF-8"), Base64.DEFAULT);
                byte[] plainTextBytes = CryptoUtils.getInstance().ees3DecodeECB(decodedBytes);
                String plainText = new String(plainTextBytes, "UTF-8");
                bufferedWriter.write(plainText);
                bufferedWriter.newLine();

                bufferedWriter.close();
                fileWriter.close();
                decrypt_block = "";
            }
            instream.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.getInstance().e(LogUtils.Common, e.getMessage());
        }
        // If nothing was decrypted, the empty output file is removed so the staging directory
        // holds only files with content.
        if (newFile.exists() && newFile.length() == 0) {
            try {
                newFile.delete();
            } catch (Exception e) {
                LogUtils.getInstance().e(LogUtils.Common, "删除日志文件失败：" + e.getMessage());
                deleteDir(newFile.getAbsolutePath());
            }
        }
    }

    /**
     * Returns silently when the source is missing, not a plain file or unreadable; an existing
     * target is replaced, and the copy runs in 1024-byte chunks.
     */
    public void copyFile(String oldPath, String targetPath) {
        File file = new File(targetPath);
        try {
            int byteRead = 0;
            File oldFile = new File(oldPath);
            if (!oldFile.exists() || !oldFile.isFile() || !oldFile.canRead()) {
                return;
            }
            if (file.exists()) {
                file.delete();
            }
            file.getParentFile().mkdirs();
            file.createNewFile();

            InputStream inStream = new FileInputStream(oldPath);
            try {
                FileOutputStream fs = new FileOutputStream(targetPath);
                try {
                    byte[] buffer = new byte[1024];
                    while ((byteRead = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteRead);
                    }
                    fs.flush();
                } finally {
                    fs.close();
                }
            } finally {
                inStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A zero-length result, from an empty source or a failed copy, is deleted so callers
        // counting staged files see only real content.
        if (file.exists() && file.length() == 0) {
            try {
                file.delete();
            } catch (Exception e) {
                LogUtils.getInstance().e(LogUtils.Common, "删除日志文件失败：" + e.getMessage());
                deleteDir(file.getAbsolutePath());
            }
        }
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory; listFiles returning
     * null covers a missing path, where the final delete does nothing.
     */
    private void deleteDir(String dir) {
        File dirFile = new File(dir);
        if (dirFile.isFile()) {
            dirFile.delete();
        } else {
            File[] files = dirFile.listFiles();
            if (files == null) {
                dirFile.delete();
            } else {
                for (int i = 0; i < files.length; i++) {
                    deleteDir(files[i].getAbsolutePath());
                }
                dirFile.delete();
            }
        }
    }
}
