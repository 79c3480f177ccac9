/*
 * Keeps two counters, INFO_COUNT and PROMO_COUNT, in the "btn" shared preferences, in step with
 * the notifications of the com.altador package that the system reports as posted or removed. Both
 * callbacks read the notification's type extra, or derive a type from its priority. They then add
 * or subtract one on the matching counter, commit it, and send broadcasts with actions
 * com.altador.AcMain and com.altador.AcInfoPromo so receivers can re-read the counters.
 * Notifications from other packages are ignored. The preferences and editor are set up in
 * onCreate, so the stored-int helpers need onCreate to have run first.
 */
package com.evvedor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import app.log.DebugLog;

public class MyNotificationListener extends NotificationListenerService {
    /**
     * Both fields stay null until onCreate runs, and one editor is reused for every write.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    public int getStoredInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    /**
     * commit blocks until the value is written, so a counter is saved before the broadcasts that
     * follow are sent.
     */
    public void putStoredInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getApplicationContext();

        DebugLog.info("MyNotificationListener onCreate ");

        // MODE_PRIVATE keeps the file to this app. Any code that reads the counters must open the
        // same "btn" file.
        preferences = getApplicationContext().getSharedPreferences("btn", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    @Override
    public void onDestroy() {
        DebugLog.info("MyNotificationListener onDestroy ");
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        /*We are counting notifications from this app only*/

        String pack = sbn.getPackageName();

        // Only this exact package name is counted.
        if(pack.equals("com.altador")) {

            DebugLog.info("Notification Posted - contentIntent:"+sbn.getNotification().contentIntent);
            DebugLog.info("Notification Posted - StatusBarNotification:"+sbn.toString());

            DebugLog.info( "MyNotificationListener Posted Package: " + pack);
            DebugLog.info( "MyNotificationListener Posted sbn.getNotification().priority: " + sbn.getNotification().priority);

            // The type extra comes from the Bundle that MyFirebaseMessagingService attaches with
            // setExtras. Title and text are read only for logging.
            Bundle extras = sbn.getNotification().extras;
            String title = extras.getString("android.title");
            String text = extras.getString("android.text");
            String type = extras.getString("type");

            DebugLog.info("MyNotificationListener Posted Extras: " +  sbn.getNotification().extras.toString());
            DebugLog.info("MyNotificationListener Posted Title: " + title);
            DebugLog.info("MyNotificationListener Posted Text: " + text);

            //Without a type extra, the type is derived from the priority: max priority = INFO
            if(type == null){
                // PRIORITY_MAX is 2, so a max-priority notification without a type counts as info
                // ("1") and anything else counts as promo ("2").
                if(sbn.getNotification().priority == NotificationCompat.PRIORITY_MAX) //2
                    type = "1";
                else
                    type = "2";
            }

            DebugLog.info("MyNotificationListener Posted Type: " + type);

            // Both counters are read and increased, but only the one matching the type is stored.
            // Any type other than "1", such as "3", lands in PROMO_COUNT. For example, INFO_COUNT
            // 4 with type "1" stores 5 and leaves PROMO_COUNT unchanged.
            int infoCount = getStoredInt("INFO_COUNT",0);
            int promoCount = getStoredInt("PROMO_COUNT",0);

            infoCount++;
            promoCount++;

            if(type.equals("1")) {
                putStoredInt("INFO_COUNT", infoCount);
            } else {
                putStoredInt("PROMO_COUNT", promoCount);
            }

            // Sent after the commit, so a receiver that reads the counters sees the new value.
            sendBroadcast(new Intent("com.altador.AcMain"));
            sendBroadcast(new Intent("com.altador.AcInfoPromo"));

            DebugLog.info("MyNotificationListener onNotificationPosted INFO_COUNT: " + getStoredInt("INFO_COUNT",0));
            DebugLog.info("MyNotificationListener onNotificationPosted PROMO_COUNT: " + getStoredInt("PROMO_COUNT",0));
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        /*We are counting notifications from this app only*/

        String pack = sbn.getPackageName();

        if(pack.equals("com.altador")) {

            DebugLog.info("Notification Removed - contentIntent:"+sbn.getNotification().contentIntent);
            DebugLog.info("Notification Removed - StatusBarNotification"+sbn.toString());

            DebugLog.info("MyNotificationListener Removed Package: " + pack);

            // The type is decided by the same rules as on posting, so a removal subtracts from the
            // counter its posting added to when the extras and priority match.
            Bundle extras = sbn.getNotification().extras;
            String title = extras.getString("android.title");
            String text = extras.getString("android.text");
            String type = extras.getString("type");

            DebugLog.info("MyNotificationListener Removed Extras: " + sbn.getNotification().extras.toString());
            DebugLog.info("MyNotificationListener Removed Title: " + title);
            DebugLog.info("MyNotificationListener Removed Text: " + text);

            //Without a type extra, the type is derived from the priority: max priority = INFO
            if(type == null){
                if(sbn.getNotification().priority == NotificationCompat.PRIORITY_MAX) //2
                    type = "1";
                else
                    type = "2";
            }

            DebugLog.info("MyNotificationListener Removed Type: " + type);

            int infoCount = getStoredInt("INFO_COUNT",0);
            int promoCount = getStoredInt("PROMO_COUNT",0);

            // Counters never go below zero. Removing an info notification when INFO_COUNT is 0
            // computes -1, which is clamped and stored as 0.
            infoCount--;
            promoCount--;

            if(type.equals("1")) {
                if(infoCount<0)
                    infoCount = 0;

                putStoredInt("INFO_COUNT", infoCount);
            } else {
                if(promoCount<0)
                    promoCount = 0;

                putStoredInt("PROMO_COUNT", promoCount);
            }

            // These are the same two broadcasts as on posting, so receivers refresh after removals
            // too.
            sendBroadcast(new Intent("com.altador.AcMain"));
            sendBroadcast(new Intent("com.altador.AcInfoPromo"));

            DebugLog.info("MyNotificationListener onNotificationRemoved INFO_COUNT: " + getStoredInt("INFO_COUNT",0));
            DebugLog.info("MyNotificationListener onNotificationRemoved PROMO_COUNT: " + getStoredInt("PROMO_COUNT",0));
        }
    }



}
