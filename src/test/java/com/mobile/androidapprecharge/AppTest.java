/*
 * A base for scenario tests. Each test gets a fresh BackendServer whose URLs are published for the
 * app's URL lookup. The helpers drive screens by view id, advance the main looper until a
 * condition holds, and follow the activities the app starts. After each test, the server's
 * recorded requests are checked for credentials in their URLs.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** Runs the app under Robolectric against the backend stand-in, as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        // These keys pair each Users/Url field with one of the server's URLs; WpUrl shares the
        // domain URL.
        System.setProperty("firestore.Users/Url.swastikloancomUrl", server.domainUrl());
        System.setProperty("firestore.Users/Url.BillpaymentsUrl", server.billpayUrl());
        System.setProperty("firestore.Users/Url.WpUrl", server.domainUrl());
        // Picasso.get() takes its context from PicassoProvider, which Robolectric does not
        // register by itself, so screens that load images need this line.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.mobile.androidapprecharge.com.squareup.picasso");
    }

    /** Whatever the job, the password and PIN travel in a request's body, never in its URL. */
    @After
    public void stopServer() {
        server.stop();
        for (String request : server.requests()) {
            // Only the text before " body=" is tested, so a password in a form body passes, while
            // ?Password= or &PIN= in the URL fails in any letter case.
            assertFalse(request, request.split(" body=")[0].matches("(?is).*[?&](Password|PIN)=.*"));
        }
    }

    /** Runs the main looper until the condition holds, while the server answers on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // WebService posts its callbacks to the main looper, and under Robolectric they run
            // only when the looper is idled here; without this, the condition would never change.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Opens the next activity the app started, as the system would, passing over system requests. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Intents with no component, such as implicit system requests, are skipped until one that
        // names an activity class appears.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("nothing was started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        // The activity is built with the started intent, so its extras reach the new screen as
        // they would on a device.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Types into a view, as the user would. */
    protected static void type(View root, int id, String text) {
        EditText field = root.findViewById(id);
        field.setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    protected static View content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** Waits for a dialog that holds the given view id and returns its content. */
    protected static View dialogWith(int id) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The latest dialog must be showing and must contain the view, so an earlier dialog,
            // such as a progress dialog, is not mistaken for it.
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The text of the my_dialog message box, once one shows. */
    protected static String dialogMessage() {
        return ((TextView) dialogWith(R.id.tvDialogText).findViewById(R.id.tvDialogText)).getText().toString();
    }

    /** Stores the backend's URLs as StartingActivity does after the Firestore lookup. */
    protected void storeUrls() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsUrl", 0).edit()
                .putString("Url", server.domainUrl()).putString("Url2", server.billpayUrl()).commit();
    }

    /** Signs in through the login screen and returns the home screen. */
    protected MainActivity login(String user, String password) {
        ActivityLogin login = open(ActivityLogin.class);
        type(content(login), R.id.etUsername, user);
        type(content(login), R.id.etPassword, password);
        click(content(login), R.id.bttnLogin);
        // The test waits for the login screen to finish, then expects MainActivity to be the
        // activity it started.
        waitFor(login::isFinishing);
        return next(login, MainActivity.class);
    }

    /** Taps the entry of a CustomGridViewActivity grid that has the given label. */
    protected static void tap(GridView grid, String label) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Grid items are compared as labels, so the adapter's getItem must return the label
            // text; if nothing matches, the test fails.
            if (label.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        fail("no " + label);
    }

    protected static AlertDialog latestAlert() {
        // Throws a ClassCastException if the latest dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
