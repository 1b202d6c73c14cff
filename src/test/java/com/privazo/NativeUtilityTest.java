package com.privazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeUtilityTest {
    private Activity unity;

    @Before
    public void startUnity() {
        unity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = unity;
    }

    private WebViewActivity openUrl(String url, String title) {
        NativeUtility.OpenUrl(url, title);
        Intent started = shadowOf(unity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
    }

    @Test
    public void openUrlShowsTheTitledPageUntilClosed() {
        WebViewActivity web = openUrl("https://example.com/rules", "Title");

        assertEquals("Title", ((TextView) web.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("https://example.com/rules", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        web.findViewById(R.id.closeButton).performClick();
        assertTrue(web.isFinishing());
    }
}
