/*
 * Tests the notification helper's static entry points against Robolectric's shadowed system
 * services. Before each test a fresh activity is set as UnityPlayer.currentActivity, because the
 * helper calls take no context. Enablement is steered through the NotificationManager shadow and
 * its channel list, and the permission rationale through the PackageManager shadow. Saved
 * notifications are written as JSON straight into the UnityNotificationManager.STORE preferences,
 * then read back through the helper.
 */
package com.zenbevio.androidnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.unity3d.player.UnityPlayer;
import com.zenbevio.androidnotifications.FmLocalNotificationsHelper.NotificationDataWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FmLocalNotificationsHelperTest {
    private Activity unity;

    @Before
    public void startUnity() {
        unity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = unity;
    }

    @Test
    public void notificationsAreEnabledOnlyWithEveryChannelOnAndNotificationsOn() {
        NotificationManager manager = unity.getSystemService(NotificationManager.class);
        shadowOf(manager).setNotificationsEnabled(true);
        // Notifications are on but no channel exists yet, and the result is still false, so an
        // empty channel list counts as not enabled.
        assertFalse(FmLocalNotificationsHelper.AreNotificationEnabled());

        manager.createNotificationChannel(new NotificationChannel("game", "Game", NotificationManager.IMPORTANCE_DEFAULT));
        // One channel at IMPORTANCE_DEFAULT is enough to turn the result true.
        assertTrue(FmLocalNotificationsHelper.AreNotificationEnabled());

        shadowOf(manager).setNotificationsEnabled(false);
        // Switching notifications off gives false even though the "game" channel is still on.
        assertFalse(FmLocalNotificationsHelper.AreNotificationEnabled());

        shadowOf(manager).setNotificationsEnabled(true);
        manager.createNotificationChannel(new NotificationChannel("news", "News", NotificationManager.IMPORTANCE_NONE));
        // One IMPORTANCE_NONE channel makes the whole result false, although "game" stays enabled.
        assertFalse(FmLocalNotificationsHelper.AreNotificationEnabled());
    }

    @Test
    public void permissionRationaleFollowsTheSystem() {
        // The shadow answers only for POST_NOTIFICATIONS, so this checks that the helper asks
        // about that permission and passes the answer on.
        shadowOf(unity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        assertTrue(FmLocalNotificationsHelper.ShouldShowRequestPermissionRationale());

        shadowOf(unity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, false);
        assertFalse(FmLocalNotificationsHelper.ShouldShowRequestPermissionRationale());
    }

    @Test
    public void savedNotificationsComeBackWithTheirIdTextsAndFireTime() {
        // An empty store gives an empty array, not null.
        assertEquals(0, FmLocalNotificationsHelper.GetSavedNotificationIntents().length);

        // Each entry is keyed by the id as text and holds JSON. commit writes synchronously, so
        // the next read sees it.
        unity.getSharedPreferences(UnityNotificationManager.STORE, Context.MODE_PRIVATE).edit()
                .putString("7", "{\"id\":7,\"title\":\"Your turn\",\"text\":\"Crib is waiting\",\"fireTime\":1765000000000,\"channel\":\"game\"}")
                .commit();

        Object[] saved = FmLocalNotificationsHelper.GetSavedNotificationIntents();
        assertEquals(1, saved.length);
        // The array is typed Object[], so each element must be cast to the wrapper.
        NotificationDataWrapper notification = (NotificationDataWrapper) saved[0];
        assertEquals(7, notification.Id);
        assertEquals("Your turn", notification.Title);
        // The stored "text" key comes back as Body.
        assertEquals("Crib is waiting", notification.Body);
        // The epoch milliseconds survive as a long. The stored channel is not checked here.
        assertEquals(1765000000000L, notification.FireTime);
    }
}
