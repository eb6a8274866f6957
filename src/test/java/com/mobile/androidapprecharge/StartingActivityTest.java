/*
 * Checks StartingActivity's splash: nothing starts before its timer ends, the three URLs land in
 * MyPrefsUrl, and the consent screen follows even when one URL field is missing.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartingActivityTest extends AppTest {
    @Test
    public void firstRunStoresTheUrlsAndOpensTheConsentScreenAfterTheSplash() {
        StartingActivity start = Robolectric.buildActivity(StartingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
        // Nothing has started at 2300 ms, and the next 200 ms passes the splash delay, so that
        // delay lies between 2300 and 2500 ms.
        assertEquals(null, shadowOf(start).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        SharedPreferences urls = start.getSharedPreferences("MyPrefsUrl", 0);
        assertEquals(server.domainUrl(), urls.getString("Url", null));
        assertEquals(server.billpayUrl(), urls.getString("Url2", null));
        assertEquals(server.domainUrl(), urls.getString("Url3", null));
        next(start, ActivityPermission2.class);
    }

    @Test
    public void aUrlDocumentWithoutOneOfItsFieldsStillLeavesTheSplash() {
        // With the WpUrl property removed, no Url is stored at all, yet the app still leaves the
        // splash for the consent screen.
        System.clearProperty("firestore.Users/Url.WpUrl");
        StartingActivity start = Robolectric.buildActivity(StartingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(null, start.getSharedPreferences("MyPrefsUrl", 0).getString("Url", null));
        next(start, ActivityPermission2.class);
    }
}
