package com.zalvabex.news.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zalvabex.news.manager.DownloadHelper;
import com.zalvabex.news.util.CommonUtils;

/**
 * Handles download broadcasts; only ACTION_DOWNLOAD_COMPLETE does any work.
 */
public class DownLoadCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (CommonUtils.isNull(intent)) return;

        String action = intent.getAction();
        if (CommonUtils.isBlank(action)) return;

        switch (action) {
            case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                // -1 means the extra is missing and is passed to DownloadHelper as is.
                long downloadApkId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Toast.makeText(context, "下载任务完成~", Toast.LENGTH_SHORT).show();
                DownloadHelper.getInstance().onDownloadComplete(context, downloadApkId);
                break;
            // Clicks on the download notification are received but do nothing.
            case DownloadManager.ACTION_NOTIFICATION_CLICKED:
                break;
            default:
                break;
        }
    }
}
