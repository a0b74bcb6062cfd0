/*
 * Downloads an ad's app through the system DownloadManager. Once the download is done, it reports
 * this and opens the package installer on the file. download records each enqueue id against its
 * ad in a concurrent map and registers one completion receiver on first use. onDownloadComplete
 * acts only on ids found in that map, and release unregisters the receiver.
 */
package com.zalvabex.news.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.zalvabex.news.bean.Ads;
import com.zalvabex.news.loader.AdsLoader;
import com.zalvabex.news.receiver.DownLoadCompleteReceiver;
import com.zalvabex.news.util.CommonUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述：广告应用下载,通过系统DownloadManager下载,下载完成后上报并打开安装界面
 */
public class DownloadHelper {

    // 下载id对应的广告
    private final Map<Long, Ads> downloads = new ConcurrentHashMap<>();
    /**
     * The receiver is null until the first download and again after release, and the null check
     * makes later downloads share one registration.
     */
    private DownLoadCompleteReceiver receiver;

    private static class SingletonHolder {
        /**
         * The holder class is initialised on the first getInstance call, and class initialisation
         * creates the instance exactly once.
         */
        private static DownloadHelper instance = new DownloadHelper();
    }

    public static DownloadHelper getInstance() {
        return SingletonHolder.instance;
    }

    public void download(Context context, Ads ads) {
        // The application context is used for the service and the receiver, so the registration is
        // not tied to the caller's activity.
        Context appContext = context.getApplicationContext();
        DownloadManager downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(ads.getDownLink()));
        request.setTitle(ads.getTitle());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // enqueue returns the id that the later completion is looked up by.
        long id = downloadManager.enqueue(request);
        downloads.put(id, ads);
        if (receiver == null) {
            receiver = new DownLoadCompleteReceiver();
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
            appContext.registerReceiver(receiver, filter);
        }
        AdsLoader.reportStartDownload(appContext, ads);
    }

    /**
     * An id that no ad download of ours started does nothing.
     */
    public void onDownloadComplete(Context context, long id) {
        // remove makes a second completion for the same id do nothing, since the ad is gone from
        // the map.
        Ads ads = downloads.remove(id);
        if (CommonUtils.isNull(ads)) {
            return;
        }
        AdsLoader.reportEndDownload(context, ads);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // DownloadManager gives null here when the download did not succeed, and then the
        // installer is not opened.
        Uri apk = downloadManager.getUriForDownloadedFile(id);
        if (CommonUtils.isNull(apk)) {
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(apk, "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a non-activity context, and the read grant lets the
        // installer open the downloaded file's content URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
    }

    public void release(Context context) {
        if (receiver == null) {
            return;
        }
        // The receiver is unregistered on the application context it was registered on. Calling
        // release before any download returns early.
        context.getApplicationContext().unregisterReceiver(receiver);
        receiver = null;
    }
}
