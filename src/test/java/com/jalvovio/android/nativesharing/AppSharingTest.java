/*
 * Robolectric tests for the per-app sharing helpers. Each must start a chooser wrapping one
 * ACTION_SEND intent restricted to a given package and MIME type, with files passed as content
 * URIs from the app's FileProvider. A path outside the provider's folders must throw, and no
 * activity may start.
 */
package com.jalvovio.android.nativesharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.privazo.SharingAndroidHelperTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppSharingTest {
    private Activity unity;

    @Before
    public void startUnity() throws Exception {
        // FileProvider keeps its roots for the whole process, so they are cleared before the
        // activity is built and the roots come from this test's folders.
        SharingAndroidHelperTest.forgetFileProviderRoots();
        unity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads the next started activity as a chooser, unwraps its ACTION_SEND intent and checks the
     * package and type.
     */
    private Intent sharedIntent(String packageName, String type) {
        Intent chooser = shadowOf(unity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(packageName, send.getPackage());
        assertEquals(type, send.getType());
        return send;
    }

    private static void assertContentUri(Intent send) {
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content", stream.getScheme());
        assertEquals("com.talvavio.cribbage.fileprovider", stream.getAuthority());
    }

    @Test
    public void instagramGetsTheCachedVideo() {
        // The file is never created; the helper gets only a path inside the cache folder.
        InstagramSharing.shareVideo(unity, new File(unity.getCacheDir(), "replay.mp4").getPath());

        assertContentUri(sharedIntent("com.instagram.android", "video/*"));
    }

    @Test
    public void messengerGetsThePersistentImageWithItsComment() {
        // A file in the external files folder is shared the same way, with the comment passed as
        // EXTRA_TEXT.
        MessengerSharing.shareImage(unity, new File(unity.getExternalFilesDir(null), "hand.png").getPath(), "My hand");

        Intent send = sharedIntent("com.facebook.orca", "*/*");
        assertContentUri(send);
        assertEquals("My hand", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void twitterGetsTheMessageButNoFileOutsideTheSharedFolders() {
        TwitterSharing.shareMessage(unity, "29 points!");

        assertEquals("29 points!", sharedIntent("com.twitter.android", "text/*").getStringExtra(Intent.EXTRA_TEXT));
        // "/proc" lies outside every provider root, so the image share throws, and the null check
        // shows that no chooser was started.
        assertThrows(IllegalArgumentException.class, () -> TwitterSharing.shareImage(unity, "/proc/outside.png"));
        assertNull(shadowOf(unity).getNextStartedActivity());
    }
}
