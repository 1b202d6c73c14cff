/*
 * Robolectric tests for SharingAndroidHelper.OpenChooser, which finds the activities that accept
 * an image/png ACTION_SEND, writes the image bytes to the cache and starts a chooser. A priority
 * name that matches a registered target sends only that target, carrying the text, subject and a
 * FileProvider URI to the saved image. A "facebook" priority gets text only. With no match every
 * target is offered exactly once, and with no targets nothing starts.
 */
package com.privazo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SharingAndroidHelperTest {
    /**
     * A short byte array; the tests only check that it reaches the saved file unchanged.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};
    private Activity unity;

    @Before
    public void startUnity() throws Exception {
        forgetFileProviderRoots();
        unity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = unity;
    }

    /**
     * FileProvider caches its roots for the process, and every test here has other folders.
     */
    public static void forgetFileProviderRoots() throws Exception {
        // Reads FileProvider's private static root cache by reflection and clears the map.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Registers a fake activity for ACTION_SEND with type image/png under the given package, class
     * and label, so the package manager resolves it as a share target.
     */
    private void addShareTarget(String packageName, String className, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = className;
        info.nonLocalizedLabel = label;
        shadowOf(unity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/png"), info);
    }

    private Intent startedChooser() {
        Intent started = shadowOf(unity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        return started;
    }

    @Test
    public void aMatchingPriorityGetsTheOnlyIntentWithTheImageStream() throws Exception {
        addShareTarget("com.google.android.apps.messaging", "com.google.Compose", "Messages");
        addShareTarget("com.twitter.android", "com.twitter.Composer", "Twitter");

        // Priorities are tried in the order given: "telegram" matches no registered target, and
        // "Twitter" picks the target with that label.
        SharingAndroidHelper.OpenChooser("Share", "I won", "Cribbage", PNG, new String[]{"telegram", "Twitter"});

        Intent chooser = startedChooser();
        // When a priority matches, no other targets are added as initial intents.
        assertNull(chooser.getExtras().get(Intent.EXTRA_INITIAL_INTENTS));
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("com.twitter.Composer", target.getComponent().getClassName());
        assertEquals("I won", target.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Cribbage", target.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("image/png", target.getType());
        Uri stream = target.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The image is saved as image/shareImage.png in the cache folder and shared through the
        // provider's "cache" root, byte for byte.
        assertEquals("content://com.talvavio.cribbage.fileprovider/cache/image/shareImage.png", stream.toString());
        assertArrayEquals(PNG, Files.readAllBytes(new File(unity.getCacheDir(), "image/shareImage.png").toPath()));
    }

    @Test
    public void facebookGetsTextOnly() throws Exception {
        addShareTarget("com.facebook.katana", "com.facebook.Share", "Facebook");

        SharingAndroidHelper.OpenChooser("Share", "I won", "Cribbage", PNG, new String[]{"facebook"});

        Intent target = startedChooser().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        // The image is dropped for this target: the type is text/plain and there is no stream.
        assertEquals("text/plain", target.getType());
        assertFalse(target.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void withoutAMatchEveryTargetIsOfferedOnceAndWithoutTargetsNothingStarts() throws Exception {
        // Null priorities with no registered targets start nothing.
        SharingAndroidHelper.OpenChooser("Share", "I won", "Cribbage", PNG, null);
        assertNull(shadowOf(unity).getNextStartedActivity());

        addShareTarget("com.google.android.apps.messaging", "com.google.Compose", "Messages");
        addShareTarget("com.twitter.android", "com.twitter.Composer", "Twitter");
        addShareTarget("com.whatsapp", "com.whatsapp.Send", "WhatsApp");

        SharingAndroidHelper.OpenChooser("Share", "I won", "Cribbage", PNG, new String[]{"telegram"});

        Intent chooser = startedChooser();
        Set<String> offered = new HashSet<>();
        offered.add(chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getComponent().getPackageName());
        Parcelable[] initial = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        for (Parcelable intent : initial) {
            offered.add(((Intent) intent).getComponent().getPackageName());
        }
        // Three targets become one EXTRA_INTENT plus two initial intents, and the three-package
        // set proves that none is repeated.
        assertEquals(2, initial.length);
        assertEquals(Set.of("com.google.android.apps.messaging", "com.twitter.android", "com.whatsapp"), offered);
    }
}
