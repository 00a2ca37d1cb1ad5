/*
 * Posts a status-bar notification for an incoming Notifs message, taking its text and tap target
 * from NotifyDataType. The first getInstance call creates a single shared instance and caches the
 * system NotificationManager that showNotification later uses.
 */
package com.taltaza.board.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.taltaza.board.R;
import com.taltaza.board.app.BoardApp;
import com.taltaza.board.data.NotifyDataType;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.notify.Notifs;

public class NotificationHandler {
    private static NotificationHandler instance = null;

    private static NotificationManager notificationManager;

    private NotificationHandler() {
    }

    /**
     * Only the first call uses its context argument; later calls return the cached instance and
     * ignore the context passed in.
     */
    public static NotificationHandler getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHandler();
            notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return instance;
    }

    /**
     * Show notification on notification bar.
     * @param notifs NotifyData.
     */
    public void showNotification(Notifs notifs) {
        Context context = BoardApp.getAppContext();

        String contentText = NotifyDataType.getNotifyDescription(notifs);
        Logger.log(contentText);


        Intent intent = NotifyDataType.createNotifyIntent(context, notifs, true);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so its extras are
        // overwritten by the latest notification's intent.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // app icon resource
        builder.setSmallIcon(R.mipmap.ic_board_icon);
        builder.setContentTitle("Board");
        builder.setContentText(contentText);
        builder.setFullScreenIntent(pi, true);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setAutoCancel(true);
        builder.setContentIntent(pi);

        // The fixed id 1 means each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(1, builder.build());

    }
}
