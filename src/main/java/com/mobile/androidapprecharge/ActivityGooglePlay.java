/*
 * Collects a mobile number and an amount for a Google Play recharge, confirms them in a dialog,
 * optionally asks for a PIN, and sends the request to the server on a background thread. The
 * server's reply is stored in responseMobile and a message with what=1 is posted to handler, which
 * parses the XML on the main thread, updates the stored and shown balance, and chooses which
 * result dialog to show. The dialogs open in a fixed order: confirmation, then the PIN dialog
 * (dialog1) when PIN security is on, then a result dialog. The PIN dialog is closed by the handler
 * only after a successful reply. Credentials, balance, user type and the PIN setting all come from
 * the "MyPrefs" shared preferences.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import pl.droidsonroids.gif.GifImageView;

public class ActivityGooglePlay extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    Button bttnRecharge, bttnOffer,bttnPlan;
    EditText etAmount, etMobile;
    CustomProgress customProgress;
    /**
     * Kept as a field rather than a local so the handler can cancel the PIN dialog once a recharge
     * succeeds; after any other reply it stays open for another attempt.
     */
    AlertDialog dialog1;
    ProgressDialog progressDialog;
    ImageView imgLogo;
    /**
     * Field so the OK button listener set up after show() can dismiss the detailed recharge result
     * dialog.
     */
    AlertDialog alertDialog;
    /**
     * The only channel that carries the server reply (or an exception message) from the request
     * code to the handler; it is written just before the message is posted and read inside
     * handleMessage.
     */
    String responseMobile = "";
    String GPR = "";
    String Mobile = "";
    TextView tvBalance,tvOperator;
    public static final int RequestPermissionCode = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_play);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        // The action bar is hidden because this screen uses its own title_text and imgBack views;
        // the home-button handling in onOptionsItemSelected therefore has no visible button to
        // react to here.
        getSupportActionBar().hide();
        TextView mTitleTextView = (TextView) findViewById(R.id.title_text);
        ImageView imagBack = (ImageView) findViewById(R.id.imgBack);
        tvBalance = (TextView) findViewById(R.id.tvBalance);

        // Expects "Balance" to be stored already by an earlier screen; the null default gives no
        // fallback before trim(), and the ₹ prefix is added only for display.
        this.tvBalance.setText("₹ " + this.SharedPrefs.getString("Balance", null).trim());
        mTitleTextView.setText("Google Play");
        imagBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        etAmount = (EditText) findViewById(R.id.etAmount);
        etMobile = (EditText) findViewById(R.id.etMobile);
        bttnRecharge = (Button) findViewById(R.id.bttnRecharge);

        tvOperator = (TextView) findViewById(R.id.tvOperator);
        imgLogo = (ImageView) findViewById(R.id.google);


        // Only emptiness is checked on both fields, in order: number first, then amount, each
        // focusing its own field and stopping at the first one missing. No format, length or range
        // check is made before the request.
        bttnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etMobile.getText().toString().equals("")) {
                    showCustomDialog("Please enter Mobile Number");
                    etMobile.requestFocus();
                    return;
                }
                if (etAmount.getText().toString().equals("")) {
                    showCustomDialog("Please enter amount");
                    etAmount.requestFocus();
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityGooglePlay.this);

                // Confirmation dialog showing the amount and number before recharging
                LayoutInflater li = getLayoutInflater();
                // The confirmation layout repeats the entered amount (prefixed with ₹) and number
                // so the user can check them before anything is sent.
                View dialogView = li.inflate(R.layout.confirm_recharge3, null);
                ImageView view1 = (ImageView) dialogView.findViewById(R.id.imgLogo1);

                TextView tvAmount = (TextView) dialogView.findViewById(R.id.tvAmount);
                tvAmount.setText("₹ " + etAmount.getText().toString());
                TextView tvMobile = (TextView) dialogView.findViewById(R.id.tvMobile);
                tvMobile.setText("" + etMobile.getText().toString());

                // Not cancellable, so the confirmation closes only through bttnCancel or
                // bttnSubmit.
                builder.setCancelable(false);
                builder.setView(dialogView);

                TextView bttnCancel = (TextView) dialogView.findViewById(R.id.bttnCancel);
                TextView bttnSubmit = (TextView) dialogView.findViewById(R.id.bttnSubmit1);
                final AlertDialog dialog = builder.create();
                bttnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When "pinsecurity" has never been stored the default "on" applies, so
                        // the PIN step is shown unless the preference holds some other value.
                        String value = SharedPrefs.getString("pinsecurity", "on");

                        if (value.equals("on")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityGooglePlay.this);
                            // Ask for the PIN before sending the recharge
                            LayoutInflater li = getLayoutInflater();
                            View dialogView = li.inflate(R.layout.input_dailog2, null);
                            EditText etRemarks2 = (EditText) dialogView.findViewById(R.id.etRemarks2);
                            builder.setCancelable(false);
                            builder.setView(dialogView);

                            Button bttnCan = (Button) dialogView.findViewById(R.id.bttnCan);
                            Button bttnOK = (Button) dialogView.findViewById(R.id.bttnOK);

                            // The PIN dialog is stored in dialog1 before its listeners run,
                            // because both the Cancel button and the handler close it through that
                            // field.
                            dialog1 = builder.create();
                            bttnOK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // OK does not close the PIN dialog itself; it stays up with
                                    // the progress overlay over it until the handler cancels it on
                                    // success. Each tap starts its own request with the PIN as
                                    // typed.
                                    creditbalance(etRemarks2.getText().toString());
                                }
                            });
                            bttnCan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The typed PIN is cleared before the dialog closes, so a PIN
                                    // is not left in the reused field.
                                    etRemarks2.getText().clear();
                                    dialog1.dismiss();
                                }
                            });
                            dialog1.show();
                            // The confirmation dialog is cancelled only after the PIN dialog is
                            // shown, so one dialog is always on screen.
                            dialog.cancel();
                        } else {
                            // With PIN security off the request still carries a PIN parameter,
                            // sent as an empty string.
                            creditbalance("");
                            dialog.cancel();
                        }
                    }
                });
                bttnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });
    }

    /**
     * Shows the progress overlay on the calling (UI) thread, then builds the request URL on a new
     * worker thread. The operator code GPR, circle code and rechargeType are fixed; username,
     * password, number, amount and PIN are URL-encoded as UTF-8, while the pinsecurity value is
     * appended as stored. For number 9876543210, amount 100 and PIN 1234 the query contains
     * number=9876543210&amount=100&PIN=1234. Any exception while building the URL is only printed.
     */
    private void creditbalance(String pin) {
        customProgress.showProgress(ActivityGooglePlay.this, getString(R.string.title_pleasewait), false);
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    String URL = clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&circlecode=12&operatorcode=GPR&number=" + URLEncoder.encode(etMobile.getText().toString(), "UTF-8") + "&amount=" + URLEncoder.encode(etAmount.getText().toString(), "UTF-8") + "&PIN=" + URLEncoder.encode(pin, "UTF-8") + "&pinsecurity=" + SharedPrefs.getString("pinsecurity", null) + "&rechargeType=Google Play&dob=na";
                    mobile_recharge2(URL);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } })
                        . start();
    }
    /**
     * Passes the URL to WebService; its success callback stores the reply and posts what=1, so XML
     * parsing and all view updates run in the handler. If creating or starting WebService throws,
     * the exception message takes the same route, and since it is not XML the handler's catch
     * shows it in a dialog.
     */
    private void mobile_recharge2(String myurl) {
        try {
            new WebService(ActivityGooglePlay.this, myurl, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityGooglePlay.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(1);

        }

    }

    /**
     * Created with the no-argument constructor while the activity is being built on the main
     * thread, so the handler runs on the main looper and may touch views. Both cases hide the
     * progress overlay first and read the first <data> element of the XML reply.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what=0 shows the server message whatever the status, without touching the
                // balance or the inputs.
                case 0: {
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        dbf.setExpandEntityReferences(false);
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        // getBytes() uses the platform default charset to turn the reply back into
                        // bytes for the XML parser.
                        InputSource is = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
                        Document doc = db.parse(is);
                        doc.getDocumentElement().normalize();
                        // Only the first <data> element is read; when there is none, the overlay
                        // has already been hidden and no dialog appears.
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            if (strstatus.equals("Success")) {
                                showCustomDialog(strmessage);
                            } else {
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                }
                break;
                // what=1 is the full recharge result: on "Success" it updates the balance, shows
                // the result and resets the form; on any other status it only shows the message.
                case 1: {
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        dbf.setExpandEntityReferences(false);
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        InputSource is = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
                        Document doc = db.parse(is);
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            String rechargestatus = getValue("rechargestatus", firstPersonElement);

                            // The status check is case-sensitive, so "success" or "SUCCESS" takes
                            // the failure branch and leaves the inputs and the PIN dialog as they
                            // are.
                            if (strstatus.equals("Success")) {
                                // The new balance is written with commit(), which saves it
                                // synchronously, and then read back for the label, so the label
                                // and the stored value always match.
                                String strbalance = getValue("balance", firstPersonElement);
                                SharedPreferences.Editor editor = SharedPrefs.edit();
                                editor.putString("Balance", strbalance);
                                editor.commit();
                                tvBalance.setText("₹ " + SharedPrefs.getString("Balance", null).trim());
                                String Cashback = getValue("Cashback", firstPersonElement);
                                // Members get the detailed result dialog with amount, cashback and
                                // rechargestatus; every other user type sees only the plain
                                // message dialog.
                                if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("Member")) {


                                    // The amount is read from etAmount here, before the fields are
                                    // cleared below; reversing these steps would show an empty
                                    // amount.
                                    showCustomDialogRecharge2(strmessage, etAmount.getText().toString(), Cashback, rechargestatus);
                                } else {
                                    showCustomDialog(strmessage);
                                }
                                etMobile.getText().clear();
                                etAmount.getText().clear();

                                // dialog1 is null when PIN security was off, because the PIN
                                // dialog was never built in that case.
                                if (dialog1 != null) {
                                    dialog1.cancel();
                                }
                            } else {
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                }
            }
        }
    };
    /**
     * Returns the text of the first child of the first element named tag under element, or "" when
     * that element has no children. For <status>Success</status> it returns "Success"; for
     * <message/> it returns "". When the tag is absent, item(0) is null and the chained call
     * throws, which the handler's catch turns into a dialog with the exception text.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }

        return OperatorRef;
    }
    /**
     * Fills in the amount, message, title and cashback, then picks one of three layouts from
     * titleStatus (the server's rechargestatus), compared case-insensitively: success, failure, or
     * pending / "In Process". Any other status keeps the view visibility from the layout and shows
     * the raw message and title.
     */
    private void showCustomDialogRecharge2(String message, String amount1, String cashbackamt, String titleStatus) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_prime_membeship_succes2, viewGroup, false);

        TextView amount = (TextView) dialogView.findViewById(R.id.amount);
        amount.setText("Amount ₹ " + amount1);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.message);
        tvMessage.setText(message);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        tvTitle.setText(titleStatus);
        TextView cashback = (TextView) dialogView.findViewById(R.id.tvcashback);
        // The cashback value is wrapped in an HTML font tag and rendered through Html.fromHtml so
        // only the amount gets the colour.
        cashback.setText(Html.fromHtml("<font color='#3B853E'>₹ " + cashbackamt + "</font>"));
        // A message containing FAILURE (in any case) hides the cashback, but the branches below
        // can change it again; the success branch always makes it visible.
        if (message.toUpperCase().contains("FAILURE")) {
            System.out.println(message);
            cashback.setVisibility(View.GONE);
        } else {
            cashback.setVisibility(View.VISIBLE);
            System.out.println(message);
        }
        GifImageView successrechargeImage = (GifImageView) dialogView.findViewById(R.id.statusImagegif);
        GifImageView Pricemoney = (GifImageView) dialogView.findViewById(R.id.Pricemoney);
        GifImageView reward = (GifImageView) dialogView.findViewById(R.id.reward);
        ImageView statusImage = (ImageView) dialogView.findViewById(R.id.statusImage);
        ImageView tv_cashback_iamge = (ImageView) dialogView.findViewById(R.id.tv_cashback_iamge);

        // On success the server message is replaced by a fixed "Recharge Successful" text, and
        // both celebration GIFs are shown.
        if (titleStatus.equalsIgnoreCase("success")) {
            successrechargeImage.setVisibility(View.VISIBLE);
            statusImage.setVisibility(View.GONE);
            reward.setVisibility(View.VISIBLE);
            Pricemoney.setVisibility(View.VISIBLE);
            successrechargeImage.setImageResource(R.drawable.sucess_tik_new);
            cashback.setVisibility(View.VISIBLE);
            tv_cashback_iamge.setVisibility(View.VISIBLE);
            tvMessage.setText(Html.fromHtml("<font color='#3B853E'>Recharge Successful</font>"));
            tvTitle.setText(Html.fromHtml("<font color='#3B853E'>" + titleStatus + "</font>"));
        } else if (titleStatus.equalsIgnoreCase("Failure")) {
            successrechargeImage.setVisibility(View.VISIBLE);
            reward.setVisibility(View.GONE);
            Pricemoney.setVisibility(View.GONE);
            successrechargeImage.setImageResource(R.drawable.fail_1);
            reward.setVisibility(View.GONE);
            cashback.setVisibility(View.GONE);
            tv_cashback_iamge.setVisibility(View.GONE);
            statusImage.setVisibility(View.GONE);
            tvMessage.setText(Html.fromHtml("<font color='#ff0b13'>" + message + "</font>"));
            tvTitle.setText(Html.fromHtml("<font color='#ff0b13'>" + titleStatus + "</font>"));
        } else if (titleStatus.equalsIgnoreCase("pending") || titleStatus.equalsIgnoreCase("In Process")) {
            successrechargeImage.setVisibility(View.GONE);
            reward.setVisibility(View.GONE);
            Pricemoney.setVisibility(View.GONE);
            statusImage.setImageResource(R.drawable.pending);
            statusImage.setVisibility(View.VISIBLE);
            cashback.setVisibility(View.GONE);
            tv_cashback_iamge.setVisibility(View.GONE);
            tvMessage.setText(Html.fromHtml("<font color='#FFB100'>" + message + "</font>"));
            tvTitle.setText(Html.fromHtml("<font color='#FFB100'>" + titleStatus + "</font>"));
        }


        Button button_positive = (Button) dialogView.findViewById(R.id.button_positive);
        // Not cancellable, so this result dialog closes only through button_positive.
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityGooglePlay.this,R.style.NewDialog);

        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Plain message dialog used for validation errors, non-member results and parse failures. The
     * dialog is a local variable, so each call makes an independent dialog, and it keeps the
     * builder's default of being cancellable.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityGooglePlay.this);

        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Returns true without inflating anything, so the options menu is enabled but holds no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Closes the screen when the home (up) item is selected; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



}
