/*
 * Signs in through the login screen and checks both outcomes. On success, preferences that other
 * screens read are written and MainActivity is started. On refusal, empty fields are rejected
 * locally before any request goes out, while a wrong password does reach the server but keeps the
 * screen open and saves no session.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void signingInStoresWhatTheOtherScreensReadAndOpensTheHome() {
        storeUrls();
        ActivityLogin login = open(ActivityLogin.class);
        type(content(login), R.id.etUsername, "9876500001");
        type(content(login), R.id.etPassword, "pass1001");
        // Ticking Remember is what stores the Remember value as On.
        click(content(login), R.id.cbRemember);
        click(content(login), R.id.bttnLogin);
        // The sign-in reply arrives asynchronously, so the test waits for the login screen to
        // finish before looking for the next activity.
        waitFor(login::isFinishing);
        next(login, MainActivity.class);

        SharedPreferences prefs = login.getSharedPreferences("MyPrefs", 0);
        assertEquals("9876500001", prefs.getString("Username", null));
        assertEquals("pass1001", prefs.getString("Password", null));
        assertEquals("On", prefs.getString("Remember", null));
        assertEquals("Member", prefs.getString("Usertype", null));
        assertEquals("Ravi Kumar", prefs.getString("Name", null));
        // Balances are compared with the server's own values rather than fixed figures.
        assertEquals(server.balance("9876500001"), prefs.getString("Balance", null));
        assertEquals(server.loanBalance("9876500001"), prefs.getString("Loanblc", null));
        assertEquals("on", prefs.getString("pinsecurity", null));
        assertEquals("yes", prefs.getString("KycStatus", null));
        assertEquals("yes", prefs.getString("MemberStatus", null));
        assertEquals("#1E88E5", prefs.getString("color", null));
    }

    @Test
    public void emptyFieldsAreRefusedAndAWrongPasswordShowsTheServersMessage() {
        storeUrls();
        ActivityLogin login = open(ActivityLogin.class);
        click(content(login), R.id.bttnLogin);
        assertEquals("Please enter user name", ((EditText) login.findViewById(R.id.etUsername)).getError().toString());
        type(content(login), R.id.etUsername, "9876500001");
        click(content(login), R.id.bttnLogin);
        assertEquals("Please enter password", ((EditText) login.findViewById(R.id.etPassword)).getError().toString());
        // Zero requests shows that both empty-field refusals happened without any network call.
        assertEquals(0, server.requests().size());

        type(content(login), R.id.etPassword, "wrong");
        click(content(login), R.id.bttnLogin);
        // A wrong password shows the server's message, leaves the screen open and stores no user
        // name.
        assertFalse(dialogMessage().isEmpty());
        assertFalse(login.isFinishing());
        assertFalse(login.getSharedPreferences("MyPrefs", 0).contains("Username"));
    }
}
