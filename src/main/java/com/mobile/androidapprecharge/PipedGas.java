/*
 * Runs one screen for paying piped-gas bills: the user enters a consumer identifier, fetches the
 * bill, confirms it and submits payment. The fetch button checks the inputs for the current opcode
 * and builds a billinfo.aspx URL on a worker thread. sendfillfetch posts message 3 to handler,
 * which shows the bill lines and swaps the fetch button for the recharge button. The recharge
 * button opens a confirm dialog and an optional PIN dialog, then creditbalance and
 * mobile_recharge2 submit the payment, and message 1 updates the balance and resets the form.
 * Every response goes through the shared responseMobile field, and the agency picker (SearchList,
 * listSelect, MyAdapter) fills tvValue and sName for the fetch and payment URLs.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import pl.droidsonroids.gif.GifImageView;

public class PipedGas extends AppCompatActivity {
    Button bttnRecharge, bttnFetch;
    EditText etGascode, etAmount,etDealerCode,etMobile;
    /**
     * Booking type chosen in the spinner. It is checked during fetch validation and sent as field1
     * for the INDANE opcode; it stays empty until a non-placeholder entry is picked.
     */
    String field1 = "";
    ArrayAdapter<String> spinnerArrayAdapter;
    /**
     * Spinner entries. Index 0 is a placeholder: the selection listener hides the inputs for it,
     * and the recharge button rejects position 0.
     */
    String[] service2 = {
            " - Select Booking Type - ",
            "Consumer No and Dealer Code",
            "LPG ID",
            "Mobile No"
    };


    /**
     * Operator code taken from the launching intent. Nearly every branch calls equalsIgnoreCase on
     * it, so the intent must supply a non-null value.
     */
    String opcode = "";
    /**
     * Amount used whenever etAmount is hidden. Case 3 of handler replaces it with the server
     * amount when autoamount is "yes", and a successful payment resets it to "0.000".
     */
    String amount = "0.000";
    SharedPreferences SharedPrefs;
    RecyclerView recyclerview;
    TextView tvOperator, tvAmount, tvHint;
    LinearLayout ll_amount, liBilldetails, lin2, llGasCode;
    CustomProgress customProgress;
    Spinner sp;
    AlertDialog alertDialog;
    /**
     * Label/value rows from the last successful bill fetch, shown in recyclerview through
     * CustomAdapterFetchLabels.
     */
    public ArrayList<GridItem> gridItems;
    ProgressDialog progressDialog;
    /**
     * Adapter for the bill-detail rows; it is rebuilt on every successful fetch.
     */
    private CustomAdapterFetchLabels customAdapterFetchLabels;
    /**
     * Backs the agency list dialog. Handler cases 2, 4 and 5 replace it only when the response
     * holds at least one Recharge element.
     */
    private MyAdapter adapter1;
    /**
     * PIN dialog kept in a field so handler case 1 can cancel it after a successful payment.
     */
    AlertDialog dialog1;
    /**
     * Rebuilt from scratch by each list response before it is wrapped in adapter1.
     */
    private ArrayList<Product> mProductArrayList;
    ImageView imgLogo, imgGascode;
    /**
     * tvValue is rebound by listSelect to a TextView inside the agency dialog. It holds the code
     * of the tapped agency, which the HPG fetch and payment send as field1.
     */
    TextView tvValue,tvBalance;
    /**
     * Name of the agency row tapped last; the dialog's Ok button copies it into etGascode.
     */
    String sName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piped_gas);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // Stored login details, balance, user type and PIN setting are all read from this private
        // preferences file.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        setTitle("Piped Gas");

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar(); if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        // The system action bar is hidden; the layout's own title_text and imgBack take its place.
        getSupportActionBar().hide();


        TextView mTitleTextView = (TextView) findViewById(R.id.title_text);
        ImageView imagBack = (ImageView) findViewById(R.id.imgBack);
        tvBalance=(TextView) findViewById(R.id.tvBalance);
        // Expects a Balance entry to be saved in MyPrefs already, because the null default is
        // trimmed directly.
        tvBalance.setText("₹ "+SharedPrefs.getString("Balance",null).trim());

        mTitleTextView.setText("Piped Gas");
        imagBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Shared progress indicator. It is shown before each request and hidden by the handler
        // cases or by a WebService onError callback.
        customProgress = CustomProgress.getInstance();

        String title = getIntent().getStringExtra("title");
        String image = getIntent().getStringExtra("image");
        // title and image feed both the header and the confirm dialog; opcode picks the input
        // layout, the checks and the extra URL parameters.
        opcode = getIntent().getStringExtra("opcode");


        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        ll_amount = (LinearLayout) findViewById(R.id.ll_amount);
        liBilldetails = (LinearLayout) findViewById(R.id.liBilldetails);
        tvOperator = (TextView) findViewById(R.id.tvOperator);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        etAmount = (EditText) findViewById(R.id.etAmount);

        etMobile = (EditText) findViewById(R.id.etMobile);
        bttnFetch = (Button) findViewById(R.id.bttnFetch);

        bttnRecharge = (Button) findViewById(R.id.bttnRecharge);

        llGasCode = (LinearLayout) findViewById(R.id.llGasCode);
        etGascode = (EditText) findViewById(R.id.etGascode);
        imgGascode = (ImageView) findViewById(R.id.imgGascode);

        tvHint =(TextView)findViewById(R.id.tvHint);

        etDealerCode =(EditText)findViewById(R.id.etDealerCode);

        lin2 = (LinearLayout) findViewById(R.id.lin2);

        sp=(Spinner)findViewById(R.id.sp);


        // Only the INDANE opcode gets the booking-type entries, so sp has no adapter for other
        // opcodes.
        if (opcode.equalsIgnoreCase("INDANE")) {
            spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, service2);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
            sp.setAdapter(spinnerArrayAdapter);
        }


        // Picking a real booking type shows etMobile and the hint and clears both inputs, so a
        // value typed for one type is not sent under another. The placeholder hides the inputs
        // again.
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                if (!parent.getItemAtPosition(position).toString().equalsIgnoreCase(" - Select Booking Type - ")) {
                    field1 = parent.getItemAtPosition(position).toString();
                    etMobile.setVisibility(View.VISIBLE);
                    tvHint.setVisibility(View.VISIBLE);
                    // Dealer code is hidden on every change and shown again below only for the
                    // consumer-plus-dealer type, so etDealerCode is empty in the other modes.
                    etDealerCode.setVisibility(View.GONE);

                    etMobile.setText("");
                    etDealerCode.setText("");
                    etMobile.requestFocus();


                    // Each type only changes the hint and help text; all three still send the
                    // typed value as the number parameter.
                    if (field1.equalsIgnoreCase("Consumer No and Dealer Code")) {

                        etMobile.setHint("Consumer No");
                        tvHint.setText("Enter Consumer No. registered with Indane or proceed with Consumer No and Dealer Code");
                        etDealerCode.setVisibility(View.VISIBLE);


                    } else if (field1.equalsIgnoreCase("LPG ID")) {

                        etMobile.setHint("LPG ID");
                        tvHint.setText("Enter the last 16 digits of your LPG ID. Example: Enter 705xxxxxxxxxxx82 for LPG ID 3705xxxxxxxxxxx82");
                    } else if (field1.equalsIgnoreCase("Mobile No")) {

                        etMobile.setHint("Mobile No");
                        tvHint.setText("Enter Mobile no. Registered with Indane or proceed with LPG ID");
                    }
                }else {
                    etMobile.setText("");
                    tvHint.setVisibility(View.GONE);
                    etDealerCode.setVisibility(View.GONE);
                    etMobile.setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // For INDANE, lin2 is made visible, and the fetch button later uses that visibility to
        // pick the booking-type checks. etMobile stays hidden until a type is selected.
        if (opcode.equalsIgnoreCase("INDANE")) {
            lin2.setVisibility(View.VISIBLE);

            etMobile.setVisibility(View.GONE);

        } else if (opcode.equalsIgnoreCase("HPG")) {

            etMobile.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.VISIBLE);
            etMobile.setHint("Consumer No./ Mobile No./17-digit LPG ID");
            tvHint.setText("Enter Mobile No. registered with HP Gas or proceed with Consumer No./17-Digit LPG ID");
            llGasCode.setVisibility(View.VISIBLE);
            etGascode.setHint("Gas Agency");

        }

        // Tapping either the icon or the field opens the agency list, which loads it fresh from
        // the server each time.
        imgGascode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchList();
            }
        });

        etGascode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SearchList();

            }
        });

        // The checks run in order, and the first failure sets an error or shows a dialog and
        // returns before any request. Example: INDANE with the "LPG ID" type and an empty etMobile
        // stops at "Please Enter LPG ID".
        bttnFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // lin2 is visible only in INDANE mode. Inside it, a hidden etMobile means the
                // spinner is still on the placeholder.
                if (lin2.getVisibility() == View.VISIBLE) {
                    if (etMobile.getVisibility() == View.VISIBLE) {
                        if (field1.equalsIgnoreCase("Consumer No and Dealer Code")) {
                            if (etMobile.getText().toString().equals("")) {
                                etMobile.requestFocus();
                                etMobile.setError("Please Enter Consumer No");
                                return;
                            } else if (etDealerCode.getText().toString().equals("")) {
                                etDealerCode.requestFocus();
                                etDealerCode.setError("Please Enter Dealer Code");
                                return;
                            }
                        } else if (field1.equalsIgnoreCase("LPG ID")) {
                            if (etMobile.getText().toString().equals("")) {
                                etMobile.requestFocus();
                                etMobile.setError("Please Enter LPG ID");
                                return;
                            }

                        } else if (field1.equalsIgnoreCase("Mobile No")) {
                            if (etMobile.getText().toString().equals("")) {
                                etMobile.requestFocus();
                                etMobile.setError("Please Enter Mobile No");
                                return;
                            }
                        }
                    }else{
                        showCustomDialog("Please Select Type");
                        return;
                    }
                } else if (opcode.equalsIgnoreCase("HPG")) {
                    if(etMobile.getText().toString().equals("")) {
                        etMobile.requestFocus();
                        etMobile.setError("Please Enter Consumer No./ Mobile No./17-digit LPG ID");
                        return;
                    }
                    else if(etGascode.getText().toString().equals("")){
                        etGascode.requestFocus();
                        etGascode.setError("Please Enter Gas Agency");
                        return;
                    }

                }
                else {
                    if (etMobile.getText().toString().equals("")) {
                        etMobile.requestFocus();
                        etMobile.setError("Please Enter Consumer number/LPG Id/Mobile No.");
                        return;
                    }
                }
                // The progress indicator is shown on the UI thread first. The URL is then built
                // and handed to sendfillfetch on a new thread, and the result comes back to
                // handler as message 3.
                try {
                    customProgress.showProgress(PipedGas.this, getString(R.string.title_pleasewait), false);
                    new Thread(new Runnable() {
                        public void run() {
                            try {

                                // Extra parameters depend on the opcode. INDANE sends the booking
                                // type and dealer code (empty unless consumer-plus-dealer), HPG
                                // sends the agency code, and other opcodes send nothing extra.
                                // Example: "Mobile No" is encoded as "Mobile+No".
                                String otherUrl="";
                                if(opcode.equalsIgnoreCase("INDANE")) {
                                    otherUrl = "&field1=" + URLEncoder.encode(field1, "UTF-8") + "&field2=" + URLEncoder.encode(etDealerCode.getText().toString(), "UTF-8");
                                }
                                if(opcode.equalsIgnoreCase("HPG")) {
                                    otherUrl="&field1=" + URLEncoder.encode(tvValue.getText().toString(), "UTF-8");
                                }

                                // Stored username and password come from preferences and go into
                                // the query string with each value URL-encoded.
                                sendfillfetch(clsVariables.DomailUrl(getApplicationContext()) + "billinfo.aspx?UserName="
                                        + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password="
                                        + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")+ "&operatorcode="+URLEncoder.encode(opcode, "UTF-8")+"&number="+URLEncoder.encode(etMobile.getText().toString(), "UTF-8")+otherUrl);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }).start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        });

        etMobile.setFocusable(true);
        imgLogo = (ImageView) findViewById(R.id.imgLogo);
        // title may carry HTML markup, so it is rendered with Html.fromHtml rather than set as
        // plain text.
        tvOperator.setText(Html.fromHtml(title));
        Picasso.get().load(image).into(imgLogo);

        // The payment checks also run in order and return on the first failure. The last check
        // applies to every opcode whenever the bill response made etAmount visible.
        bttnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(sp.getSelectedItemPosition()==0){
                    showCustomDialog("Please select Distrct Type");
                    sp.requestFocus();
                    return;
                }

                else if (etMobile.getText().toString().equals("")) {
                    etMobile.requestFocus();
                    etMobile.setError("Please enter number");
                    return;
                }
                else if (opcode.equalsIgnoreCase("DGVCL")||
                        opcode.equalsIgnoreCase("PGVCL")||
                        opcode.equalsIgnoreCase("UGVCL")) {
                    // For these three opcodes the amount may not be empty or start with zero, so
                    // "050" and "0" are both rejected while "50" passes.
                    if (etAmount.getText().toString().length() == 0) {
                        etAmount.requestFocus();
                        etAmount.setError("Please Enter Amount");
                        return;
                    }else if (etAmount.getText().toString().startsWith("0")) {
                        etAmount.requestFocus();
                        etAmount.setError("Please Enter Valid Amount");
                        return;
                    }
                }
                if (etAmount.getVisibility() == View.VISIBLE && etAmount.getText().toString().equals("")) {
                    etAmount.requestFocus();
                    etAmount.setError("Please enter amount");
                    return;
                }


                ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
                Rect displayRectangle = new Rect();
                Window window = PipedGas.this.getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                // The confirm dialog repeats the operator, number and amount the payment will use,
                // so the user sees exactly what will be sent.
                AlertDialog.Builder builder = new AlertDialog.Builder(PipedGas.this, R.style.NewDialog);
                View dialogView = LayoutInflater.from(PipedGas.this).inflate(R.layout.confirm_recharge, viewGroup, false);
                ImageView imgLogo = (ImageView) dialogView.findViewById(R.id.imgLogo);
                TextView tvOperator = (TextView) dialogView.findViewById(R.id.tvOperator);
                TextView tvAmount = (TextView) dialogView.findViewById(R.id.tvAmount);
                TextView tvMobile = (TextView) dialogView.findViewById(R.id.tvMobile);

                tvOperator.setText(Html.fromHtml(title));
                // The displayed amount follows the same rule as creditbalance. Example: with
                // autoamount "yes" and a server amount of "450.00", etAmount is hidden and "₹
                // 450.00" is shown.
                tvAmount.setText("₹ " + ((etAmount.getVisibility() == View.VISIBLE) ? etAmount.getText().toString() : amount));
                tvMobile.setText(etMobile.getText().toString());

                Picasso.get().load(image).into(imgLogo);

                // Non-cancelable, so only Cancel or Submit can close it.
                builder.setCancelable(false);


                builder.setView(dialogView);

                TextView bttnCancel = (TextView) dialogView.findViewById(R.id.bttnCancel);
                TextView bttnSubmit = (TextView) dialogView.findViewById(R.id.bttnSubmit);

                final AlertDialog dialog = builder.create();


                bttnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The PIN prompt appears unless the pinsecurity preference holds a value
                        // other than "on"; a missing key counts as "on".
                        String value=SharedPrefs.getString("pinsecurity","on");
                        if(value.equals("on")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(PipedGas.this);


                            View dialogView = getLayoutInflater().inflate(R.layout.input_dailog2, null);
                            final EditText etRemarks2 = (EditText) dialogView.findViewById(R.id.etRemarks2);

                            builder.setCancelable(false);


                            builder.setView(dialogView);
                            final Button bttnCan = (Button) dialogView.findViewById(R.id.bttnCan);
                            final Button bttnOK = (Button) dialogView.findViewById(R.id.bttnOK);

                            // Stored in dialog1 so handler case 1 can close it once the payment
                            // succeeds. On failure it stays open and the user can retry.
                            dialog1 = builder.create();

                            bttnOK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Each Ok tap starts a new payment request with the typed PIN.
                                    creditbalance(etRemarks2.getText().toString());

                                }
                            });

                            bttnCan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    etRemarks2.getText().clear();
                                    dialog1.dismiss();
                                }
                            });
                            dialog1.show();
                            // The confirm dialog is cancelled once the PIN dialog is up, so only
                            // one of the two is showing.
                            dialog.cancel();
                        }
                        else
                        {
                            // Without PIN security, the payment is submitted at once with an empty
                            // PIN.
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
     * Shows progress, then builds the MobRecharge.aspx URL on a worker thread and passes it to
     * mobile_recharge2, which reports back through handler message 1. The amount is the typed
     * value when etAmount is visible, otherwise the stored amount field.
     */
    private void creditbalance(String pin) {

        customProgress = CustomProgress.getInstance();
        customProgress.showProgress(PipedGas.this, getString(R.string.title_pleasewait), false);
        new Thread(new Runnable() {

            public void run() {
                try {
                    String otherUrl="";
                    // These are the same opcode-specific extra parameters as the bill fetch, so
                    // payment and fetch identify the customer the same way.
                    if(opcode.equalsIgnoreCase("INDANE")) {
                        otherUrl = "&field1=" + URLEncoder.encode(field1, "UTF-8") + "&field2=" + URLEncoder.encode(etDealerCode.getText().toString(), "UTF-8");
                    }
                    if(opcode.equalsIgnoreCase("HPG")) {
                        otherUrl="&field1=" + URLEncoder.encode(tvValue.getText().toString(), "UTF-8");

                    }

                    mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                            + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")
                            + "&circlecode=12&operatorcode=" + URLEncoder.encode(opcode, "UTF-8")
                            + "&number=" + URLEncoder.encode(etMobile.getText().toString(), "UTF-8") + "&amount=" + URLEncoder.encode(((etAmount.getVisibility() == View.VISIBLE) ? etAmount.getText().toString() : amount), "UTF-8")
                            + "&PIN="+URLEncoder.encode(pin, "UTF-8")+"&pinsecurity="+SharedPrefs.getString("pinsecurity",null)+"&rechargeType=Piped Gas&dob=na"+otherUrl);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Loads the agency list for the picker. Only the HPG opcode sends a request, to gasagency.aspx
     * on the bill-pay base URL, and its reply arrives as handler message 5.
     */
    private void SearchList() {
        try {
                customProgress = CustomProgress.getInstance();
                customProgress.showProgress(PipedGas.this, getString(R.string.title_pleasewait), false);
                new Thread(new Runnable() {

                    public void run() {
                        try {
                            if(opcode.equals("HPG")){
                            mobile_recharge5(clsVariables.Billpayurl(getApplicationContext()) + "gasagency.aspx");}

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }).start();
            }
            catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on the thread that creates the activity, so every case may update views. Each case
     * reads responseMobile, which the network callback writes just before posting the message
     * code. Codes: 1 is a payment result, 3 a bill fetch, 2/4/5 list responses, and 0 shows only
     * the message.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Parses the first data element and shows its message whether or not status is
                // "Success".
                case 0:
                    customProgress.hideProgress();
                    etAmount.setVisibility(View.GONE);
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        // responseMobile is parsed as XML. A body that is not valid XML, such as
                        // an exception message, throws, and the catch shows that error text.
                        Document doc = db.parse(new InputSource((new ByteArrayInputStream(responseMobile.getBytes()))));

                        doc.getDocumentElement().normalize();

                        NodeList listOfPersons = doc.getElementsByTagName("data");

                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;

                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);

                            if (strstatus
                                    .equals("Success")) {

                                showCustomDialog(strmessage);


                            } else {


                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
                // Payment result. On "Success" the new balance is saved and shown, a result dialog
                // appears, and the form returns to the fetch state; any other status shows the
                // message and keeps the form for a retry.
                case 1:
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource((new ByteArrayInputStream(responseMobile.getBytes()))));

                        doc.getDocumentElement().normalize();

                        NodeList listOfPersons = doc.getElementsByTagName("data");

                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;

                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            // rechargestatus becomes the title of the member result dialog and
                            // picks its success, failure or pending look.
                            String rechargestatus=getValue("rechargestatus",firstPersonElement);

                            if (strstatus.equals("Success")) {

                                String strbalance = getValue("balance", firstPersonElement);
                                SharedPreferences.Editor editor = SharedPrefs.edit();
                                editor.putString("Balance", strbalance);
                                // commit writes the new balance synchronously, so the header
                                // update on the next line reads the saved value.
                                editor.commit();

                                tvBalance.setText("₹ "+SharedPrefs.getString("Balance", null).trim());

                                String Cashback=getValue("Cashback",firstPersonElement);
                                // Members get the detailed dialog with amount and cashback; every
                                // other user type sees only the message text.
                                if(SharedPrefs.getString("Usertype",null).equalsIgnoreCase("Member")) {
                                    // The amount has to be read here, before etAmount is cleared a
                                    // few lines below, or the dialog would show an empty amount.
                                    showCustomDialogRecharge2(strmessage, etAmount.getVisibility() == View.VISIBLE ? etAmount.getText().toString() : amount, Cashback,rechargestatus);
                                }
                                else
                                {
                                    showCustomDialog(strmessage);
                                }



                                // The form is reset so the next bill starts from a fetch: fetch
                                // button visible, recharge button and bill details hidden, amount
                                // back to "0.000".
                                etMobile.getText().clear();

                                bttnFetch.setVisibility(View.VISIBLE);
                                bttnRecharge.setVisibility(View.GONE);
                                liBilldetails.setVisibility(View.GONE);

                                etAmount.getText().clear();
                                etAmount.setVisibility(View.GONE);

                                amount = "0.000";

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
                    break;
                // Bill fetch result. On "Success", message holds a JSON text whose data array of
                // label/value objects becomes the rows of the bill-detail list.
                case 3:
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource((new ByteArrayInputStream(responseMobile.getBytes()))));

                        doc.getDocumentElement().normalize();

                        NodeList listOfPersons = doc.getElementsByTagName("data");

                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;

                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            // Every tag read through getValue must exist in the data element. If
                            // one is missing, getValue throws and the catch shows the exception
                            // text in place of the bill.
                            String autoamount = getValue("autoamount", firstPersonElement);
                            // This local amount hides the field of the same name; the field is
                            // assigned explicitly through PipedGas.this further down.
                            String amount = getValue("amount", firstPersonElement);




                            if (strstatus.equals("Success")) {
                                gridItems = new ArrayList<GridItem>();
                                try {
                                    JSONObject obj = new JSONObject(strmessage);
                                    JSONArray m_jArry = obj.getJSONArray("data");

                                    for (int i = 0; i < m_jArry.length(); i++) {
                                        JSONObject jo_inside = m_jArry.getJSONObject(i);
                                        String label = jo_inside.getString("label");
                                        String value = jo_inside.getString("value");

                                        GridItem gridItem= new GridItem();
                                        gridItem.setName(label);
                                        gridItem.setValue(value);
                                        gridItems.add(gridItem);

                                    }

                                } catch (JSONException e) {
                                    // If the JSON is malformed, the bill list is left with the
                                    // rows parsed before the error, but the amount and buttons are
                                    // still updated.
                                    e.printStackTrace();
                                }

                                customAdapterFetchLabels=new CustomAdapterFetchLabels(PipedGas.this,gridItems);
                                recyclerview.setAdapter(customAdapterFetchLabels);
                                recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

                                // The server amount is shown in the bill area in both branches;
                                // the fixed-or-editable choice below only decides what gets sent.
                                tvAmount.setText("₹ " + amount);

                                bttnFetch.setVisibility(View.GONE);
                                bttnRecharge.setVisibility(View.VISIBLE);

                                liBilldetails.setVisibility(View.VISIBLE);
                                // With autoamount "yes" the server amount is fixed and stored for
                                // payment. Any other value shows etAmount so the user types the
                                // amount, and the recharge checks then require it.
                                if (autoamount.equalsIgnoreCase("yes")) {

                                    PipedGas.this.amount = amount;
                                    ll_amount.setVisibility(View.VISIBLE);
                                    etAmount.setVisibility(View.GONE);

                                } else {

                                    ll_amount.setVisibility(View.GONE);
                                    etAmount.setVisibility(View.VISIBLE);

                                    etAmount.requestFocus();
                                }
                            } else {
                                // Failure with an empty message falls back to a desc element. If
                                // that read throws, an empty dialog is shown.
                                if(strmessage.length()==0){
                                    String desc = "";
                                    try{
                                        desc = getValue("desc", firstPersonElement);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    showCustomDialog(desc);
                                }else {
                                    showCustomDialog(strmessage);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
                // List response with Subdivision/Code/Id fields, each Recharge element mapped to
                // Product(Id, Bank, IFSCode). Non-element nodes are skipped, and listSelect opens
                // the picker whether or not anything was found.
                case 2:
                    customProgress.hideProgress();
                    try {
                        mProductArrayList = new ArrayList<>();
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource((new ByteArrayInputStream(responseMobile.getBytes()))));


                        doc.getDocumentElement().normalize();

                        NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                        if (listOfPersons.getLength() > 0) {

                            for (int s = 0; s < listOfPersons.getLength(); s++) {
                                Node firstPersonNode = listOfPersons.item(s);
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {


                                    Element firstPersonElement = (Element) firstPersonNode;

                                    String Bank = "";
                                    String IFSCode = "";
                                    String Id = "";



                                                Bank = getValue("Subdivision", firstPersonElement);
                                                IFSCode = getValue("Code", firstPersonElement);
                                                Id = getValue("Id", firstPersonElement);
                                                 mProductArrayList.add(new Product(Id,Bank,IFSCode));
                                }



                            }
                            adapter1 = new  MyAdapter(PipedGas.this,mProductArrayList);
                        }
                        // listSelect opens even when no element was found, in which case adapter1
                        // keeps whatever list it held before.
                        listSelect();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // Same list handling as case 2, but each entry reads Name and Value in place of
                // Subdivision and Code.
                case 4:
                    customProgress.hideProgress();
                    try {

                        mProductArrayList = new ArrayList<>();
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource((new ByteArrayInputStream(responseMobile.getBytes()))));


                        doc.getDocumentElement().normalize();

                        NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                        if (listOfPersons.getLength() > 0) {

                            for (int s = 0; s < listOfPersons.getLength(); s++) {
                                Node firstPersonNode = listOfPersons.item(s);
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {


                                    Element firstPersonElement = (Element) firstPersonNode;

                                    String Bank = "";
                                    String IFSCode = "";
                                    String Id = "";


                                    Bank = getValue("Name", firstPersonElement);
                                    IFSCode = getValue("Value", firstPersonElement);
                                    Id = getValue("Id", firstPersonElement);
                                    mProductArrayList.add(new Product(Id,Bank,IFSCode));
                                }


                            }
                            adapter1 = new  MyAdapter(PipedGas.this,mProductArrayList);
                        }
                        listSelect();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // Handles the gasagency.aspx reply that SearchList asks for, reading the same
                // Name/Value/Id layout as case 4.
                case 5:
                    customProgress.hideProgress();
                    try {

                        mProductArrayList = new ArrayList<>();
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource((new ByteArrayInputStream(responseMobile.getBytes()))));


                        doc.getDocumentElement().normalize();

                        NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                        if (listOfPersons.getLength() > 0) {

                            for (int s = 0; s < listOfPersons.getLength(); s++) {
                                Node firstPersonNode = listOfPersons.item(s);
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {


                                    Element firstPersonElement = (Element) firstPersonNode;

                                    String Bank = "";
                                    String IFSCode = "";
                                    String Id = "";


                                    Bank = getValue("Name", firstPersonElement);
                                    IFSCode = getValue("Value", firstPersonElement);
                                    Id = getValue("Id", firstPersonElement);
                                    mProductArrayList.add(new Product(Id,Bank,IFSCode));
                                }


                            }
                            adapter1 = new  MyAdapter(PipedGas.this,mProductArrayList);
                        }
                        listSelect();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    };



    /**
     * Sends the payment URL through WebService. The response body is stored and posted as message
     * 1; onError only shows a toast and hides the progress without posting anything.
     */
    private void mobile_recharge2(String myurl) {
        try{
            new WebService(PipedGas.this, myurl, new OnTaskDoneListener() {



                @Override
                public void onError() {
                    Toast.makeText(PipedGas.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onTaskDone(String responseData) {
                    responseMobile=responseData;
                    handler.sendEmptyMessage(1);
                }


            }).execute();
        }
        catch (Exception ex)
        {
            // If WebService cannot even be started, the exception text stands in as the response.
            // Case 1 then fails to parse it and shows the parser's error message.
            responseMobile=ex.getMessage();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Single buffer shared by all requests. Each callback overwrites it right before posting its
     * code, so handler always parses the latest reply.
     */
    String responseMobile="";
    /**
     * Same pattern as mobile_recharge2, but a fetch reply is posted as message 3 to fill the bill
     * details.
     */
    private void sendfillfetch(String myurl) {
        try{
            new WebService(PipedGas.this, myurl, new OnTaskDoneListener() {


                @Override
                public void onError() {
                    Toast.makeText(PipedGas.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onTaskDone(String responseData) {
                    responseMobile=responseData;
                    handler.sendEmptyMessage(3);
                }


            }).execute();
        }
        catch (Exception ex)
        {
            responseMobile=ex.getMessage();
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Makes a blocking GET with HttpURLConnection, so it must run off the main thread. A 200
     * response posts message 2 with responseMobile holding the last line read; any other code
     * posts message 2 with "Error in request", which then fails XML parsing.
     */
    private void mobile_recharge3(String myurl) {
        try {

            URL url = new URL(myurl);

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestMethod("GET");

            String chunks;
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream it = new BufferedInputStream(urlConnection.getInputStream());
                InputStreamReader read = new InputStreamReader(it);
                BufferedReader buff = new BufferedReader(read);
                StringBuilder dta = new StringBuilder();


                while ((chunks = buff.readLine()) != null) {
                    dta.append(chunks);
                    responseMobile=chunks;

                }
                handler.sendEmptyMessage(2);
            }else
            {
                responseMobile="Error in request";
                handler.sendEmptyMessage(2);
            }

        } catch (Exception ex) {
            responseMobile=ex.getMessage();
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * WebService request whose reply is handled as list message 4 (Name/Value/Id entries).
     */
    private void mobile_recharge4(String myurl) {
        try {

           new WebService(PipedGas.this, myurl, new OnTaskDoneListener() {



                @Override
                public void onError() {
                    Toast.makeText(PipedGas.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onTaskDone(String responseData) {
                    responseMobile=responseData;
                    handler.sendEmptyMessage(4);
                }


            }).execute();



        } catch (Exception ex) {
            responseMobile=ex.getMessage();
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * WebService request for the agency list; the reply goes to handler message 5.
     */
    private void mobile_recharge5(String myurl) {
        try {

            new WebService(PipedGas.this, myurl, new OnTaskDoneListener() {



                @Override
                public void onError() {
                    Toast.makeText(PipedGas.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onTaskDone(String responseData) {
                    responseMobile=responseData;
                    handler.sendEmptyMessage(5);
                }


            }).execute();



        } catch (Exception ex) {
            responseMobile=ex.getMessage();
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * Builds the picker dialog each time it is called. tvValue is rebound to this dialog's tvIfsc
     * so a row tap writes the agency code where the fetch will read it, and the search box filters
     * adapter1 as the user types.
     */
    public void listSelect(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View dialogView = getLayoutInflater().inflate(R.layout.list_view, null);

        EditText search= (EditText) dialogView.findViewById(R.id.search);
        ListView listView=(ListView) dialogView.findViewById(R.id.listView);
        tvValue=(TextView) dialogView.findViewById(R.id.tvIfsc);
        listView.setAdapter(adapter1);


        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // When user changed the Text
                adapter1.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Non-cancelable, so the dialog closes only through Ok or Cancel. Cancel leaves etGascode
        // as it was, though tvValue and sName still hold the last row tapped.
        builder.setCancelable(false);
        builder.setView(dialogView);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Copies the last tapped name into the agency field and puts the cursor at its
                // end. If no row was tapped in this or an earlier dialog, sName is null.
                etGascode.setText(sName);
                int position = etGascode.length();
                Editable etext = etGascode.getText();
                Selection.setSelection(etext, position);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        // The button colours are set in onShow because AlertDialog buttons only exist after the
        // dialog has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });

        dialog.show();
    }
    /**
     * Filterable list adapter over Products that shows each Bank name. mOriginalValues keeps the
     * full list and mDisplayedValues the current filtered view; both start as the same list passed
     * in.
     */
    public class MyAdapter extends BaseAdapter implements Filterable {

        private ArrayList<Product> mDisplayedValues;
        private ArrayList<Product> mOriginalValues;
        LayoutInflater inflater;
        public MyAdapter(Context context, ArrayList<Product> mProductArrayList) {
            this.mOriginalValues = mProductArrayList;
            this.mDisplayedValues = mProductArrayList;
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mDisplayedValues.size();
        }

        /**
         * Returns the position rather than the Product; rows read their data from mDisplayedValues
         * directly.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through ViewHolder to avoid extra inflate calls. The click listener is
         * set again on every bind, because a recycled row can now show a different position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.ifsc_row,
                        null);
                holder.llContainer = (LinearLayout)convertView.findViewById(R.id.llContainer);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(mDisplayedValues.get(position).Bank);

            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap does not close the dialog. It records the code in the dialog's tvValue
                    // and the name in sName for the Ok button.
                    tvValue.setText(mDisplayedValues.get(position).IFSCode);
                    sName = (mDisplayedValues.get(position).Bank);
                }
            });




            return convertView;
        }
        private class ViewHolder {
            LinearLayout llContainer;
            TextView tvName;
            TextView tvPrice;
        }
        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // Runs on the UI thread after performFiltering, swapping the visible list and
                    // redrawing; mOriginalValues is never replaced here.
                    mDisplayedValues = (ArrayList<Product>) results.values; // has the filtered values
                    notifyDataSetChanged();  // notifies the data with new filtered values
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                    ArrayList<Product> FilteredArrList = new ArrayList<Product>();

                    if (mOriginalValues == null) {
                        mOriginalValues = new ArrayList<Product>(mDisplayedValues); // saves the original data in mOriginalValues
                    }

                    /********
                     *
                     *  If constraint(CharSequence that is received) is null returns the mOriginalValues(Original) values
                     *  else does the Filtering and returns FilteredArrList(Filtered)
                     *
                     ********/
                    if (constraint == null || constraint.length() == 0) {

                        // set the Original result to return
                        results.count = mOriginalValues.size();
                        results.values = mOriginalValues;
                    } else {
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            String data = mOriginalValues.get(i).Bank;
                            if (data.toLowerCase().startsWith(constraint.toString())) {
                                FilteredArrList.add(new Product(mOriginalValues.get(i).Id,mOriginalValues.get(i).Bank,
                                        mOriginalValues.get(i).IFSCode));
                            }
                        }
                        // set the Filtered result to return
                        results.count = FilteredArrList.size();
                        results.values = FilteredArrList;
                    }
                    return results;
                }
            };
            return filter;
        }

    }
    /**
     * Returns the text of the first descendant with the given tag. For example,
     * <status>Success</status> gives "Success", and an empty <message/> gives "". If the tag is
     * missing, item(0) is null and the call throws, so callers depend on their catch blocks.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef="";
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Member result dialog. titleStatus comes from rechargestatus and chooses the look: "success"
     * shows green with the cashback, "Failure" red without it, and "pending" or "In Process" amber
     * with a pending icon. Any other status keeps the layout defaults, with cashback hidden only
     * when the message contains "FAILURE".
     */
    private void showCustomDialogRecharge2(String message,String amount1,String cashbackamt,String titleStatus) {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_prime_membeship_succes2, viewGroup, false);
        final TextView amount = (TextView) dialogView.findViewById(R.id.amount);
        amount.setText("Amount ₹ " + amount1);

        final TextView tvMessage = (TextView) dialogView.findViewById(R.id.message);
        tvMessage.setText(message);

        final TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        tvTitle.setText(titleStatus);

        final TextView cashback=(TextView)dialogView.findViewById(R.id.tvcashback);
        cashback.setText(Html.fromHtml("<font color='#3B853E'>₹ "+ cashbackamt+"</font>"));

        // The message is upper-cased first, so "failure" and "Failure" in the text both hide the
        // cashback. The status branches below can then override this.
        if(message.toUpperCase().contains("FAILURE")){
            System.out.println(message);
            cashback.setVisibility(View.GONE);
        }else{
            cashback.setVisibility(View.VISIBLE);
            System.out.println(message);
        }

        final GifImageView successrechargeImage = (GifImageView) dialogView.findViewById(R.id.statusImagegif);
        final GifImageView Pricemoney = (GifImageView) dialogView.findViewById(R.id.Pricemoney);
        final GifImageView reward = (GifImageView) dialogView.findViewById(R.id.reward);
        final ImageView statusImage = (ImageView) dialogView.findViewById(R.id.statusImage);
        final ImageView tv_cashback_iamge=(ImageView) dialogView.findViewById(R.id.tv_cashback_iamge);

        if (titleStatus.equalsIgnoreCase("success")) {
            successrechargeImage.setVisibility(View.VISIBLE);
            statusImage.setVisibility(View.GONE);
            reward.setVisibility(View.VISIBLE);
            Pricemoney.setVisibility(View.VISIBLE);
            successrechargeImage.setImageResource(R.drawable.sucess_tik_new);
            cashback.setVisibility(View.VISIBLE);
            tv_cashback_iamge.setVisibility(View.VISIBLE);
            // On success the server message is replaced by a fixed green "Recharge Successful"
            // text, while failure and pending keep the server message in red or amber.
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
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);
        // Stored in the alertDialog field so the button listener can dismiss it; the builder is
        // non-cancelable, so this button is the only way to close it.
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
     * Shows one message with an OK button. Unlike the result dialog it keeps the builder's default
     * cancelable setting, so back or an outside tap also closes it, and each call creates a new
     * dialog.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);

         tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

         final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);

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
