package com.jalvilix.androidsdk.integration.api;

import android.content.Context;

import com.jalvilix.androidsdk.integration.models.OfflineVideo;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;

import java.util.List;

/**
 * Jalvilix allows the download of videos. Here you will find all the
 * available methods for downloading operations.
 */
public abstract class OfflineDownloadAPI {

    /**
     * This is static, so every OfflineDownloadAPI instance shares one manager. It is null until
     * assigned, and getDownloadManager returns it unchecked.
     */
    protected static DownloadManager downloadManager;
    private static DownloadNotificationHelper notificationHelper;

    /**
     * JalvilixDownloadService and the notification helper both read this constant, so they always
     * post to the same channel.
     */
    public static final String DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel";
    /**
     * When this is null, download notifications are built without a tap intent.
     */
    public static Class<?> activityToOpen;

    /** Allow the download of a video given its assetId. */
    public abstract void downloadAsset(String assetId);

    /** Allow to delete the given asset */
    public abstract void deleteAsset(String assetId);

    /** @return true if the given video is being downloaded */
    public abstract boolean isDownloading(String assetId);

    /** Allow to delete all the downloaded videos */
    public abstract void deleteAllAssets();

    /** @return the list of offline videos */
    public abstract List<OfflineVideo> offlineAssetList();

    /** @return the total number of downloading operations running in parallel */
    public abstract int getMaxParallelsDownload();

    /** Set the max number of downloading operations running in parallel */
    public abstract void setMaxParallelsDownload(int num);

    /** Pauses all downloads. */
    public abstract void pauseAllDownloading();

    /** Resumes all downloads. */
    public abstract void resumeAllDownloading();

    /** This is called when resources must be released. */
    public abstract void release();

    // --------------------------------------------------------------------------
    // helpers

    /**
     * @return the actual instance of the DownloadManager object
     */
    public static DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /**
     * @return the actual instance of the DownloadNotificationHelper object
     */
    public static synchronized DownloadNotificationHelper getDownloadNotificationHelper(Context context) {
        // Synchronized so that concurrent first calls create a single helper. Only the first
        // caller's context is used, and later contexts are ignored.
        if (notificationHelper == null) {
            notificationHelper = new DownloadNotificationHelper(context, DOWNLOAD_NOTIFICATION_CHANNEL_ID);
        }
        return notificationHelper;
    }

}
