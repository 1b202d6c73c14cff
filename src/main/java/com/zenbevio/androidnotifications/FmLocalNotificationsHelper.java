/*
 * Answers notification queries for an Android app hosted by UnityPlayer: whether notifications can
 * currently appear, whether the permission rationale should be shown, and which notifications
 * UnityNotificationManager has saved, flattened into simple records. Each method reads
 * UnityPlayer.currentActivity, so an activity must be set when it is called. The first two methods
 * catch any exception, log it and return false; the saved-notification query lets exceptions
 * propagate.
 */
package com.zenbevio.androidnotifications;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class FmLocalNotificationsHelper
{
    private static final String LogTag = "FmLocalNotifications";

    /**
     * Plain record filled by GetSavedNotificationIntents, with public fields so the caller can
     * read values without accessors.
     */
    public static class NotificationDataWrapper
    {
        public int Id;
        public String Title;
        public String Body;
        public long FireTime;
    }

    //region Notifications

    public static boolean AreNotificationEnabled()
    {
        try
        {
            // Before API 26 there are no channels, so the app-level switch reported by the compat
            // manager is the whole answer.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            {
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(UnityPlayer.currentActivity);
                return notificationManagerCompat.areNotificationsEnabled();
            }
            else
            {
                UnityNotificationManager uniNotManager = UnityNotificationManager.getNotificationManagerImpl(UnityPlayer.currentActivity);
                NotificationManager notificationManager = uniNotManager.getNotificationManager();
                if (!notificationManager.areNotificationsEnabled())
                    return false;

                List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
                // Without any channel nothing can be shown
                if (notificationChannels == null || notificationChannels.isEmpty())
                    return false;
                // One channel the user has blocked (importance none) makes the result false, even
                // when every other channel is enabled.
                for (NotificationChannel channel: notificationChannels)
                {
                    if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE)
                        return false;
                }

                return true;
            }
        }
        catch (Exception ex)
        {
            Log.e(LogTag, ex.getLocalizedMessage());
            return false;
        }
    }

    @SuppressLint("InlinedApi")
    public static boolean ShouldShowRequestPermissionRationale()
    {
        try
        {
            // The rationale check only exists from API 23, hence the guard; the lint suppression
            // covers using the newer POST_NOTIFICATIONS constant on older builds.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    UnityPlayer.currentActivity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);
        }
        catch (Exception ex)
        {
            Log.e(LogTag, ex.getLocalizedMessage());
            return false;
        }
    }

    public static Object[] GetSavedNotificationIntents()
    {
        ArrayList<NotificationDataWrapper> allNotifications = new ArrayList<>();
        UnityNotificationManager uniNotManager = UnityNotificationManager.getNotificationManagerImpl(UnityPlayer.currentActivity);
        List<Notification.Builder> notificationBuilders = uniNotManager.loadSavedNotifications();
        for (int nbIterator = 0; nbIterator < notificationBuilders.size(); nbIterator++)
        {
            Notification.Builder builder = notificationBuilders.get(nbIterator);
            NotificationDataWrapper notificationDataWrapper = new NotificationDataWrapper();

            // Building the notification is how its extras bundle, where the saved values live, is
            // reached.
            Notification n = builder.build();
            Bundle extras = n.extras;
            // A missing id or fireTime comes back as -1, so -1 marks absent data; a missing title
            // or body comes back null.
            notificationDataWrapper.Id = extras.getInt("id", -1);
            notificationDataWrapper.Title = extras.getString(Notification.EXTRA_TITLE);
            notificationDataWrapper.Body = extras.getString(Notification.EXTRA_TEXT);
            notificationDataWrapper.FireTime = extras.getLong("fireTime", -1);

            allNotifications.add(notificationDataWrapper);
        }

        // The array elements are NotificationDataWrapper instances typed as Object; with no saved
        // notifications it is empty.
        return allNotifications.toArray();
    }

    //endregion
}
