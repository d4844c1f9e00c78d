/*
 * Runs when an alarm's broadcast arrives. It builds the notification from the intent's extras and
 * from the app's own icon and label.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Receives the alarm that AppActivity.showLocalNotification sets and shows its message as a
 * notification under the alarm's id. A tap opens AppActivity and clears the notification.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

    private static final String TAG = LocalNotificationReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the id extra is missing, the id falls back to 0, so all such alarms share one
        // notification slot.
        int notificationId = intent.getIntExtra("notification_id", 0);
        String message = intent.getStringExtra("message");
        Log.v(TAG, "onReceive " + notificationId);

        // タップでアプリを開く
        Intent launch = new Intent(context, AppActivity.class);
        // Using the id as the request code keeps one PendingIntent per notification id, and
        // FLAG_UPDATE_CURRENT reuses any existing one for that id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, launch, PendingIntent.FLAG_UPDATE_CURRENT);

        ApplicationInfo appInfo = context.getApplicationInfo();
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(appInfo.icon)
                .setContentTitle(appInfo.loadLabel(context.getPackageManager()))
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already shown replaces that notification rather than adding a
        // second one.
        manager.notify(notificationId, notification);
    }
}
