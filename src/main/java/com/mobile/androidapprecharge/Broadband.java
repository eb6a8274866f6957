/*
 * Runs a broadband bill-payment screen: the user enters an account number (plus extra fields for
 * some operator codes), fetches the bill, confirms the amount, optionally enters a PIN, and
 * submits the payment. Button handlers start background threads that build query URLs from stored
 * credentials and the form fields, then hand each response string to the shared handler with a
 * message code. The handler parses the XML on the UI thread and either shows bill details, opens a
 * searchable pick list, or shows the payment result and resets the form. The responseMobile field
 * carries each response from the worker to the handler, so only one request's result is read at a
 * time.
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
import android.view.Menu;
import android.view.MenuItem;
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

public class Broadband extends AppCompatActivity {

    /**
     * Holds the most recent raw response, or an exception message, written just before a handler
     * message is sent; every handler case parses this one field, so overlapping requests can
     * replace each other's data.
     */
    String responseMobile = "";
    ProgressDialog progressDialog;
    SharedPreferences SharedPrefs;
    TextView tvAmount, tvOperator, tvBalance;
    ImageView imgSubdivisioncode, imgLogo;
    AlertDialog alertDialog, dialog1;
    CustomProgress customProgress;
    Button bttnFetch, bttnRecharge;
    EditText etAmount, etMobile, etField1, etSubdivisioncode;
    RecyclerView recyclerview;
    LinearLayout ll_amount, liBilldetails, lin2, llSubdivision;
    private MyAdapter adapter1;
    private ArrayList<Product> mProductArrayList;
    public ArrayList<GridItem> gridItems;
    private CustomAdapterFetchLabels customAdapterFetchLabels;
    /**
     * opcode comes from the launching intent and selects the per-operator behaviour throughout;
     * amount starts as "0.000" and is replaced by the fetched bill amount, then reset to "0.000"
     * after a successful payment; field1 holds the current spinner choice.
     */
    String opcode = "", amount = "0.000", field1 = "";
    Spinner sp;
    ArrayAdapter<String> spinnerArrayAdapter;
    /**
     * Spinner entries used only for the BAF operator code; index 0 is a placeholder that the
     * selection listener compares against by exact text, so its wording must stay identical in
     * both places.
     */
    String[] service = {" - Loan Payment Mode - ",
            "Customer ID",
            "Loan Account Number", "Mobile Number",
            "Provisional RC No", "Registration Number"};

    /**
     * Wires every view and listener once; opcode must be present in the intent because it is
     * dereferenced without a null check when choosing the spinner, hints and subdivision row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadband);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // The "MyPrefs" store supplies Username, Password, Balance, Usertype and pinsecurity, all
        // read later when building request URLs and handling results.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(false);

        // The platform action bar is hidden and a custom title bar with its own back image is
        // used, so the back arrow in the layout is what finishes the activity.
        getSupportActionBar().hide();
        TextView mTitleTextView = findViewById(R.id.title_text);
        ImageView imagBack = findViewById(R.id.imgBack);
        tvBalance =  findViewById(R.id.tvBalance);
        // Balance must already be stored; a missing key gives null and trim() would throw, so this
        // screen expects to be opened after a login that saved a balance.
        tvBalance.setText("₹ " + SharedPrefs.getString("Balance", null).trim());
        mTitleTextView.setText("Broadband");
        imagBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // title and image are declared final so the confirm-dialog listener created later can
        // reuse them for the operator name and logo.
        final String title = getIntent().getStringExtra("title");
        final String image = getIntent().getStringExtra("image");
        opcode = getIntent().getStringExtra("opcode");

        customProgress = CustomProgress.getInstance();
        liBilldetails = (LinearLayout) findViewById(R.id.liBilldetails);
        tvOperator = (TextView) findViewById(R.id.tvOperator);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        ll_amount = (LinearLayout) findViewById(R.id.ll_amount);
        etAmount = (EditText) findViewById(R.id.etAmount);
        etMobile = (EditText) findViewById(R.id.etMobile);
        etField1 = findViewById(R.id.etField1);
        bttnFetch = findViewById(R.id.bttnFetch);
        etSubdivisioncode = findViewById(R.id.etSubdivisioncode);
        imgSubdivisioncode = findViewById(R.id.imgSubdivisioncode);
        llSubdivision = findViewById(R.id.llSubdivision);
        bttnRecharge = findViewById(R.id.bttnRecharge);
        lin2 = findViewById(R.id.lin2);
        sp = (Spinner) findViewById(R.id.sp);

        // Only BAF gets an adapter; for other operator codes the spinner has no items, so the
        // listener set below receives no selections.
        if (opcode.equalsIgnoreCase("BAF")) {
            spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(),
                    android.R.layout.simple_spinner_item, service);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
            sp.setAdapter(spinnerArrayAdapter);
        }
        // When the adapter is attached, the first selection is the placeholder at index 0, which
        // clears and hides etMobile until the user chooses a real payment mode; choosing a mode
        // shows etMobile with that mode as its hint.
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!parent.getItemAtPosition(position).toString().equalsIgnoreCase(" - Loan Payment Mode - ")) {
                    field1 = parent.getItemAtPosition(position).toString();
                    etMobile.getText().clear();
                    etMobile.setHint("" + field1);
                    etMobile.setVisibility(View.VISIBLE);
                } else {
                    field1 = "";
                    etMobile.getText().clear();
                    etMobile.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // BSNLL needs a second value, so etField1 is made visible; both the fetch and recharge
        // validations check etField1 only while it is visible, and only BSNLL adds it to the
        // request as field1.
        if (opcode.equals("BSNLL")) {
            etMobile.setHint("Account Number");
            etField1.setHint("Number with STD Code (without 0)");
            etField1.setVisibility(View.VISIBLE);
        } else if (opcode.equals("ATL"))
            etMobile.setHint("Number with STD code");
        // These three operator codes show the subdivision row whose image opens a server-loaded
        // pick list; which list is loaded is decided again by opcode in the image's click handler.
        if (opcode.equals("JHAR") || opcode.equals("TPL") || opcode.equalsIgnoreCase("MSEDC"))
            llSubdivision.setVisibility(View.VISIBLE);
        // Fetch validates in order (account number, then the visible extra field) and stops at the
        // first empty one, showing a dialog that reuses the field's hint as the prompt.
        bttnFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etMobile.getText().toString().equals("")) {
                    showCustomDialog("Please enter " + etMobile.getHint());
                    etMobile.requestFocus();
                } else if (etField1.getVisibility() == View.VISIBLE && etField1.getText().toString().equals("")) {
                    showCustomDialog("Please enter " + etField1.getHint().toString());
                    etField1.requestFocus();
                } else {
                    try {
                        customProgress.showProgress(Broadband.this, getString(R.string.title_pleasewait), false);
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    String field = "";
                                    // Only BSNLL appends field1; the value is URL-encoded, as are
                                    // the credentials and number, while opcode is appended as-is.
                                    if (opcode.equals("BSNLL"))
                                        field = "&field1=" + URLEncoder.encode(etField1.getText().toString(), "UTF-8");

                                    // Builds a GET URL to billinfo.aspx from the configured
                                    // domain; for example, with opcode ATL and number 0123456 it
                                    // ends with operatorcode=ATL&number=0123456. The response is
                                    // later handled by message code 3.
                                    String strUrl = clsVariables.DomailUrl(getApplicationContext()) + "billinfo.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&operatorcode=" + opcode + "&number=" + URLEncoder.encode(etMobile.getText().toString(), "UTF-8") + field;
                                    sendfillfetch(strUrl);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }).start();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        etMobile.setFocusable(true);
        imgLogo = (ImageView) findViewById(R.id.imgLogo);
        tvOperator.setText(Html.fromHtml(title));
        Picasso.get().load(image).into(imgLogo);

        // Recharge validates number, extra field and, when the user had to type the amount, the
        // amount, before showing a confirmation dialog built from the confirm_recharge layout.
        bttnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etMobile.getText().toString().equals("")) {
                    showCustomDialog("Please enter " + etMobile.getHint());
                    etMobile.requestFocus();
                }
                else if (etField1.getVisibility() == View.VISIBLE && etField1.getText().toString().equals("")) {
                    showCustomDialog("Please enter " + etField1.getHint().toString());
                    etField1.requestFocus();
                } else if (etAmount.getVisibility() == View.VISIBLE && etAmount.getText().toString().equals("")) {
                    showCustomDialog("Please enter amount");
                    etAmount.requestFocus();
                } else {
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    Rect displayRectangle = new Rect();
                    Window window = getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                    AlertDialog.Builder builder = new AlertDialog.Builder(Broadband.this, R.style.NewDialog);
                    View dialogView = LayoutInflater.from(Broadband.this).inflate(R.layout.confirm_recharge, viewGroup, false);
                    ImageView imgLogo = dialogView.findViewById(R.id.imgLogo);
                    TextView tvOperator = dialogView.findViewById(R.id.tvOperator);
                    TextView tvAmount = dialogView.findViewById(R.id.tvAmount);
                    TextView tvMobile =  dialogView.findViewById(R.id.tvMobile);
                    tvOperator.setText(Html.fromHtml(title));
                    // The amount shown is the typed value when etAmount is visible, otherwise the
                    // fetched amount; for example, a fetched "499.00" with auto-amount shows "₹
                    // 499.00". creditbalance uses the same choice, so the confirmed and submitted
                    // amounts match.
                    tvAmount.setText("₹ " + (etAmount.getVisibility() == View.VISIBLE ? etAmount.getText().toString() : amount));
                    tvMobile.setText(etMobile.getText().toString());
                    Picasso.get().load(image).into(imgLogo);
                    etSubdivisioncode.requestFocus();
                    builder.setCancelable(false);
                    builder.setView(dialogView);
                    TextView bttnCancel = (TextView) dialogView.findViewById(R.id.bttnCancel);
                    TextView bttnSubmit = (TextView) dialogView.findViewById(R.id.bttnSubmit);


                    // The confirm dialog is non-cancelable, so it closes only through its Cancel
                    // or Submit views.
                    final AlertDialog dialog = builder.create();
                    bttnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // PIN entry is the default: an absent pinsecurity key reads as "on",
                            // and only an explicit other value skips the PIN dialog and submits
                            // with an empty PIN.
                            String value = SharedPrefs.getString("pinsecurity", "on");
                            if (value.equals("on")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Broadband.this);
                                View dialogView = getLayoutInflater().inflate(R.layout.input_dailog2, null);
                                final EditText etRemarks2 = (EditText) dialogView.findViewById(R.id.etRemarks2);
                                builder.setCancelable(false);
                                builder.setView(dialogView);
                                Button bttnCan = (Button) dialogView.findViewById(R.id.bttnCan);
                                Button bttnOK = (Button) dialogView.findViewById(R.id.bttnOK);
                                // dialog1 is kept in a field so the handler can close the PIN
                                // dialog after a successful payment; on a failed payment it stays
                                // open and the user can retry with another PIN.
                                dialog1 = builder.create();
                                bttnOK.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each OK press starts a new payment request with the
                                        // typed PIN; the PIN dialog is not dismissed here.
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
                                // The confirmation dialog is cancelled after the PIN dialog is
                                // shown, so only the PIN dialog remains on screen.
                                dialog.cancel();
                            } else {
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

            }
        });

        // The subdivision picker runs its request on a worker thread; JHAR and MSEDC use the
        // bill-pay base URL through WebService, while TPL posts credentials through
        // mobile_recharge3. Each path reports with its own message code.
        imgSubdivisioncode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    customProgress = CustomProgress.getInstance();
                    customProgress.showProgress(Broadband.this, getString(R.string.title_pleasewait), false);
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                if (opcode.equals("JHAR"))
                                    mobile_recharge5(clsVariables.Billpayurl(getApplicationContext()) + "subdivision.aspx");
                                else if (opcode.equals("TPL"))
                                    mobile_recharge3(clsVariables.DomailUrl(getApplicationContext()) + "getcity.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
                                else if (opcode.equalsIgnoreCase("MSEDC"))
                                    mobile_recharge4(clsVariables.Billpayurl(getApplicationContext()) + "billingunit.aspx");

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
    }

    /**
     * Submits the payment on a worker thread; the response is handled by message code 1, which
     * updates the balance and resets the form.
     */
    private void creditbalance(final String pin) {
        customProgress = CustomProgress.getInstance();
        customProgress.showProgress(Broadband.this, getString(R.string.title_pleasewait), false);
        new Thread(new Runnable() {
            public void run() {
                try {

                    String field = "";
                    if (opcode.equals("BSNLL"))
                        field = "&field1=" + URLEncoder.encode(etField1.getText().toString(), "UTF-8");
                    // circlecode is fixed at 12 and rechargeType at "Broadband"; the amount is the
                    // typed value when etAmount is visible, otherwise the fetched one, and
                    // pinsecurity is appended exactly as stored.
                    mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&circlecode=12&operatorcode=" + opcode + "&number=" + URLEncoder.encode(etMobile.getText().toString(), "UTF-8") + "&amount=" + URLEncoder.encode(etAmount.getVisibility() == View.VISIBLE ? etAmount.getText().toString() : amount, "UTF-8") + "&PIN=" + URLEncoder.encode(pin, "UTF-8") + "&pinsecurity=" + SharedPrefs.getString("pinsecurity", null) + "&rechargeType=" + "Broadband" + "&dob=" + "na" + field);


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Routes the payment response to handler code 1; if constructing or starting WebService
     * throws, the exception message is stored instead and the same case shows it.
     */
    private void mobile_recharge2(String myurl) {
        try {
            // On success the response text is stored before the message is sent, because the
            // handler reads responseMobile, not the message. On error only a toast is shown and
            // the progress is hidden, so the handler never runs.
            new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    Toast.makeText(Broadband.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Same pattern as mobile_recharge2 but for the bill fetch, reporting with code 3 so the
     * handler shows bill details.
     */
    private void sendfillfetch(String myurl) {
        try {
            new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onError() {
                    Toast.makeText(Broadband.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Loads the MSEDC billing-unit list and reports with code 4, whose case reads Name and Value
     * from each Recharge element.
     */
    private void mobile_recharge4(String myurl) {
        try {
            new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(4);
                }

                @Override
                public void onError() {
                    Toast.makeText(Broadband.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Loads the JHAR subdivision list and reports with code 5, whose case uses Name for both the
     * label and the selected code.
     */
    private void mobile_recharge5(String myurl) {
        try {
            new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(5);
                }

                @Override
                public void onError() {
                    Toast.makeText(Broadband.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * Sends the query part of a GET-style URL as a form-encoded POST body; it runs on the worker
     * thread started by the subdivision click, and every outcome reports through code 2.
     */
    private void mobile_recharge3(String myurl) {
        try {
            // The URL must contain '?'; otherwise indexOf returns -1, substring throws, and the
            // exception message goes to code 2. For example,
            // "base/getcity.aspx?UserName=u&Password=p" posts "UserName=u&Password=p" to
            // "base/getcity.aspx".
            int queryStart = myurl.indexOf('?');
            URL url = new URL(myurl.substring(0, queryStart));
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.getOutputStream().write(myurl.substring(queryStart + 1).getBytes("UTF-8"));
            // Any status other than 200 stores "Error in request", which fails XML parsing in case
            // 2 and is shown as the parser's error message.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                //  Read BufferedInputStream
                InputStream it = new BufferedInputStream(urlConnection.getInputStream());
                InputStreamReader read = new InputStreamReader(it);
                BufferedReader buff = new BufferedReader(read);
                StringBuilder dta = new StringBuilder();
                String chunks;
                // readLine drops line breaks, so the response is joined into one line; this is
                // harmless for the XML parsed afterwards.
                while ((chunks = buff.readLine()) != null) {
                    dta.append(chunks);
                }
                buff.close();
                responseMobile = dta.toString();
                handler.sendEmptyMessage(2);

            } else {
                responseMobile = "Error in request";
                handler.sendEmptyMessage(2);
            }
            urlConnection.disconnect();


        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Shows a searchable list built from adapter1, which must be created before this call; the
     * handler cases 2, 4 and 5 do that immediately before calling it.
     */
    public void listSelect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Broadband.this);
        View dialogView = getLayoutInflater().inflate(R.layout.list_view, null);
        final EditText search = (EditText) dialogView.findViewById(R.id.search);
        ListView listView = (ListView) dialogView.findViewById(R.id.listView);
        // tvIfsc belongs to this dialog's layout; row clicks in MyAdapter write the selected code
        // into it, and OK copies it into the subdivision field.
        tvIfsc = (TextView) dialogView.findViewById(R.id.tvIfsc);
        listView.setAdapter(adapter1);


        // Each keystroke re-filters adapter1 by name prefix; the filter runs asynchronously and
        // swaps the displayed list when done.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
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

        builder.setCancelable(false);
        builder.setView(dialogView);
        // OK copies whatever tvIfsc holds; if no row was tapped, its text from the layout is
        // copied instead.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                etSubdivisioncode.setText(tvIfsc.getText().toString());
                int position = etSubdivisioncode.length();
                Editable etext = etSubdivisioncode.getText();
                // Moves the cursor to the end of the inserted code so further typing appends to
                // it.
                Selection.setSelection(etext, position);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        final AlertDialog dialog = builder.create();
        // Button colours can be set only after the dialog is shown, because getButton returns the
        // buttons only once the dialog has been created and displayed.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dial) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });

        dialog.show();
    }

    /**
     * Processes worker results on the main thread; msg.what selects how responseMobile is parsed:
     * 1 payment result, 2 TPL city list, 3 bill details, 4 MSEDC units, 5 JHAR subdivisions. Each
     * case hides the progress first, so the spinner is cleared even when parsing fails.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Parses the first data element and shows its message whatever the status is;
                // etAmount is hidden first.
                case 0:
                    customProgress.hideProgress();
                    etAmount.setVisibility(View.GONE);
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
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
                            // Both branches show the same dialog, so the status decides nothing
                            // here.
                            if (strstatus.equals("Success")) {
                                showCustomDialog(strmessage);
                            } else {
                                showCustomDialog(strmessage);
                            }
                        }

                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
                // Payment result: only a Success status updates the stored balance and resets the
                // form; any other status leaves the entered values so the user can retry.
                case 1:
                    customProgress.hideProgress();
                    try {

                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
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
                            // rechargestatus becomes the title of the member result dialog and
                            // decides its success, failure or pending styling.
                            String rechargestatus = getValue("rechargestatus", firstPersonElement);
                            // The balance is committed synchronously and read back, so the header
                            // and later screens see the new value; an empty balance tag would
                            // store "".
                            if (strstatus.equals("Success")) {
                                String strbalance = getValue("balance", firstPersonElement);
                                SharedPreferences.Editor editor = SharedPrefs.edit();
                                editor.putString("Balance", strbalance);
                                editor.commit();

                                tvBalance.setText("₹ " + SharedPrefs.getString("Balance", null).trim());
                                String Cashback = getValue("Cashback", firstPersonElement);
                                // Usertype must be stored, since it is dereferenced directly;
                                // Member accounts get the animated result dialog with cashback,
                                // and all others a plain message.
                                if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("Member")) {
                                    showCustomDialogRecharge2(strmessage, etAmount.getVisibility() == View.VISIBLE ? etAmount.getText().toString() : amount, Cashback, rechargestatus);
                                } else {
                                    showCustomDialog(strmessage);
                                }
                                // The form returns to its pre-fetch state: Fetch shown, Recharge
                                // and bill details hidden, inputs cleared, and amount back to
                                // "0.000" so a stale bill amount cannot be reused.
                                bttnFetch.setVisibility(View.VISIBLE);
                                bttnRecharge.setVisibility(View.GONE);
                                liBilldetails.setVisibility(View.GONE);
                                etAmount.getText().clear();
                                etMobile.getText().clear();
                                etField1.getText().clear();
                                etAmount.setVisibility(View.GONE);
                                amount = "0.000";
                                // dialog1 is null when PIN security was off, because the PIN
                                // dialog was never built.
                                if (dialog1 != null) dialog1.cancel();
                            } else {
                                showCustomDialog(strmessage);
                            }
                        }

                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
                // TPL city list: each Recharge element becomes a Product with Subdivision as the
                // visible name and Code as the value copied on selection; an empty response still
                // opens an empty list.
                case 2:
                    customProgress.hideProgress();
                    try {
                        mProductArrayList = new ArrayList<Product>();
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        InputSource is = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
                        Document doc = db.parse(is);
                        doc.getDocumentElement().normalize();
                        // The parsed root of the response has to contain Recharge elements; with
                        // none, the loop is skipped and the adapter gets an empty list.
                        NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                        if (listOfPersons.getLength() > 0) {
                            for (int s = 0; s < listOfPersons.getLength(); s++) {

                                Node firstPersonNode = listOfPersons.item(s);
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element firstPersonElement = (Element) firstPersonNode;

                                    String Bank = getValue("Subdivision", firstPersonElement);
                                    String IFSCode = getValue("Code", firstPersonElement);
                                    String Id = getValue("Id", firstPersonElement);
                                    mProductArrayList.add(new Product(Id, Bank, IFSCode));
                                }
                            }
                        }
                        // A fresh adapter is built for each response, so the search box always
                        // filters the latest list rather than an earlier one.
                        adapter1 = new MyAdapter(Broadband.this, mProductArrayList);
                        listSelect();


                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showCustomDialog(ex.getMessage());
                    }
                    break;
                // Bill fetch: on Success, message holds a JSON object whose data array of
                // label/value pairs becomes the bill-detail rows; any other status shows the
                // message as text.
                case 3:
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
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
                            String autoamount = getValue("autoamount", firstPersonElement);
                            // This local amount shadows the field, which is why the field is
                            // assigned explicitly through Broadband.this further down.
                            String amount = getValue("amount", firstPersonElement);
                            if (strstatus.equals("Success")) {
                                gridItems = new ArrayList<>();

                                try {
                                    // A malformed JSON message is only logged; the rows stay empty
                                    // but the amount and buttons are still updated below. For
                                    // example, {"data":[{"label":"Name","value":"A"}]} yields one
                                    // row "Name" / "A".
                                    JSONObject obj = new JSONObject(strmessage);

                                    JSONArray m_jArry = obj.getJSONArray("data");
                                    for (int i = 0; i < m_jArry.length(); i++) {
                                        JSONObject jo_inside = m_jArry.getJSONObject(i);
                                        String label = jo_inside.getString("label");
                                        String value = jo_inside.getString("value");
                                        GridItem gridItem = new GridItem();
                                        gridItem.setName(label.trim());
                                        gridItem.setValue(value.trim());
                                        gridItems.add(gridItem);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                customAdapterFetchLabels = new CustomAdapterFetchLabels(Broadband.this, gridItems);
                                recyclerview.setAdapter(customAdapterFetchLabels);
                                recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                                // Storing the fetched amount in the field lets the confirm dialog
                                // and creditbalance use it when the amount is not typed by hand.
                                Broadband.this.amount = amount;
                                tvAmount.setText("Amount ₹ " + amount);

                                bttnFetch.setVisibility(View.GONE);
                                bttnRecharge.setVisibility(View.VISIBLE);
                                liBilldetails.setVisibility(View.VISIBLE);
                                // "yes" fixes the amount to the fetched value and hides the input;
                                // any other value shows etAmount, so the user's typed amount is
                                // sent instead of the fetched one.
                                if (autoamount.equalsIgnoreCase("yes")) {
                                    ll_amount.setVisibility(View.VISIBLE);
                                    etAmount.setVisibility(View.GONE);
                                } else {
                                    etAmount.setVisibility(View.VISIBLE);
                                    ll_amount.setVisibility(View.GONE);
                                    etAmount.requestFocus();
                                }


                            } else {
                                showCustomDialog(strmessage);
                            }
                        }

                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;

                // MSEDC list: Name is shown and Value is copied into the subdivision field when a
                // row is chosen.
                case 4:
                    customProgress.hideProgress();
                    try {
                        mProductArrayList = new ArrayList<Product>();
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        InputSource is = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
                        Document doc = db.parse(is);
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                        if (listOfPersons.getLength() > 0) {
                            for (int s = 0; s < listOfPersons.getLength(); s++) {

                                Node firstPersonNode = listOfPersons.item(s);
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element firstPersonElement = (Element) firstPersonNode;

                                    String Bank = getValue("Name", firstPersonElement);
                                    String IFSCode = getValue("Value", firstPersonElement);
                                    String Id = getValue("Id", firstPersonElement);
                                    mProductArrayList.add(new Product(Id, Bank, IFSCode));
                                }
                            }
                        }
                        adapter1 = new MyAdapter(Broadband.this, mProductArrayList);
                        listSelect();


                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showCustomDialog(ex.getMessage());
                    }
                    break;
                // JHAR list: Name supplies both the shown text and the copied code, so the field
                // receives the visible name.
                case 5:
                    customProgress.hideProgress();
                    try {
                        mProductArrayList = new ArrayList<Product>();
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        InputSource is = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
                        Document doc = db.parse(is);
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                        if (listOfPersons.getLength() > 0) {
                            for (int s = 0; s < listOfPersons.getLength(); s++) {

                                Node firstPersonNode = listOfPersons.item(s);
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element firstPersonElement = (Element) firstPersonNode;

                                    String Bank = getValue("Name", firstPersonElement);
                                    String IFSCode = getValue("Name", firstPersonElement);
                                    String Id = getValue("Id", firstPersonElement);
                                    mProductArrayList.add(new Product(Id, Bank, IFSCode));
                                }
                            }
                        }
                        adapter1 = new MyAdapter(Broadband.this, mProductArrayList);
                        listSelect();


                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showCustomDialog(ex.getMessage());
                    }
                    break;

            }
        }
    };

    /**
     * Returns the text of the first child of the first descendant named tag; for example,
     * <status>Success</status> gives "Success" and <balance/> gives "". If the tag is absent,
     * item(0) is null and the call throws, and the handler shows that exception's message.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        // Only the first child node is read, so the value must be a single text node; mixed
        // content returns just its first piece.
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Builds the member result dialog; titleStatus is the server's rechargestatus and selects one
     * of three stylings. Any other value keeps the layout's defaults and the raw message and title
     * set at the start.
     */
    private void showCustomDialogRecharge2(String message, String amount1,String cashbackamt,String titleStatus) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);


        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_prime_membeship_succes2, viewGroup, false);

        TextView amount = dialogView.findViewById(R.id.amount);
        amount.setText("Amount ₹ " + amount1);
        TextView tvMessage = dialogView.findViewById(R.id.message);
        tvMessage.setText(message);

        TextView tvTitle = dialogView.findViewById(R.id.title);
        tvTitle.setText(titleStatus);

        TextView cashback = dialogView.findViewById(R.id.tvcashback);

        // Cashback is shown in green with a rupee sign; its visibility is first set from the
        // message text and then overridden by the status branches below.
        cashback.setText(Html.fromHtml("<font color='#3B853E'>" + "\u20B9 " + cashbackamt + "</font>"));
        // A message containing FAILURE in any letter case hides cashback; the check upper-cases
        // the message so "failure" also matches.
        if(message.toUpperCase().contains("FAILURE")){
            System.out.println(message);
            cashback.setVisibility(View.GONE);
        }else {
            cashback.setVisibility(View.VISIBLE);
            System.out.println(message);

        }

        GifImageView successrechargeImage = (GifImageView) dialogView.findViewById(R.id.statusImagegif);
        GifImageView Pricemoney = (GifImageView) dialogView.findViewById(R.id.Pricemoney);
        GifImageView reward = (GifImageView) dialogView.findViewById(R.id.reward);

        ImageView statusImage = dialogView.findViewById(R.id.statusImage);
        ImageView tv_cashback_iamge = dialogView.findViewById(R.id.tv_cashback_iamge);


        // Success replaces the server message with a fixed "Recharge Successful" text and shows
        // the reward animations and cashback.
        if (titleStatus.equalsIgnoreCase("success")) {
            successrechargeImage.setVisibility(View.VISIBLE);
            statusImage.setVisibility(View.GONE);

            reward.setVisibility(View.VISIBLE);
            Pricemoney.setVisibility(View.VISIBLE);
            successrechargeImage.setImageResource(R.drawable.sucess_tik_new);
            tvMessage.setText(Html.fromHtml("<font color='#3B853E'>" + "Recharge Successful" + "</font>"));
            tvTitle.setText(Html.fromHtml("<font color='#3B853E'>" + titleStatus + "</font>"));
            cashback.setVisibility(View.VISIBLE);
            tv_cashback_iamge.setVisibility(View.VISIBLE);


        } else if (titleStatus.equalsIgnoreCase("Failure")) {
            // Failure reuses the same GIF view with a failure image and shows the server message
            // in red with every reward element hidden.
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
            // Pending and In Process use the static image view instead of the GIF and show the
            // message in amber.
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

        Button button_positive = dialogView.findViewById(R.id.button_positive);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);
        // The dialog is stored in the alertDialog field and is non-cancelable, so the positive
        // button is the only way to close it.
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
     * Shows a message with an OK button; it is used for validation prompts, server messages and
     * exception text, and a new dialog is created on every call.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);


        // A local dialog is used so that each call's OK button dismisses its own dialog, not
        // another one shown at the same time.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Set by listSelect to the pick dialog's text view and written by adapter row clicks; it must
     * be assigned before any row can be tapped.
     */
    TextView tvIfsc;

    /**
     * List adapter for the pick dialog that filters by name prefix; it keeps the unfiltered list
     * apart from the displayed one so clearing the search restores every entry.
     */
    public class MyAdapter extends BaseAdapter implements Filterable {
        LayoutInflater inflater;
        private ArrayList<Product> mDisplayedValues;
        private ArrayList<Product> mOriginalValues;

        /**
         * Both references start as the same list passed in; filtering later points
         * mDisplayedValues to new lists while mOriginalValues stays unchanged.
         */
        public MyAdapter(Context context, ArrayList<Product> mProductArrayList) {
            this.mOriginalValues = mProductArrayList;
            this.mDisplayedValues = mProductArrayList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDisplayedValues.size();
        }

        /**
         * Returns the position itself rather than the Product; row data is read directly from
         * mDisplayedValues in getView.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            TextView tvName;

            LinearLayout llContainer;
            TextView tvPrice;
        }

        /**
         * Reuses recycled rows through the ViewHolder tag so findViewById runs only when a row is
         * first inflated; tvPrice is never assigned here.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            ViewHolder holder;
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.ifsc_row, null);
                holder.llContainer = (LinearLayout) convertView.findViewById(R.id.llContainer);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(mDisplayedValues.get(position).Bank);
            // A new click listener is attached on every bind, so a recycled row always selects the
            // item now at its position.
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads mDisplayedValues when it fires, so after filtering it picks
                    // from the filtered list at that position.
                    tvIfsc.setText(mDisplayedValues.get(position).IFSCode);
                }
            });

            return convertView;
        }

        /**
         * A new Filter is created on each call; performFiltering runs off the main thread and
         * publishResults on it, which is why only publishResults touches the adapter.
         */
        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    mDisplayedValues = (ArrayList<Product>) results.values; // has the filtered values
                    notifyDataSetChanged();  // notifies the data with new filtered values
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                    ArrayList<Product> FilteredArrList = new ArrayList<Product>();

                    // mOriginalValues is non-null after construction with a non-null list, so this
                    // copy happens only if the adapter was built with a null list.
                    if (mOriginalValues == null) {
                        mOriginalValues = new ArrayList<>(mDisplayedValues); // saves the original data in mOriginalValues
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
                        // Matching is a case-insensitive prefix test on the visible name; for
                        // example, typing "Ab" becomes "ab" and keeps "Abcd" but drops "Xab".
                        // Matches are copied into new Product objects.
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            String data = mOriginalValues.get(i).Bank;
                            if (data.toLowerCase().startsWith(constraint.toString())) {
                                FilteredArrList.add(new Product(mOriginalValues.get(i).Id, mOriginalValues.get(i).Bank, mOriginalValues.get(i).IFSCode));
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
     * Finishes on the home item; with the action bar hidden, the custom back image in the title
     * bar normally does this instead.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true without inflating any items, so the options menu is empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
