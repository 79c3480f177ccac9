/*
 * Turns each incoming push message that carries data into a system notification. onMessageReceived
 * takes title, body, notifCode and type from the data map and hands them to showNotification.
 * showNotification builds an intent to AcInfoPromoDetailPushNotif with the same values as extras,
 * wraps it in a one-shot PendingIntent and posts the notification. The type is also put in the
 * notification's own extras, where MyNotificationListener reads it back to pick the counter it
 * changes. Refreshed tokens are logged and passed to sendRegistrationToServer.
 */
package com.evvedor;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.log.DebugLog;
import com.altador.AcInfoPromoDetailPushNotif;
import com.altador.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Shared by every call so each PendingIntent gets its own request code. The seed is the
     * current time cut to an int, and getAndIncrement wraps around silently past
     * Integer.MAX_VALUE.
     */
    private static final AtomicInteger sRequestCode = new AtomicInteger((int) System.currentTimeMillis());

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A message whose data map is empty is only logged here and posts nothing.
        DebugLog.info("From: " + remoteMessage.getFrom());

        // Check if message contains a data payload entries.
        if (remoteMessage.getData().size() > 0) {
            DebugLog.info("Message data payload: " + remoteMessage.getData());

            // Any key may be absent and read as null; showNotification shows a missing title or
            // body as empty text.
            Map<String, String> message = remoteMessage.getData();
            String title = message.get("title");
            String body = message.get("body");
            String notifCode = message.get("notifCode");
            String type = message.get("type");

            DebugLog.info("Message data payload title: " + title);
            DebugLog.info("Message data payload body: " + body);
            DebugLog.info("Message data payload notifCode: " + notifCode);
            DebugLog.info("Message data payload type: " + type);

            showNotification(title,body,notifCode,type);
        }
    }

    @Override
    public void onNewToken(String token) {
        DebugLog.info("Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
        // Intentionally empty: the token is not sent anywhere.
    }

    /**
     * Builds and posts one notification, and title and body may be null. A later message with the
     * same tag replaces the notification already shown instead of adding another.
     */
    private void showNotification(String title, String body,String notifCode,String type) {
        Intent intent = new Intent(this, AcInfoPromoDetailPushNotif.class);
        // If the detail activity is already in the task, the activities above it are cleared and
        // it receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The detail screen gets the raw title and body plus the "pushnotification" marker. The
        // marker replacement below applies only to the text shown in the notification.
        intent.putExtra("pushnotification","yes");
        intent.putExtra("title",title);
        intent.putExtra("body",body);
        intent.putExtra("notif_code",notifCode);
        intent.putExtra("type",type);
        // Extras are not compared when PendingIntents are matched, so a distinct request code
        // gives each notification its own extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, sRequestCode.getAndIncrement() /* request code */, intent, PendingIntent.FLAG_ONE_SHOT);

        // Carries only the type, which MyNotificationListener reads back from the notification
        // extras. Without it, the listener falls back to judging by priority.
        Bundle extras = new Bundle();
        extras.putString("type",type);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Each ':@:' and ':!:' marker in the title and body is shown as a space, so
        // "Promo:@:Today:!:Only" is displayed as "Promo Today Only". A null value becomes empty
        // text.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle(title == null ? "" : title.replaceAll(":@:", " ").replaceAll(":!:", " "))
                        .setContentText((CharSequence) (body == null ? "" : body.replaceAll(":@:", " ").replaceAll(":!:", " ")))
                        .setExtras(extras)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        // On API 21 and later this second setSmallIcon replaces the icon set in the chain above,
        // and a tint color is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder
            .setSmallIcon(R.drawable.ic_notif)
            .setColor(ContextCompat.getColor(this,R.color.color_half_transparent_white));
        }else{
            notificationBuilder
            .setSmallIcon(R.drawable.icon);
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not reset its importance, so doing
            // this for every message keeps settings the user changed.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        DebugLog.info("sendNotification tag:"+notifCode);

        // The tag is type followed by notifCode, so type "1" and notifCode "42" give "142", and a
        // null part appears as "null". Because the ID is always 777, an equal tag replaces the
        // shown notification while different tags stack.
        notificationManager.notify(type+notifCode /* Tag */, 777 /* ID of notification */, notificationBuilder.build());
    }
}
