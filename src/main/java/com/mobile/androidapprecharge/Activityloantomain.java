/*
 * Lets the user move an amount from the loan balance to the main balance, showing both balances
 * from the values cached in SharedPreferences. The send button checks that amount, remarks and PIN
 * are filled, then mobile_recharge2 calls loantomain.aspx through WebService. Each reply is stored
 * in responseMobile, and handler is posted message 0. The handler parses the XML data element,
 * writes and shows the new balances on success, clears the form and shows the server message in a
 * dialog.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Activityloantomain  extends AppCompatActivity {

    /**
     * MyPrefs supplies Username, Password, Balance and Loanblc, and receives the new balances
     * after a successful transfer.
     */
    SharedPreferences SharedPrefs;
    /**
     * etConfirmAmount is only written by handler message 1; the send path never reads it.
     */
    EditText amount,etPIN,etRemarks, etConfirmAmount;
    TextView tvAePS, tvMain;
    CustomProgress customProgress;
    /**
     * Shared between the WebService callbacks and handler: each callback stores the raw reply here
     * before posting a message, so handleMessage parses the latest reply.
     */
    String responseMobile="";
    /**
     * Kept as a field so the OK listener in showCustomDialog can dismiss the dialog it built; each
     * call overwrites it.
     */
    AlertDialog alertDialog3;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_to_main);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        setTitle("Loan to Main");

        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The same progress object is shown before sending and hidden by handler case 0 or by
        // onError.
        customProgress=CustomProgress.getInstance();
        final Button bttnSend = (Button) findViewById(R.id.bttnSend);

        tvMain=(TextView)findViewById(R.id.tvMain);
        tvAePS=(TextView)findViewById(R.id.tvAePS);
        // Startup balances come from the cache; a missing key makes getString return null, and the
        // label reads "₹ null".
        tvMain.setText(Html.fromHtml("₹ " + SharedPrefs.getString("Balance",null)));
        tvAePS.setText(Html.fromHtml("₹ " +SharedPrefs.getString("Loanblc",null)));

        etConfirmAmount = (EditText) findViewById(R.id.etConfirmAmount);
        etPIN= (EditText)findViewById(R.id.etPIN);
        etRemarks=(EditText)findViewById(R.id.etRemarks);

        amount = (EditText) findViewById(R.id.Amount);
        // Every watcher body is empty, so typing an amount triggers no lookup or update.
        amount.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }



            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

        });
        bttnSend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checks run in the order amount, remarks, PIN; the first empty field gets focus
                // and an error, and nothing is sent. Only emptiness is checked, so the amount's
                // format is left to the server.
                if (amount.getText().toString().equals("")) {
                    amount.requestFocus();
                    amount.setError("Enter Amount");
                    return;
                }
                if (etRemarks.getText().toString().length() == 0) {
                    etRemarks.requestFocus();
                    etRemarks.setError("Enter Remarks.");
                    return;
                }
                if (etPIN.getText().toString().length() == 0) {
                    etPIN.requestFocus();
                    etPIN.setError("Enter PIN.");
                    return;
                }


                customProgress.showProgress(Activityloantomain.this, getString(R.string.title_pleasewait), false);
                try {
                    // Every value is URL-encoded as UTF-8 and appended to the base URL returned by
                    // clsVariables.DomailUrl.
                    mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "loantomain.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8")+"&Amount="+URLEncoder.encode(amount.getText().toString(), "UTF-8")+"&Pin="+URLEncoder.encode(etPIN.getText().toString(), "UTF-8")+"&Remarks="+URLEncoder.encode(etRemarks.getText().toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

        });

    }
    // 0: transfer response, 1: amount lookup response
    Handler handler = new Handler() {
        // The Handler is created with the activity on the main thread, so this runs on the UI
        // thread and may touch views.
        public void handleMessage(Message msg) {

            switch (msg.what){

                case 0:
                    // Hidden before parsing so the spinner goes away even when parsing throws.
                    customProgress.hideProgress();
                    try {
                        System.out.println(responseMobile);
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        // The string is turned into bytes with the platform default charset before
                        // the XML parser reads it.
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();

                        NodeList listOfPersons = doc.getElementsByTagName("data");

                        // With no data element nothing is shown and the form keeps its input.
                        if (listOfPersons.getLength() > 0 ) {

                            Node firstPersonNode = listOfPersons.item(0);

                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);

                            String strmessage = getValue("message", firstPersonElement);

                            // Compared ignoring case, so "success" and "SUCCESS" also count as
                            // success.
                            if (strstatus.equalsIgnoreCase("Success")) {

                                // If either balance tag is missing, getValue throws and the
                                // exception is printed. The editor is then never committed, but
                                // the form is still cleared and the message shown.
                                try {
                                    String CurrentMainbalance = getValue("CurrentMainbalance", firstPersonElement);
                                    String CurrentLoanbalance=getValue("CurrentLoanbalance",firstPersonElement);
                                    SharedPreferences.Editor editor = SharedPrefs.edit();
                                    editor.putString("Balance", CurrentMainbalance);
                                    editor.putString("Loanblc", CurrentLoanbalance);
                                    // commit writes synchronously, so the new balances are stored
                                    // before the dialog appears.
                                    editor.commit();
                                    tvMain.setText(Html.fromHtml("₹ " + CurrentMainbalance));
                                    tvAePS.setText(Html.fromHtml("₹ " + CurrentLoanbalance));
                                } catch(Exception e){
                                    System.out.println(e);
                                }
                                amount.setText("");
                                etPIN.setText("");
                                etRemarks.setText("");
                                showCustomDialog1(strmessage);

                            } else {
                                showCustomDialog1(strmessage);
                            }
                        }
                    } catch (Exception e) {
                        // Parse failures and missing status or message tags end here. That
                        // includes non-XML text placed in responseMobile by the catch in
                        // mobile_recharge2.
                        showCustomDialog1(e.getMessage());

                    }
                    break;

                case 1:
                    try {

                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();

                        NodeList listOfPersons = doc.getElementsByTagName("data");

                        if (listOfPersons.getLength() > 0) {

                            Node firstPersonNode = listOfPersons.item(0);

                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);

                            // Unlike case 0, this match is case-sensitive.
                            if (strstatus.equals("Success")) {

                                String name=getValue("Amount",firstPersonElement);
                                etConfirmAmount.setText(""+name);
                            } else {
                                etConfirmAmount.setText("");
                            }
                        }
                    } catch (Exception e) {
                        showCustomDialog(e.getMessage());
                    }
                    break;

            }

        }
    };
    /**
     * Starts the transfer request. The reply flows through responseMobile to handler message 0,
     * which hides the progress and shows the result.
     */
    private void mobile_recharge2(String myurl)
    {
        try {

            // Masks the secrets before logging, e.g. "...&Pin=1234&Remarks=x" prints as
            // "...&Pin=****&Remarks=x".
            System.out.println(myurl.replaceAll("(Password|Pin)=[^&]*", "$1=****"));

            WebService webService = new WebService(this, myurl, new OnTaskDoneListener()
            {
                @Override
                public void onTaskDone(String responseData)
                {
                    // Stored before posting so handleMessage sees this reply when it runs.
                    responseMobile=responseData;
                    handler.sendEmptyMessage(0);
                }


                @Override
                public void onError() {
                    Toast.makeText(Activityloantomain.this, "error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            webService.execute();
        } catch (Exception e) {

            // If building or starting the request throws, the exception text goes to case 0 as if
            // it were a reply. There it normally fails XML parsing and is shown as an error.
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(0);
        }
    }
    /**
     * Same pattern as mobile_recharge2, but it posts message 1, which fills etConfirmAmount. It
     * shows no progress, although its onError still hides it.
     */
    private void mobile_recharge3(String myurl)
    {
        try {

            WebService webService = new WebService(this, myurl, new OnTaskDoneListener()
            {
                public void onTaskDone(String responseData)
                {
                    responseMobile=responseData;
                    handler.sendEmptyMessage(1);
                }


                public void onError() {
                    Toast.makeText(Activityloantomain.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            webService.execute();
        } catch (Exception e) {

            responseMobile = e.getMessage();
            handler.sendEmptyMessage(1);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the bar shows only the home arrow.
        return true;
    }

    /**
     * Returns the first child node's value of the first descendant with the given tag, or "" when
     * that element is empty. For example, <status>Success</status> gives "Success" and <message/>
     * gives "". If the tag is absent, item(0) is null and the call throws, which the callers'
     * catch blocks handle.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef="";
        if (node != null)
            OperatorRef= nodeList.item(0).getNodeValue();
        return OperatorRef;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow closes this screen and returns to the previous one.
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText=(TextView)dialogView. findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(Activityloantomain.this);
        // Not cancelable, so only OK closes it. showCustomDialog1 keeps the default, so back or an
        // outside touch also dismisses that one.
        builder.setCancelable(false);
        builder.setView(dialogView);

        alertDialog3 = builder.create();
        alertDialog3.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog3.dismiss();

            }
        });
    }
    private void showCustomDialog1(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText=(TextView)dialogView. findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(Activityloantomain.this);
        builder.setView(dialogView);

        // A local final reference, so each dialog's OK button dismisses exactly that dialog.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
    }
}
