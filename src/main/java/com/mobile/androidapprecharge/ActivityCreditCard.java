/*
 * Takes a card number and amount, confirms them in a dialog, optionally asks for a transaction
 * PIN, then sends one recharge request and shows the server's XML reply. The recharge button
 * checks both fields and opens the confirmation dialog. Its submit button either opens the PIN
 * dialog or calls creditbalance directly. creditbalance builds the request URL on a worker thread
 * and passes it to mobile_recharge2, whose web service callback stores the reply in responseMobile
 * and posts message 1 to handler. handler parses that reply, saves and shows the new balance on
 * success, and picks a result dialog; responseMobile and dialog1 are the state these steps share.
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
import android.widget.ImageButton;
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

public class ActivityCreditCard  extends AppCompatActivity {
    Button bttnOffer, bttnPlan;
    EditText etMobile,etAmount;
    Button bttnRecharge;
    /**
     * tvBalance shows the balance stored in preferences and is refreshed by handler after a
     * successful recharge.
     */
    TextView tvOperator, tvBalance;;
    public static final int RequestPermissionCode = 1;
    ImageButton imgContact;
    /**
     * responseMobile holds the latest raw reply, or an exception message, written just before
     * handler is messaged and read by it; each request overwrites it.
     */
    String responseMobile = "",GPR="";
    String Mobile = "";
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    /**
     * dialog1 keeps the PIN dialog so handler can close it after a successful recharge, while
     * alertDialog keeps the member result dialog so its button can dismiss it.
     */
    AlertDialog alertDialog,dialog1;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // These preferences supply the credentials, balance, user type and PIN setting read
        // throughout this screen.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(false);
        // The action bar is hidden because the layout's own title text and back image take its
        // place.
        getSupportActionBar().hide();
        TextView mTitleTextView = (TextView) findViewById(R.id.title_text);
        ImageView imagBack = (ImageView) findViewById(R.id.imgBack);
        tvBalance = (TextView) findViewById(R.id.tvBalance);
        // getString has a null default and trim is called on the result, so the "Balance" key must
        // already be stored before this screen opens.
        tvBalance.setText("\u20B9"+" " + SharedPrefs.getString("Balance", null).trim());
        mTitleTextView.setText("Credit Card");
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

        bttnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty field is rejected, so a field holding only spaces passes;
                // the prompt is built from the field's hint text.
                if (etMobile.getText().toString().equals("")) {
                    showCustomDialog("Please enter " + etMobile.getHint().toString());
                    etMobile.requestFocus();
                }else if (etAmount.getText().toString().equals("")) {
                    showCustomDialog("Please enter " + etAmount.getHint().toString());
                    etAmount.requestFocus();
                }
                else {
                    // The confirmation dialog repeats the amount and number as typed and is not
                    // cancelable, so only its Cancel or Submit button closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityCreditCard.this);
                    View dialogView = getLayoutInflater().inflate(R.layout.confirm_recharge4, null);
                    ImageView imageView = (ImageView) dialogView.findViewById(R.id.imgLogo1);
                    TextView txtAmount = (TextView) dialogView.findViewById(R.id.tvAmount);
                    TextView txtNumber = (TextView) dialogView.findViewById(R.id.tvNumber);

                    txtAmount.setText("\u20B9"+" "+etAmount.getText().toString());
                    txtNumber.setText(""+etMobile.getText().toString());
                    builder.setCancelable(false);
                    builder.setView(dialogView);
                    TextView bttnCancel = (TextView) dialogView.findViewById(R.id.bttnCancel);
                    TextView bttnSubmit = (TextView) dialogView.findViewById(R.id.bttnSubmit1);
                    final AlertDialog dialog = builder.create();
                    bttnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Ask for the transaction PIN when PIN security is enabled
                            String value=SharedPrefs.getString("pinsecurity","on");
                            // The default "on" means the PIN dialog is shown unless the stored
                            // value is some other string.
                            if (value.equals("on"))
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityCreditCard.this);
                                View dialogView = getLayoutInflater().inflate(R.layout.input_dailog2, null);
                                final EditText etRemarks2 = (EditText) dialogView.findViewById(R.id.etRemarks2);
                                builder.setCancelable(false);
                                builder.setView(dialogView);
                                Button bttnCan = (Button) dialogView.findViewById(R.id.bttnCan);
                                Button bttnOK = (Button) dialogView.findViewById(R.id.bttnOK);
                                // Stored in the field so a successful reply can cancel it in
                                // handler; after a failed reply it stays open so the PIN can be
                                // entered again.
                                dialog1 = builder.create();
                                bttnOK.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // OK does not dismiss the PIN dialog; it stays on screen
                                        // until handler cancels it after success or the user
                                        // presses Cancel.
                                        creditbalance(etRemarks2.getText().toString());
                                    }
                                });
                                bttnCan.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        etRemarks2.getText().clear();
                                        dialog1.dismiss();
                                    }
                                });
                                dialog1.show();
                                // The confirmation dialog is closed only after the PIN dialog is
                                // up.
                                dialog.cancel();
                            }
                            else
                            {
                                // With PIN security off, an empty PIN is sent and there is no PIN
                                // dialog to close later.
                                creditbalance("");
                                dialog.cancel();
                            }
                        }
                    });
                    bttnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

            }

        });
    }
    private void creditbalance(final String pin) {
        // The progress indicator shown here is hidden either by handler when the reply arrives or
        // by onError.
        customProgress.showProgress(ActivityCreditCard.this, getString(R.string.title_pleasewait), false);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Operator and circle are fixed codes for this request and are appended
                    // without encoding.
                    String Operator = "CC";
                    String Circle = "12";
                    String mobile = etMobile.getText().toString();
                    String amount = etAmount.getText().toString();
                    // Credentials, number, amount and PIN are URL-encoded as UTF-8, so a number
                    // 4111 and amount 500 give "&number=4111&amount=500"; if Username or Password
                    // is missing, encode receives null and throws, and the catch below only prints
                    // it.
                    String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                            "&circlecode=" + Circle + "&operatorcode=" + Operator + "&number=" + URLEncoder.encode(mobile, "UTF-8") + "&amount=" + URLEncoder.encode(amount, "UTF-8") + "&PIN=" + URLEncoder.encode(pin, "UTF-8") + "&pinsecurity="+SharedPrefs.getString("pinsecurity", null)+"&rechargeType=Credit Card&dob=na";
                    mobile_recharge2(FEED_URL);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        thread.start();
    }
    /**
     * Runs on the worker thread started by creditbalance; both the success path and the exception
     * path feed handler message 1 so the reply is parsed in one place.
     */
    private void mobile_recharge2(String Url) {
        try {
            WebService webServiceCall = new WebService(ActivityCreditCard.this,Url,
                    new OnTaskDoneListener() {
                        @Override
                        public void onTaskDone(String responseData) {
                            responseMobile = responseData;
                            // Message 1 selects the branch that also updates the stored balance.
                            handler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onError() {
                            Toast.makeText(ActivityCreditCard.this, "Error!", Toast.LENGTH_SHORT).show();
                            customProgress.hideProgress();
                        }
                    });
            webServiceCall.execute();
        } catch (Exception ex) {
            // If creating or starting the call throws, its message is treated as the reply;
            // parsing that text as XML then fails and handler shows the parser's exception
            // message.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(1);
        }
    }
    /**
     * Replies are expected as XML with a data element holding status, message, rechargestatus,
     * balance and Cashback children; only the first data element is read.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // This branch shows only the server message and leaves the balance, fields and
                // dialogs untouched.
                case 0:
                    customProgress.hideProgress();
                    try {
                        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        InputSource myInputSource = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
                        Document doc = db.parse(myInputSource);
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        // With no data element nothing is shown beyond hiding the progress
                        // indicator.
                        if (listOfPersons.getLength() >0) {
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
                        } catch(Exception ex)
                        {
                            showCustomDialog(ex.getMessage());
                        }
                        break;
                        case 1:
                        customProgress.hideProgress();
                        try {
                            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                            InputSource myInputSource = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
                            Document doc = db.parse(myInputSource);
                            doc.getDocumentElement().normalize();
                            NodeList listOfPersons = doc.getElementsByTagName("data");
                            if (listOfPersons.getLength() >0) {
                                Node firstPersonNode = listOfPersons.item(0);
                                Element firstPersonElement = (Element) firstPersonNode;
                                String strstatus = getValue("status", firstPersonElement);
                                String strmessage = getValue("message", firstPersonElement);
                                String rechargestatus=getValue("rechargestatus", firstPersonElement);
                                // The status must equal "Success" exactly, including case; any
                                // other value only shows the message and keeps the inputs so the
                                // request can be retried.
                                if (strstatus.equals("Success")) {
                                    String strbalance = getValue("balance", firstPersonElement);
                                    SharedPreferences.Editor editor = SharedPrefs.edit();
                                    editor.putString("Balance", strbalance);
                                    // commit writes synchronously, so the next line reads back the
                                    // new balance.
                                    editor.commit();
                                    tvBalance.setText("\u20B9"+" " + SharedPrefs.getString("Balance", null).trim());
                                    String Cashback = getValue("Cashback", firstPersonElement);
                                    // Members get the detailed result dialog with amount and
                                    // cashback, others the plain message; a missing Usertype makes
                                    // this call throw, and the catch below shows that exception's
                                    // message.
                                    if(SharedPrefs.getString("Usertype",null).equalsIgnoreCase("Member")) {
                                        showCustomDialogRecharge2(strmessage, etAmount.getText().toString(), Cashback,rechargestatus);
                                    }
                                    else
                                    {
                                        showCustomDialog(strmessage);
                                    }
                                    // The fields are cleared only after the amount has been passed
                                    // to the result dialog, because that dialog reads it from
                                    // etAmount.
                                    etMobile.getText().clear();
                                    etAmount.getText().clear();
                                    // dialog1 is null when PIN security was off for every request
                                    // so far.
                                    if(dialog1!=null)
                                    {
                                        dialog1.cancel();
                                    }
                                } else {
                                    showCustomDialog(strmessage);
                                }

                            }

                        } catch (Exception ex) {
                            // Malformed XML and any missing child tag in getValue end up here.
                            showCustomDialog(ex.getMessage());
                        }
                        break;
                    }
                }
            };
    /**
     * Returns the text of the first child of the first element named tag, so
     * <status>Success</status> gives "Success" and an empty <message/> gives ""; if the tag is
     * absent, item(0) returns null and the call throws.
     */
    private static String getValue(String tag, Element element)
    {
        String OperatorRef = "";
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        if(node != null)
        {
            OperatorRef =  nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }
    /**
     * titleStatus is the reply's rechargestatus, matched without regard to case against success,
     * failure, and pending or in process; any other value keeps the layout's default visibilities
     * with the raw message and title.
     */
    private void showCustomDialogRecharge2(final String message,String amount, String cashbackamt, String titleStatus) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_prime_membeship_succes2, viewGroup, false);
        TextView tvAmount = (TextView) dialogView.findViewById(R.id.amount);
        tvAmount.setText("Amount "+"\u20B9"+" "+amount);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.message);
        tvMessage.setText(message);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(titleStatus);

        TextView tvcashback=(TextView)dialogView.findViewById(R.id.tvcashback);
        tvcashback.setText(Html.fromHtml("<font color='#3B853E'>" +
                "\u20B9"+" "+cashbackamt +"</font>"));
        // This first cashback visibility depends on the message text containing "FAILURE" in any
        // case, and the branches below override it when the title matches.
        if (message.toUpperCase().contains("FAILURE")) {
            System.out.println(message);
            tvcashback.setVisibility(View.GONE);
        }
        else
        {
            tvcashback.setVisibility(View.VISIBLE);
            System.out.println(message);
        }
        GifImageView successrechargeImage = (GifImageView) dialogView.findViewById(R.id.statusImagegif);
        GifImageView Pricemoney = (GifImageView) dialogView.findViewById(R.id.Pricemoney);
        GifImageView reward= (GifImageView) dialogView.findViewById(R.id.reward);
        ImageView statusImage=(ImageView)dialogView.findViewById(R.id.statusImage);
        ImageView tv_cashback_iamge=(ImageView)dialogView.findViewById(R.id.tv_cashback_iamge);
        // On success the server message is replaced by fixed success text, and the success
        // animation and cashback views are shown, each in a fixed colour.
        if(titleStatus.equalsIgnoreCase("success"))
        {
            successrechargeImage.setVisibility(View.VISIBLE);
            statusImage.setVisibility(View.GONE);
            reward.setVisibility(View.VISIBLE);
            Pricemoney.setVisibility(View.VISIBLE);
            successrechargeImage.setImageResource(R.drawable.sucess_tik_new);
            tvcashback.setVisibility(View.VISIBLE);
            tv_cashback_iamge.setVisibility(View.VISIBLE);
            tvMessage.setText(Html.fromHtml("<font color='#3B853E'>" +
                    "Recharge Successful" +"</font>"));

            title.setText(Html.fromHtml("<font color='#3B853E'>" +
                    titleStatus +"</font>"));
        }
        else if(titleStatus.equalsIgnoreCase("Failure"))
        {
            // On failure the failure image is shown and all cashback and reward views are hidden,
            // with the server message kept in a fixed colour.
            successrechargeImage.setVisibility(View.VISIBLE);
            Pricemoney.setVisibility(View.GONE);
            reward.setVisibility(View.GONE);
            successrechargeImage.setImageResource(R.drawable.fail_1);
            reward.setVisibility(View.GONE);
            tvcashback.setVisibility(View.GONE);
            tv_cashback_iamge.setVisibility(View.GONE);
            statusImage.setVisibility(View.GONE);
            tvMessage.setText(Html.fromHtml("<font color='#ff0b13'>" +
                    message+"</font>"));

            title.setText(Html.fromHtml("<font color='#ff0b13'>" +
                    titleStatus +"</font>"));
        }
        else if(titleStatus.equalsIgnoreCase("pending")||titleStatus.equalsIgnoreCase("In Process"))
        {

            // Pending and in-process share one look: a static pending image with the animations
            // and cashback hidden.
            successrechargeImage.setVisibility(View.GONE);
            reward.setVisibility(View.GONE);
            Pricemoney.setVisibility(View.GONE);
            statusImage.setImageResource(R.drawable.pending);
            statusImage.setVisibility(View.VISIBLE);
            tvcashback.setVisibility(View.GONE);
            tv_cashback_iamge.setVisibility(View.GONE);
            tvMessage.setText(Html.fromHtml("<font color='#FFB100'>" +
                    message+"</font>"));
            title.setText(Html.fromHtml("<font color='#FFB100'>" +
                    titleStatus +"</font>"));

        }
        Button button = dialogView.findViewById(R.id.button_positive);
        // The dialog uses its own style and is not cancelable, so only the positive button closes
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityCreditCard.this, R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }

        });
    }
    /**
     * General message dialog; its local alertDialog shadows the field, so showing it does not
     * replace the member result dialog the field refers to.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView)dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // This dialog is cancelable by default, so back or an outside tap also close it.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Up navigation closes the screen just as the back image does.
            case android.R.id.home:
                finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu, so the options menu has no items.
        return true;
    }
}
