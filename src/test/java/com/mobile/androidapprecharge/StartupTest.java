/*
 * Walks the app's start-up path under Robolectric. The splash starts the consent screen for a
 * result, the choice is stored under Agree in MyPrefsUrl, and on first run the intro and then the
 * login follow. Later starts read MyPrefs: a remembered username with Remember On goes to
 * MainActivity, and a HomePin goes through the PIN screen first. startAfterSplash builds
 * StartingActivity and runs the main looper past the splash delay. returnResult then passes the
 * consent screen's result code back to StartingActivity by hand.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

/** From the app's start to the login: consent, terms, intro, remembered logins and the PIN. */
public class StartupTest extends AppTest {

    private StartingActivity startAfterSplash() {
        StartingActivity start = Robolectric.buildActivity(StartingActivity.class).setup().get();
        // 2400 ms is enough for the splash to have started its next screen, so callers can read it
        // straight away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        return start;
    }

    /** Hands the consent screen's result back to StartingActivity, as the system does when it finishes. */
    private static void returnResult(StartingActivity start, ShadowActivity.IntentForResult request, Activity consent) {
        // The consent screen must have finished itself; only then is its result code the one the
        // user's choice set.
        assertTrue(consent.isFinishing());
        // Clears the queue, so the next started activity read afterwards is the one
        // StartingActivity launches for this result, not the consent request.
        shadowOf(start).clearNextStartedActivities();
        // The data intent is null: only the result code goes back.
        shadowOf(start).receiveResult(request.intent, shadowOf(consent).getResultCode(), null);
    }

    private static SharedPreferences prefs(String name) {
        // Mode 0 is MODE_PRIVATE. Reading through the application gives the same preferences file
        // the activities write.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    @Test
    public void firstRunAsksConsentThenShowsTheIntroOnceThenTheLogin() {
        StartingActivity start = startAfterSplash();
        ShadowActivity.IntentForResult request = shadowOf(start).getNextStartedActivityForResult();
        ActivityPermission2 consent = Robolectric.buildActivity(ActivityPermission2.class, request.intent).setup().get();

        // Tapping Agree with the terms box unchecked only shows a toast and requests no
        // permission.
        click(content(consent), R.id.tv_agree);
        assertEquals("Please accept the terms and conditions and privacy policy", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(consent).getLastRequestedPermission());

        ((CheckBox) consent.findViewById(R.id.tnc)).setChecked(true);
        click(content(consent), R.id.tv_agree);
        ShadowActivity.PermissionsRequest asked = shadowOf(consent).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS}, asked.requestedPermissions);
        // Contacts is granted and notifications denied, yet Agree is still stored, so consent does
        // not depend on either permission being granted.
        consent.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Agree", prefs("MyPrefsUrl").getString("Agree", null));
        returnResult(start, request, consent);

        ScreenPlay2 intro = next(start, ScreenPlay2.class);
        click(content(intro), R.id.bttnNext);
        next(intro, ActivityLogin.class);

        // the intro shows once: the next start goes from the splash straight to the login
        next(startAfterSplash(), ActivityLogin.class);
    }

    @Test
    public void disagreeingStillGoesOn() {
        StartingActivity start = startAfterSplash();
        ShadowActivity.IntentForResult request = shadowOf(start).getNextStartedActivityForResult();
        ActivityPermission2 consent = Robolectric.buildActivity(ActivityPermission2.class, request.intent).setup().get();
        // Disagree is stored in the same Agree key, and start-up still goes on to the intro.
        click(content(consent), R.id.tv_disagree);
        assertEquals("Disagree", prefs("MyPrefsUrl").getString("Agree", null));
        returnResult(start, request, consent);
        next(start, ScreenPlay2.class);
    }

    @Test
    public void bothLinksOpenTheTermsAndPrivacyPagesFromTheServer() {
        startAfterSplash();
        ActivityPermission2 consent = open(ActivityPermission2.class);
        TextView links = consent.findViewById(R.id.tvtandc);
        // The terms text holds two ClickableSpans, one per link. Each opens the same activity,
        // which loads both pages.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (ClickableSpan span : spans) {
            span.onClick(links);
            ActivityTermAndPrivacy pages = next(consent, ActivityTermAndPrivacy.class);
            TextView terms = pages.findViewById(R.id.termsContainer).findViewById(R.id.tvData);
            TextView privacy = pages.findViewById(R.id.privacyContainer).findViewById(R.id.tvData);
            // Both pages arrive over HTTP, so the test waits until each TextView has text before
            // checking it.
            waitFor(() -> terms.length() > 0 && privacy.length() > 0);
            assertTrue(terms.getText().toString().contains("Terms"));
            assertTrue(privacy.getText().toString().contains("Privacy"));
        }
    }

    @Test
    public void leavingThePagesBeforeTheirRequestsFailCrashesNothing() throws Exception {
        // A socket that is bound but never accepted: connections wait in its backlog of 50 and no
        // request is answered, so the activity is destroyed while its requests are still pending.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            prefs("MyPrefsUrl").edit().putString("Url", "http://127.0.0.1:" + silent.getLocalPort() + "/mobile4/").commit();
            Robolectric.buildActivity(ActivityTermAndPrivacy.class).setup().pause().stop().destroy();
        }
        // Once the socket is closed, the pending requests fail. Idling the main looper for a
        // second lets any callbacks they post run after the activity is destroyed.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRememberedLoginSkipsTheLoginAndAsksTheHomePinWhenOneIsSet() {
        // Agree is already stored, so these starts skip the consent screen and go from the splash
        // to the next screen directly.
        prefs("MyPrefsUrl").edit().putString("Agree", "Agree").commit();
        // A remembered username with Remember Off is not enough to skip ahead: the start goes to
        // the intro.
        prefs("MyPrefs").edit().putString("Username", "9876500001").putString("Remember", "Off").commit();
        next(startAfterSplash(), ScreenPlay2.class);

        prefs("MyPrefs").edit().putString("Remember", "On").commit();
        login("9876500001", "pass1001");
        // Remember is written both before and after login, so it is On whatever login leaves in
        // MyPrefs.
        prefs("MyPrefs").edit().putString("Remember", "On").commit();
        // With the user signed in and Remember On, the start goes straight to MainActivity.
        next(startAfterSplash(), MainActivity.class);

        prefs("MyPrefs").edit().putString("HomePin", "4321").commit();
        StartingActivity start = startAfterSplash();
        // peek leaves the intent queued, so next() below can still take it.
        Intent pinIntent = shadowOf(start).peekNextStartedActivity();
        assertEquals("Login", pinIntent.getStringExtra("Type"));
        ActivitySecurityPin pin = next(start, ActivitySecurityPin.class);
        type(content(pin), R.id.etPin, "1111");
        click(content(pin), R.id.bttnSubmit);
        // A wrong PIN only sets an error on the field; no activity is started.
        assertEquals("Wrong PIN", ((EditText) pin.findViewById(R.id.etPin)).getError().toString());
        assertNull(shadowOf(pin).getNextStartedActivity());
        type(content(pin), R.id.etPin, "4321");
        click(content(pin), R.id.bttnSubmit);
        next(pin, MainActivity.class);
    }
}
