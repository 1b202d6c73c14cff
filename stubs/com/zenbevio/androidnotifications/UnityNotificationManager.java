package com.zenbevio.androidnotifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for Unity's mobile notifications plug-in. Scheduled notifications are kept in the
 * SharedPreferences file STORE, one JSON entry each: id, title, text, fireTime and channel.
 */
public class UnityNotificationManager {
    public static final String STORE = "unity_notifications";

    private static UnityNotificationManager instance;

    private final Context context;

    private UnityNotificationManager(Context context) {
        this.context = context;
    }

    /**
     * One instance for the application.
     */
    public static synchronized UnityNotificationManager getNotificationManagerImpl(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new UnityNotificationManager(appContext);
        }
        return instance;
    }

    public NotificationManager getNotificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * One builder per stored entry, with the title, the text and the extras id and fireTime; an
     * entry that is not valid JSON is skipped.
     */
    public List<Notification.Builder> loadSavedNotifications() {
        List<Notification.Builder> builders = new ArrayList<>();
        for (Object entry : context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getAll().values()) {
            try {
                JSONObject json = new JSONObject(String.valueOf(entry));
                Bundle extras = new Bundle();
                extras.putInt("id", json.getInt("id"));
                extras.putLong("fireTime", json.getLong("fireTime"));
                builders.add(new Notification.Builder(context, json.optString("channel"))
                        .setContentTitle(json.optString("title"))
                        .setContentText(json.optString("text"))
                        .addExtras(extras));
            } catch (JSONException e) {
                Log.w("UnityNotifications", "Skipping saved notification: " + e.getMessage());
            }
        }
        return builders;
    }
}
