/*
 * Drives NativeUtility the way Unity's scripts would, inside a Robolectric activity. The player
 * activity has to be set as UnityPlayer.currentActivity before any call, because none of the calls
 * takes a context. OpenUrl's result is then read back from the activity's shadow as a started
 * intent. That intent is replayed to build WebViewActivity, whose title view and web view show
 * what OpenUrl was given.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.privazo.NativeUtility;
import com.privazo.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays Unity's part: starts a player activity, sets UnityPlayer.currentActivity and calls entry
 * points as Unity's scripts would, printing what comes back. Run it with -Dtest=UnityHostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before the NativeUtility calls below, since they take no activity argument.
        UnityPlayer.currentActivity = player;

        System.out.println("GetCountryCode: " + NativeUtility.GetCountryCode());
        System.out.println("GetScreenWidthInDP: " + NativeUtility.GetScreenWidthInDP());
        System.out.println("GetDeviceOsVersion: " + NativeUtility.GetDeviceOsVersion());

        NativeUtility.OpenUrl("https://example.com/cribbage-rules", "Cribbage rules");
        // This is null if OpenUrl started nothing, and the next line would then throw.
        Intent started = shadowOf(player).getNextStartedActivity();
        System.out.println("OpenUrl started: " + started.getComponent().getClassName());

        // Builds the activity from that same intent, as the system would after startActivity.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        System.out.println("WebViewActivity title: " + ((TextView) web.findViewById(R.id.titleTextView)).getText());
        // The shadow only records the URL last passed to loadUrl; nothing is fetched.
        System.out.println("WebViewActivity loaded: " + shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
