/*
 * Runs ExoPlayer's foreground download service for the SDK, using the DownloadManager and
 * notification helper held statically by OfflineDownloadAPI. While downloads run it shows a
 * progress notification, and each completed or failed download gets its own notification. The
 * foreground notification uses id 1 and terminal-state notifications count upward from 2, so they
 * stay separate from the progress one. Both kinds open OfflineDownloadAPI.activityToOpen when it
 * is set and otherwise have no tap action.
 */
package com.jalvilix.androidsdk.integration.downloader;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

import com.jalvilix.androidsdk.R;
import com.jalvilix.androidsdk.integration.api.OfflineDownloadAPI;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.scheduler.Scheduler;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.util.NotificationUtil;
import com.google.android.exoplayer2.util.Util;

import java.util.List;

public class JalvilixDownloadService extends DownloadService {

    private static final int foregroundNotificationId = 1;
    private static final int schedulerJobId = 1;

    public JalvilixDownloadService() {
        // The channel id matches the one used by OfflineDownloadAPI's notification helper; the
        // final 0 is the channel description resource, left unset.
        super(foregroundNotificationId,
                DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
                OfflineDownloadAPI.DOWNLOAD_NOTIFICATION_CHANNEL_ID,
                R.string.download_notification_channel_name,
                0);
    }

    @Override
    protected DownloadManager getDownloadManager() {

        // This is whatever OfflineDownloadAPI's static field holds; if it is still null, the
        // addListener call below throws NullPointerException.
        DownloadManager downloadManager = OfflineDownloadAPI.getDownloadManager();
        DownloadNotificationHelper downloadNotificationHelper =
                OfflineDownloadAPI.getDownloadNotificationHelper(this);
        // A new listener is added on every call; its notification ids start one above the
        // foreground id, at 2.
        downloadManager.addListener(
                new TerminalStateNotificationHelper(this,
                        downloadNotificationHelper,
                        foregroundNotificationId + 1));

        return downloadManager;
    }

    @Override
    protected Scheduler getScheduler() {
        // PlatformScheduler needs API 21 or later; on older devices null means no scheduler is
        // used.
        return Util.SDK_INT >= 21 ? new PlatformScheduler(this, schedulerJobId) : null;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads, int notMetRequirements) {
        // Create Pending Intents
        PendingIntent pendingIntent = null;
        // Without a target activity, pendingIntent stays null and tapping the notification does
        // nothing.
        if (OfflineDownloadAPI.activityToOpen != null) {
            Intent notificationIntent = new Intent(this, OfflineDownloadAPI.activityToOpen);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntentWithParentStack(notificationIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent across
            // refreshes and updates it in place.
            pendingIntent = stackBuilder.getPendingIntent(0,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        // The null argument is the message text; the helper derives the progress from the
        // downloads list and notMetRequirements.
        return OfflineDownloadAPI
                .getDownloadNotificationHelper(this)
                .buildProgressNotification(this,
                        android.R.drawable.stat_sys_download,
                        pendingIntent,
                        null,
                        downloads,
                        notMetRequirements);
    }

    private static final class TerminalStateNotificationHelper implements DownloadManager.Listener {

        private final Context context;
        private final DownloadNotificationHelper notificationHelper;

        /**
         * Incremented after each post, so every terminal notification gets a fresh id: 2, then 3,
         * 4, and so on.
         */
        private int nextNotificationId;

        public TerminalStateNotificationHelper(
                Context context, DownloadNotificationHelper notificationHelper, int firstNotificationId) {
            // Keeping the application context avoids holding on to the service instance itself.
            this.context = context.getApplicationContext();
            this.notificationHelper = notificationHelper;
            nextNotificationId = firstNotificationId;
        }

        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {

            // Create Pending Intents
            PendingIntent pendingIntent = null;
            if (OfflineDownloadAPI.activityToOpen != null) {
                Intent notificationIntent = new Intent(context, OfflineDownloadAPI.activityToOpen);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addNextIntentWithParentStack(notificationIntent);
                pendingIntent = stackBuilder.getPendingIntent(0,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }

            Notification notification;
            // Only completed and failed downloads produce a notification; any other state change
            // returns without posting.
            if (download.state == Download.STATE_COMPLETED) {
                notification = notificationHelper.buildDownloadCompletedNotification(
                        context,
                        android.R.drawable.stat_sys_download_done,
                        pendingIntent,
                        download.request.id);
            } else if (download.state == Download.STATE_FAILED) {
                // The failure notification also uses the download-done icon and the request id as
                // its message.
                notification = notificationHelper.buildDownloadFailedNotification(
                        context,
                        android.R.drawable.stat_sys_download_done,
                        pendingIntent,
                        download.request.id);
            } else {
                return;
            }
            // The current id is used first and then incremented, so earlier notifications are
            // never overwritten.
            NotificationUtil.setNotification(context, nextNotificationId++, notification);
        }
    }
}
