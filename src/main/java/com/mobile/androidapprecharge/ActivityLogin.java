/*
 * Checks the entered credentials against login.aspx. On success it saves them, together with the
 * account fields from the reply, into MyPrefs and opens MainActivity. The button handler validates
 * the fields locally, login shows the shared progress dialog and sends the request, and
 * parseResult reads the first data element of the reply. A thrown exception, a non-Success status
 * or a parse error ends in showCustomDialog, while a failed request only shows a toast.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

/** Signs the user in with login.aspx and stores what the other screens read from MyPrefs. */
public class ActivityLogin extends AppCompatActivity {
    /**
     * The same MyPrefs file that ActivityDirectslab reads Username and Password from and
     * ActivitySecurityPin reads HomePin from.
     */
    SharedPreferences SharedPrefs;
    EditText etUsername, etPassword;
    CheckBox cbRemember;
    /**
     * The process-wide CustomProgress instance, so hiding it here also closes a dialog that
     * another screen opened through it.
     */
    CustomProgress customProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("Login");
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        etUsername = findViewById(R.id.etUsername);
        etPassword = findViewById(R.id.etPassword);
        cbRemember = findViewById(R.id.cbRemember);
        Button bttnLogin = findViewById(R.id.bttnLogin);
        bttnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, so only the first empty field gets an error. The text
                // is not trimmed, so a field holding a single space passes.
                if (etUsername.getText().toString().equals("")) {
                    etUsername.setError("Please enter user name");
                    etUsername.requestFocus();
                } else if (etPassword.getText().toString().equals("")) {
                    etPassword.setError("Please enter password");
                    etPassword.requestFocus();
                } else {
                    login(etUsername.getText().toString(), etPassword.getText().toString());
                }
            }
        });
    }

    private void login(final String username, final String password) {
        try {
            // Shown before the URL is built, which is why the catch below has to hide it again if
            // encoding fails.
            customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
            String url = clsVariables.DomailUrl(getApplicationContext()) + "login.aspx?UserName=" + URLEncoder.encode(username, "UTF-8") + "&Password=" + URLEncoder.encode(password, "UTF-8");
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // Hidden first in each callback, so the dialog never stays up once a reply or
                    // an error arrives.
                    customProgress.hideProgress();
                    parseResult(responseData, username, password);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(ActivityLogin.this, "Error!", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception ex) {
            customProgress.hideProgress();
            showCustomDialog(ex.getMessage());
        }
    }

    private void parseResult(String result, String username, String password) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            // Only the first data element is read. If the reply has none, nothing happens and no
            // message appears.
            if (listOfPersons.getLength() > 0) {
                Element element = (Element) listOfPersons.item(0);
                // The status must be exactly "Success", case included. Any other value shows the
                // server's message text instead.
                if (getValue("status", element).equals("Success")) {
                    SharedPreferences.Editor editor = SharedPrefs.edit();
                    editor.putString("Username", username);
                    editor.putString("Password", password);
                    // Saved as the text "On" or "Off", not as a boolean.
                    editor.putString("Remember", cbRemember.isChecked() ? "On" : "Off");
                    // Each key is saved under the same name as its tag in the reply. A tag that is
                    // present but empty is saved as an empty string.
                    for (String key : new String[]{"Usertype", "Name", "Balance", "Loanblc", "pinsecurity", "KycStatus", "MemberStatus", "news", "color"}) {
                        editor.putString(key, getValue(key, element));
                    }
                    // commit writes synchronously, so the values are saved before MainActivity
                    // starts.
                    editor.commit();
                    startActivity(new Intent(ActivityLogin.this, MainActivity.class));
                    // Finishing removes the login screen, so Back from the home screen does not
                    // return here.
                    finish();
                } else {
                    showCustomDialog(getValue("message", element));
                }
            }
        } catch (Exception ex) {
            // Parse errors, including a reply missing a tag that getValue reads, show a dialog
            // with the exception's message.
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Returns the value of the first child of the first descendant named tag, or an empty string
     * when that element has no children.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String value = "";
        if (node != null) {
            value = node.getNodeValue();
        }
        return value;
    }

    /**
     * Inflates my_dialog with the content view as parent only to resolve layout parameters,
     * without attaching it. The OK button is wired after show and only dismisses the dialog.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
}
