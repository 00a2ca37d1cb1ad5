/*
 * Downloads an app update from the URL carried by the intent into one fixed APK file, showing the
 * progress in a notification. When the download ends, that notification turns into a
 * tap-to-install prompt. IntentService runs onHandleIntent on its own worker thread, one intent at
 * a time. updateProgress and the final step reuse the same builder and notification id 0, so each
 * post replaces the previous one. Errors are only logged, and both streams are closed in the
 * finally block.
 */
package com.taltaza.board.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.taltaza.board.R;
import com.taltaza.board.config.AppConfig;
import com.taltaza.board.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {

    public DownloadService() {
        super("DownloadService");
    }

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    /**
     * Shows progress as a percentage with a maximum of 100 and posts it under id 0, replacing the
     * last progress notification.
     */
    private void updateProgress(int progress) {
        notificationBuilder.setContentText(getString(R.string.update_content, progress))
                .setProgress(100, progress, false);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        FileOutputStream fos = null;
        InputStream is = null;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setContentTitle(getString(R.string.downloading)).setSmallIcon(R.mipmap.ic_launcher);

        // A missing extra gives null, so new URL throws. The exception is caught below and only
        // logged.
        String downloadUrl = intent.getStringExtra("app_update_url");
        try {
            URL url = new URL(downloadUrl);
            HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setRequestMethod("GET");
            httpUrlConnection.setDoOutput(false);
            httpUrlConnection.setConnectTimeout(10 * 1000);
            httpUrlConnection.setReadTimeout(10 * 1000);
            httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
            httpUrlConnection.setRequestProperty("Charset", "UTF-8");
            // Asks for the body without compression, so the bytes read match the content length
            // and the percentage stays correct.
            httpUrlConnection.setRequestProperty("Accept-Encoding", "identity");
            httpUrlConnection.connect();
            // -1 when the server sends no length; the progress then stays 0 and no progress update
            // is posted.
            long total = httpUrlConnection.getContentLength();

            is = httpUrlConnection.getInputStream();
            File file = FileUtil.getOrCreateFile(AppConfig.apkDir, "board.apk");
            fos = new FileOutputStream(file);
            byte[] buf = new byte[10240];
            int len;
            long current = 0;
            int progress = 0;

            while ((len = is.read(buf)) != -1) {
                current += len;
                fos.write(buf, 0, len);

                // Multiplies as long before dividing to avoid overflow; e.g. 510,000 of 2,000,000
                // bytes gives 25. A notification is posted only when the whole percent changes, so
                // at most about 100 times.
                int progress_temp = total > 0 ? (int) (current * 100 / total) : 0;
                if (progress_temp != progress) {
                    progress = progress_temp;
                    updateProgress(progress);
                }
            }
            notificationBuilder.setContentText(getString(R.string.please_install)).setProgress(0, 0, false);
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // Runs chmod 644 on the APK so the installer can read it; the process is started but
            // not waited for.
            String[] str = {"chmod", "644", file.toString()};
            new ProcessBuilder(str).start();
            Uri uri = Uri.fromFile(file);
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pendingIntent);
            Notification notification = notificationBuilder.build();
            // Replaces the flags, so tapping the prompt also dismisses it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(0, notification);
        } catch (Exception e) {
            Log.e("DownloadService", "download apk file error", e);
        } finally {
            // Closed in the finally block so the file and connection stream are released on
            // success and on error alike.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
