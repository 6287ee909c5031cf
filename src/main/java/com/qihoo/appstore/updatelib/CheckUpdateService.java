/*
 * Handles update work in the background as a BaseIntentService, dispatching four action strings in
 * onHandleIntent: open the app store, download a file, check for an update, and install or open. A
 * check-update request fetches JSON from the update URL, turns it into UpdateInfo, and may open
 * CheckUpdateAcitivty or post a notification; it then reports to the caller's ResultReceiver with
 * code 19 and an error_code of -1 on success or 2 on failure. A download request fetches to a
 * temporary file, moves it to the requested path, and reports progress (17) and a final result
 * (19). The static downloading flag makes new downloads and update checks skip while a download is
 * running.
 */
package com.qihoo.appstore.updatelib;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;

import com.qihoo.appstore.core.AppStoreHelper;
import com.qihoo.appstore.core.AppStoreManager;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class CheckUpdateService extends BaseIntentService {

    /**
     * Static, so it is shared by every instance in the process. handleDownload sets it on entry
     * and clears it on every exit path; the openAppStore path clears it early, before the long
     * wait for install.
     */
    private static AtomicBoolean downloading = new AtomicBoolean(false);
    private AppStoreHelper appStoreHelper;

    public CheckUpdateService() {
        super("CheckUpdateService");
    }


    /**
     * The package name travels as "package:" URI data, e.g. "package:com.example.app";
     * handleStartAppStore recovers "com.example.app" with getEncodedSchemeSpecificPart.
     */
    static void startAppStore(Context context, UpdateInfo updateInfo,boolean autoDownload){

        Intent intent = new Intent(context, CheckUpdateService.class);
        intent.setAction("com.qihoo.checkupdate.sdk.ACTION_START_APPSTORE");
        intent.setData(Uri.parse("package:" + updateInfo.packageName));
        intent.putExtra("AutoDownload", autoDownload);
        intent.putExtra("UpdateInfo", updateInfo);
        context.startService(intent);
    }
    
    /**
     * Queues an ACTION_DOWNLOAD request; progress and the final result come back through
     * resultReceiver, which may be null.
     */
    static void startDownload(Context context,DownloadInfo downloadInfo,ResultReceiver resultReceiver){
        
        Intent intent = new Intent(context, CheckUpdateService.class);
        intent.setAction("com.qihoo.checkupdate.sdk.ACTION_DOWNLOAD");
        intent.putExtra("DownloadInfo", downloadInfo);
        intent.putExtra("ResultReceiver", resultReceiver);
        context.startService(intent);
    }
    
    /**
     * A null receiver means the caller wants no callbacks, so results are dropped without error.
     */
    private void sendResult(ResultReceiver resultReceiver, int resultCode, Bundle data){
        if(resultReceiver == null){
            return;
        }
        resultReceiver.send(resultCode, data);
        
    }
    
    /**
     * Reads the package name from the APK, throwing AndroidRuntimeException if the file cannot be
     * parsed. It then registers a PACKAGE_ADDED receiver that holds the lock and that name, starts
     * the installer, and blocks the calling thread for up to timeout milliseconds. The result
     * comes from checking afterwards whether the package is installed, so an install that finishes
     * just as the wait times out still returns true.
     */
    private static boolean waitForPackageInstall(Context context, String apkPath,long timeout){
        PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if(packageArchiveInfo == null){
            throw new AndroidRuntimeException("Can not parse the file "+apkPath+" as apk");
        }
        final String packageName = packageArchiveInfo.packageName;
        final Object packageInstallLock = new Object();
        IntentFilter iF = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        iF.addDataScheme("package");
        PackageAddedReceiver packageAddedReceiver = new PackageAddedReceiver(packageInstallLock,packageName);
        Context applicationContext = context.getApplicationContext();
        // The receiver is registered before installApk so that a fast install cannot finish before
        // anything is listening. Registering on the application context lets it be unregistered
        // from that same context below.
        applicationContext.registerReceiver(packageAddedReceiver,iF);
        AppStoreUtils.installApk(context, apkPath);
        
        synchronized (packageInstallLock) {
            try {
                // wait returns on a notify or after the timeout has passed; an interruption or any
                // other Throwable is ignored, which just ends the wait early.
                packageInstallLock.wait(timeout);
            } catch (Throwable e) {
            }
        }
        
        try {
            // Unregistering may throw if the receiver is already gone; that failure is ignored so
            // the install check still runs.
            applicationContext.unregisterReceiver(packageAddedReceiver);
        } catch (Throwable e) {
          //ig
        }
        return AppStoreUtils.isAppInstalled(context, packageName);
    }

    /**
     * Opens the app store for the package named in the intent data. An empty name is only logged,
     * and every exception is caught so a bad request cannot crash the worker.
     */
    private void handleStartAppStore(Intent intent) {

        try {
            Uri data = intent.getData();
            String packageName = data != null ? data.getEncodedSchemeSpecificPart(): null;
            if (!TextUtils.isEmpty(packageName)) {
                UpdateInfo updateInfo = intent.getParcelableExtra("UpdateInfo");
                // When the extra is missing, the default is true and the store starts downloading
                // automatically.
                boolean autoDownload = intent.getBooleanExtra("AutoDownload", true);
                AppStoreUtils.openAppStoreForUpdate(this, updateInfo, packageName,autoDownload);
            } else {
                if (UpdateUtils.isDebug()) {
                    Log.e("CheckUpdateService", "doStartAppStore packagename is null");
                }
            }
        } catch (Exception e) {
            if (UpdateUtils.isDebug()) {
                Log.e("CheckUpdateService", "doStartAppStore", e);
            }
        }

    }

    /**
     * Locked on the service instance. resultCode starts at 2 and becomes -1 only when a non-empty
     * response has been parsed. Each return inside the try still goes through finally, so a caller
     * that passed a receiver always gets code 19, including when the check is skipped because a
     * download is running.
     */
    private void handleCheckUpdate(Intent intent) {
        synchronized (this) {
            int resultCode = 2;
            ResultReceiver updateInfoResultReceiver = null;
            if (intent != null) {
                updateInfoResultReceiver = intent.getParcelableExtra("ResultReceiver");
            }
            Bundle bundle = new Bundle();
            try {
               
                if (downloading.get()) {
                    if (UpdateUtils.isDebug()) {
                        Log.d("CheckUpdateService", "onStart doCheckupdate downloading. skip");
                    }
                    return;
                }
                
                Uri data = intent.getData();
                String packageName = data != null ? data.getEncodedSchemeSpecificPart(): null;
                boolean notification = intent.getBooleanExtra("notification", false);
                boolean autoShowDialog = intent.getBooleanExtra("autoShowDialogOrNotification", true);
                if (TextUtils.isEmpty(packageName)) {
                    if (UpdateUtils.isDebug()) {
                        Log.w("CheckUpdateService", "doCheckupdate packageName is null,return");

                    }
                    bundle.putString("error_msg", "doCheckupdate packageName is null,return");
                    return;
                }
               
                boolean resultOk = false;

                // An empty or null response takes the else branch and is reported with error_code
                // 2.
                String queryStr = HttpHelper.fetchUpdateInfo(this, AppStoreUtils.getUpdateUrl(this, packageName));
                if(!TextUtils.isEmpty(queryStr)){
                    JSONObject json = new JSONObject(queryStr);
                    UpdateInfo updateInfo = new UpdateInfo(json);
                    updateInfo.packageName = packageName;
                    bundle.putParcelable("UpdateInfo", updateInfo);
                    // UI appears only when the server reports an update and
                    // autoShowDialogOrNotification is not false; the notification extra picks a
                    // notification over the dialog. FLAG_ACTIVITY_NEW_TASK is required to start an
                    // activity from a service context.
                    if (updateInfo.hasUpdate && autoShowDialog) {
                        if (!notification) {
                            // 显示更新对话框
                            Intent updateDialogIntent = new Intent(this, CheckUpdateAcitivty.class);
                            updateDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            updateDialogIntent.putExtra("UpdateInfo", updateInfo);
                            startActivity(updateDialogIntent);
                        } else {
                            // 显示通知栏
                            NotificationUtils.showUpdateNotification(this, updateInfo);
                        }
                    }
                    resultOk = true;
                }else{
                    if (UpdateUtils.isDebug()) {
                        Log.e("CheckUpdateService", "doCheckupdate HTTP response is null");
                    }
                    bundle.putString("error_msg", "HTTP response is null");
                }

                if (resultOk) {
                    resultCode = -1;
                }

            } catch (Throwable e) {
                if (UpdateUtils.isDebug()) {
                    Log.e("CheckUpdateService", "doCheckupdate", e);
                }
                // The printed stack trace is stored under both error_msg and ExceptionStackTrace,
                // with the exception class name under Exception.
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                bundle.putString("error_msg", sw.toString());
                bundle.putString("Exception", e.getClass().getName());
                bundle.putString("ExceptionStackTrace", sw.toString());

            } finally {
                if (updateInfoResultReceiver != null) {
                    try {
                        bundle.putInt("error_code", resultCode);
                    } catch (Exception e2) {
                    }

                    // Code 19 marks the final report here and in handleDownload; the error_code
                    // inside the bundle tells success from failure.
                    sendResult(updateInfoResultReceiver, 19, bundle);
                }
            }
        }
    }

    /**
     * The bundle also receives every intent extra, so the receiver sees the original request next
     * to the results. A missing DownloadInfo or path is reported right away and returns before the
     * try, so the finally block below does not run for it.
     */
    private void handleDownload(Intent intent) {

        downloading.set(true);
        Bundle bundle = new Bundle();
        ResultReceiver downLoadResultReceiver = intent.getParcelableExtra("ResultReceiver");
        DownloadInfo downloadInfo = intent.getParcelableExtra("DownloadInfo");
        if(downloadInfo != null){
            bundle.putParcelable("UpdateInfo", downloadInfo.updateInfo);
        }
        bundle.putAll(intent.getExtras());
        String fileDestPath = downloadInfo != null ? downloadInfo.filePath : null;
        if (downloadInfo == null || TextUtils.isEmpty(fileDestPath)) {
            bundle.putString("error_msg", "DownloadInfo or file path is null");
            downloading.set(false);
            sendResult(downLoadResultReceiver, 19, bundle);
            return;
        }
        
        
        File destFile = new File(fileDestPath);
        // Stays 2 unless the destination file exists at the end, where it is set to -1.
        int resultCode = 2;
        try {
            String downloadUrl = downloadInfo.downloadUrl;
            if (TextUtils.isEmpty(downloadUrl)) {
                bundle.putString("error_msg", "服务器没有返回下载地址");
                // The finally block still runs after this return and reports or skips the result
                // according to openAppStore.
                return;
            }

            if (downloadInfo.showNotification) {
                // Sends an initial zero progress to the notification and the receiver (code 17)
                // before any bytes arrive.
                NotificationUtils.updateDownloadProgress(this, downloadInfo.notificationId, 0L, 0L);
            }
            bundle.putLong("progress", 0);
            bundle.putLong("max", 0);
            sendResult(downLoadResultReceiver, 17, bundle);
            
            //临时文件路径
            File downloadingFile = null;
            // When the URL is the one in UpdateInfo, the temporary file name comes from
            // HttpHelper.resolveFileName; otherwise the URL itself is passed to getDownloadPath.
            if (!TextUtils.isEmpty(downloadUrl)
                    && downloadUrl.equals(downloadInfo.updateInfo.downloadUrl)) {
                downloadingFile = new File(AppStoreUtils.getDownloadPath(this,
                        HttpHelper.resolveFileName(this, downloadUrl)));
            } else {
                downloadingFile = new File(AppStoreUtils.getDownloadPath(
                        this, downloadUrl));
            }

            File parentFile = destFile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            // Success is judged later by destFile.exists(), so any older file at the destination
            // is deleted first and cannot be taken for this download.
            if (destFile.exists()) {
                destFile.delete();
            }

            // The listener shares bundle and receiver to report progress. downloadFile returns the
            // path it actually wrote to, which is the path renamed into place.
            String realPath = HttpHelper.downloadFile(this, downloadUrl,
                    downloadingFile, new DownloadProgressListener(this, downloadInfo, bundle, downLoadResultReceiver));
            downloadingFile = new File(realPath);
            downloadingFile.renameTo(destFile);

            if (destFile.exists()) {
                // 将文件及其所在目录的权限改为755
                Process process = Runtime.getRuntime().exec("chmod 755 " + destFile.getPath());
                
                // Mode 755 on the file and its directory gives other processes, such as the
                // installer started below, read and execute access. Each chmod is waited on so the
                // permissions are set before the install, and failures while waiting are ignored.
                try {
                    process.waitFor();
                } catch (Exception e) {
                }
                process = Runtime.getRuntime().exec("chmod 755 " + destFile.getParent());
                try {
                    process.waitFor();
                } catch (Exception e) {
                }
                // autoInstall only starts the installer and falls through to a result of -1. The
                // openAppStore branch sends its final result and clears the flag before blocking,
                // so neither the caller nor new download requests have to wait through the
                // install.
                if (downloadInfo != null && downloadInfo.autoInstall) {
                    // 发起安装
                    AppStoreUtils.installApk(this, destFile.getPath());
                } else if (downloadInfo != null && downloadInfo.openAppStore) {
                    downloading.set(false);
                    resultCode = -1;
                    if (downloadInfo.showNotification) {
                        NotificationUtils.notifyDownloadState(this, downloadInfo, destFile);
                    }
                    try {
                        bundle.putInt("error_code", resultCode);
                    } catch (Exception e2) {
                    }
                    bundle.putString("download_file_path", downloadInfo.filePath);
                    sendResult(downLoadResultReceiver, 19, bundle);
                    
                    String targePackageName = downloadInfo.updateInfo!= null ? downloadInfo.updateInfo.packageName : null;
                    // 阻塞等待安装完成，最长4分钟
                    long timeout = 4 * 60 * 1000;
                    // Blocks the worker thread for up to 240000 ms (4 × 60 × 1000); because an
                    // IntentService handles intents one at a time, later requests wait in the
                    // queue until this returns.
                    boolean installed = waitForPackageInstall(this, destFile.getPath(), timeout);
                    if(installed){
                        AppStoreUtils.openAppStoreForUpdate(this, downloadInfo.updateInfo, targePackageName, true);
                    }
                }
                resultCode = -1;
            } else {
                bundle.putString("error_msg", "Dest file not exists");
            }
        } catch (Throwable e) {
            // The partial destination file is removed. openAppStore requests are reported here
            // with the resultCode held at that moment, e.g. 2 if downloadFile threw, because the
            // finally block skips them.
            if (destFile != null) {
                destFile.delete();
            }
            if (UpdateUtils.isDebug()) {
                Log.e("CheckUpdateService", "doDownload", e);
            }
            
            if (downloadInfo != null
                    && downloadInfo.openAppStore) {
                if (downloadInfo.showNotification) {
                    NotificationUtils.notifyDownloadState(this,
                            downloadInfo, destFile);
                }
                try {
                    bundle.putInt("error_code", resultCode);
                } catch (Exception e2) {
                }
                sendResult(downLoadResultReceiver,
                        19, bundle);
            }
            resultCode = 2;
            
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            bundle.putString("error_msg", sw.toString());
            bundle.putString("ExceptionClassName", e.getClass().getName());
            bundle.putString("ExceptionStackTrace", sw.toString());
        } finally {
            // Requests without openAppStore get their single final report here on success,
            // failure, or the empty-URL return; openAppStore requests were already reported above.
            // The flag is cleared in every case.
            if (downloadInfo != null
                    && downloadInfo.openAppStore) {
            } else {
                if (downloadInfo.showNotification) {
                    NotificationUtils.notifyDownloadState(this,
                            downloadInfo, destFile);
                }
                try {
                    bundle.putInt("error_code", resultCode);
                } catch (Exception e2) {
                }
                bundle.putString("download_file_path", downloadInfo.filePath);
                sendResult(downLoadResultReceiver,
                        19, bundle);
            }

            downloading.set(false);
        }

    }

    /**
     * @param intent
     * @see com.qihoo.appstore.updatelib.BaseIntentService#onHandleIntent(android.content.Intent)
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // A download is skipped while another is running; update checks make the same test inside
        // handleCheckUpdate.
        final String action = intent.getAction();
        if ("com.qihoo.checkupdate.sdk.ACTION_START_APPSTORE".equals(action)) {
            handleStartAppStore(intent);
        } else if ("com.qihoo.checkupdate.sdk.ACTION_DOWNLOAD".equals(action)) {
            if(downloading.get()){
                if (UpdateUtils.isDebug()) {
                    Log.d("CheckUpdateService", "onStart doDownload(intent); downloading. skip");
                }
                return;
            }
            handleDownload(intent);

        } else if ("com.qihoo.checkupdate.sdk.ACTION_CHECKUPDATE".equals(action)) {
            handleCheckUpdate(intent);
        } else if ("com.qihoo.checkupdate.sdk.ACTION_INSTALL_OR_OPEN_APPSTORE".equals(action)) {
            try {
                // Exceptions from installOrOpen are printed and swallowed so they cannot stop the
                // service.
                installOrOpen(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (UpdateUtils.isDebug()) {
                Log.d("CheckUpdateService", "onStart intent=" + intent.toUri(0) + ",fail,no action...");
            }

        }

    }

    /**
     * <br>
     * 功能简述: <br>
     * 功能详细描述: 安装应用商店，并打开应用商店<br>
     * @param intent
     */
    protected void installOrOpen(Intent intent) {
        // The APK path comes from the intent data's path and is parsed only if the file exists. A
        // store APK either opens the store right away when silent install is possible, waits for
        // its install and then opens the store, or is handed to the system viewer. Any other APK
        // is handed to the viewer only when that exact version is not installed.
        Uri data = intent != null ? intent.getData() : null;
        String filePath = data != null ? data.getPath() : null;
        PackageInfo pi = filePath!= null && new File(filePath).exists() ? getPackageManager().getPackageArchiveInfo(
                filePath, 0): null;
        // 是不是安装的是应用商店
        boolean isInstallAppStore = pi!= null && "com.qihoo.appstore".equals(pi.packageName);
        if (isInstallAppStore) {
            DownloadInfo dnInfo = intent.getParcelableExtra("DownloadInfo");
            UpdateInfo updateInfo = dnInfo.updateInfo;
            boolean canInstallSilently = UpdateUtils.canInstallSilently(this);
            if (canInstallSilently) {
                if(dnInfo != null && updateInfo != null){
                    // autoDownload is the inverse of isUpdateInstalled: if the update is already
                    // installed, the store opens without starting a download.
                    AppStoreUtils.openAppStoreForUpdate(this, updateInfo, updateInfo.packageName,!AppStoreUtils.isUpdateInstalled(this, updateInfo));
                }
            } else {
                if (filePath != null && new File(filePath).exists()) {
                    if (updateInfo != null && "com.qihoo.appstore".equalsIgnoreCase(dnInfo.packageName)
                            && dnInfo != null && dnInfo.openAppStore) {
                        // 阻塞等待安装完成，最长4分钟
                        long timeout = 4 * 60 * 1000;
                        boolean installed = waitForPackageInstall(this, filePath, timeout);
                        if(installed){
                            AppStoreUtils.openAppStoreForUpdate(this, updateInfo, updateInfo.packageName, true);
                        }
                    }else{
                        try {
                            Intent installIntent = new Intent(Intent.ACTION_VIEW);
                            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Reuses the caller's data URI and MIME type, so the system chooses an
                            // activity to open the APK.
                            installIntent.setDataAndType(data, intent.getType());
                            startActivity(installIntent);
                        } catch (Exception e) {
                            if (UpdateUtils.isDebug()) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
        }else{
            DownloadInfo dnInfo = intent.getParcelableExtra("DownloadInfo");
            
            // All conditions must hold: the file exists, it parses, DownloadInfo is present, and
            // that package's versionCode is not installed. For example, if the same versionCode is
            // already installed, nothing happens.
            boolean notYetInstalled = filePath!= null
                    && new File(filePath).exists()
                    && dnInfo != null
                    && pi != null
                    && !AppStoreUtils.isVersionInstalled(this,
                            pi.packageName,
                            pi.versionCode);
            if(notYetInstalled){
                try {
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    installIntent.setDataAndType(data, intent.getType());
                    startActivity(installIntent);
                } catch (Exception e) {
                    if (UpdateUtils.isDebug()) {
                        e.printStackTrace();
                    }

                }
            }
        }

    }

    /**
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        // AppStoreManager is initialized before the helper is created; the helper starts here and
        // is stopped in onDestroy, so its lifetime matches this service instance.
        super.onCreate();
        AppStoreManager.getInstance().init(getApplicationContext());
        appStoreHelper = new AppStoreHelper(getApplicationContext());
        appStoreHelper.start();

    }

    @Override
    public void onDestroy() {
        if(appStoreHelper != null){
            appStoreHelper.stop();
        }
        super.onDestroy();
    }

}
