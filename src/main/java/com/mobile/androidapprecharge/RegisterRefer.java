/*
 * Registers a new member under a sponsor in two server round trips. Pressing verify sends the
 * sponsor mobile through getsponsor, and a successful XML reply (parseResult5) reveals the form
 * and stores the sponsor Id in UserId. Pressing register checks the fields in a fixed order, then
 * mobile_recharge2 sends them with the stored credentials, UserId, stateId, Gender and
 * SponsorPosition. That reply is saved in responseMobile and handed to the Handler, which parses
 * it and resets the form on success. States are loaded once at startup into griditem and
 * worldlist, whose indexes must stay aligned with the state spinner.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class RegisterRefer extends AppCompatActivity {
    LinearLayout ll_form, llOne, llTwo, llTwo1;
    EditText etAddress, etMobileSponsor;
    /**
     * Last raw reply from the add-member request. It is written in the WebService callback, or
     * from an exception message, just before message 0 is sent, and the handler reads it back.
     */
    String responseMobile = "";
    Button bttnRegister, bttnVerify;
    SharedPreferences SharedPrefs;
    EditText etName, city, etUsername, etEmail, etMobile;
    TextView tv_username, stateError;
    RadioButton rbMale, rbFemale;
    RadioGroup rgGender;
    Spinner spState, spBanks;
    CustomProgress customProgress;
    /**
     * State items in the same order as the state spinner. Index 0 is the placeholder with opcode
     * "0", so spinner position p maps to griditem.get(p). Stays null until parseResultState runs.
     */
    ArrayList<GridItem> griditem;
    /**
     * Titles shown in the state spinner. They are built in the same loop as griditem, so both
     * lists always have the same length.
     */
    ArrayList<String> worldlist;
    /**
     * Sponsor Id. It is assigned only when sponsor verification returns Success, and is sent as
     * SponsorId on register.
     */
    String UserId;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
    ViewFlipper viewFlipper, viewFlipper1;
    /**
     * Defaults to Male and changes only when the gender radio group reports an exact "Male" or
     * "Female" label.
     */
    String Gender = "Male";
    /**
     * "0" means no state chosen. It is also the opcode given to the placeholder item, so both
     * paths agree.
     */
    String stateId = "0";
    ArrayAdapter<String> adapter;
    AlertDialog alertDialog;

    int otpcount = 0;
    /**
     * Holds the display text of the selected position item. Register refuses position 0, so the
     * value sent is the literal "LEFT" or "RIGHT".
     */
    String SponsorPosition = "";
    ProgressDialog progressDialog;
    ImageView imgErrow, imgErrow2;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.register_prime);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("Add Member");
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // These preferences supply the logged-in Username and Password sent with both requests,
        // and an optional "refer" sponsor number.
        SharedPrefs = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        bttnRegister = (Button) findViewById(R.id.bttnRegister);
        ll_form = (LinearLayout) findViewById(R.id.ll_form);
        bttnVerify = (Button) findViewById(R.id.bttnVerify);
        tv_username = (TextView) findViewById(R.id.tv_username);
        etMobile = (EditText) findViewById(R.id.etMobile);
        etMobileSponsor = (EditText) findViewById(R.id.etMobileSponsor);

        etName = (EditText) findViewById(R.id.etName);
        etUsername = (EditText) findViewById(R.id.etUsername);
        city = (EditText) findViewById(R.id.city);
        etAddress = (EditText) findViewById(R.id.etAddress);
        etEmail = (EditText) findViewById(R.id.etEmail);

        viewFlipper1 = (ViewFlipper) findViewById(R.id.view_flipper1);
        llTwo1 = (LinearLayout) findViewById(R.id.ll_view21);
        viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        llTwo = (LinearLayout) findViewById(R.id.ll_view2);

        spState = (Spinner) findViewById(R.id.spState);
        spBanks = (Spinner) findViewById(R.id.spBanks);
        imgErrow = (ImageView) findViewById(R.id.imgErrow);
        imgErrow2 = (ImageView) findViewById(R.id.imgErrow2);

        // Index 0 is a placeholder. Register rejects it by checking the selected position, not the
        // text.
        String[] positions = {" - Select Position  - ","LEFT","RIGHT"};

        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,positions);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
        spBanks.setAdapter(spinnerArrayAdapter);

        customProgress = CustomProgress.getInstance();


        spBanks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the item text rather than its index, so the URL carries the word itself.
                SponsorPosition = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The arrow image opens the position dropdown as if the spinner itself were tapped.
        imgErrow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spBanks.performClick();
            }
        });

        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder is detected by text. If that text ever differs from the one
                // added in parseResultState, position 0 still yields griditem.get(0).getOpcode(),
                // which is "0".
                if (!parent.getItemAtPosition(position).toString().equalsIgnoreCase(" - Select State - ")) {
                    System.out.println("state: " + parent.getItemAtPosition(position).toString());
                    // Relies on griditem matching the adapter order. For example, position 3 gives
                    // the id of the third state element parsed from the reply.
                    stateId = griditem.get(position)
                            .getOpcode();

                    System.out.println(stateId);

                } else {
                    stateId = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        imgErrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spState.performClick();
            }
        });

        // The request is asynchronous. The state spinner stays without entries until
        // parseResultState installs the adapter.
        getState();

        etMobileSponsor.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        bttnVerify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Only emptiness is checked here; the server decides whether the number belongs to
                // a sponsor.
                if (etMobileSponsor.getText().toString().isEmpty()) {
                    etMobileSponsor.requestFocus();
                    etMobileSponsor.setError("Enter Valid Number");

                } else {

                    // The progress shown here is hidden in both getsponsor callbacks, after the
                    // reply has been parsed or the error toasted.
                    customProgress.showProgress(RegisterRefer.this, getString(R.string.app_name), false);
                    getsponsor(etMobileSponsor.getText().toString());
                }


            }
        });
        rbMale = (RadioButton) findViewById(R.id.rbMale);
        rbFemale = (RadioButton) findViewById(R.id.rbFemale);

        rgGender = (RadioGroup) findViewById(R.id.rgGender);


        // Pre-fills the sponsor number unless the stored value is "nodata". A missing key yields
        // null, which passes this check and is handed to setText.
        if (!"nodata".equalsIgnoreCase(SharedPrefs.getString("refer", null))) {
            etMobileSponsor.setText(SharedPrefs.getString("refer", null));

        }
        rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the label of the newly checked button; any other label leaves Gender
                // unchanged.
                RadioButton rb = (RadioButton) findViewById(checkedId);
                if (rb.getText().equals("Male")) {
                    Gender = rb.getText().toString();
                } else if (rb.getText().equals("Female")) {
                    Gender = rb.getText().toString();
                }


            }
        });

        bttnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks run in order, and only the first failing field gets an error; nothing
                // is sent until all pass. For example, with a name filled in and a 9-digit mobile,
                // only "Please enter valid mobile number" is shown.
                if (etMobileSponsor.getText().toString().isEmpty()) {
                    etMobileSponsor.setError("Please enter sponsor mobile number");
                } else if (spBanks.getSelectedItemPosition() == 0) {
                    spBanks.requestFocus();
                    showCustomDialog("Please select Position");
                } else if (etName.getText().toString().isEmpty()) {
                    etName.setError("Please enter name");
                } else if (etMobile.getText().toString().isEmpty()) {
                    etMobile.setError("Please enter your mobile number");
                } else if (etMobile.getText().toString().length() != 10) {
                    etMobile.setError("Please enter valid mobile number");
                }
                else if (etEmail.getText().toString().isEmpty()) {
                    etEmail.setError("Please enter email address");
                }

                else if (etEmail.getText().toString().trim().matches(emailPattern)) {
                    if (spState.getSelectedItemPosition() == 0) {
                        spState.requestFocus();
                        showCustomDialog("Please select State");
                    }
                  else if (etUsername.getText().toString().isEmpty()) {
                        // This field is the postal code. It is checked as such and sent as
                        // PostalCode.
                        etUsername.setError("Please enter postal code");
                    } else if (city.getText().toString().isEmpty()) {
                        city.setError("Please enter city");
                    } else if (etAddress.getText().toString().isEmpty()) {
                        etAddress.setError("Please enter address");
                    } else {
                        customProgress.showProgress(RegisterRefer.this, getString(R.string.app_name), false);
                        // The URL is built on a worker thread, and mobile_recharge2 then starts
                        // the request from there.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    // Typed values are URL-encoded, while stateId, Gender, UserId
                                    // and SponsorPosition are appended as they are. The same page
                                    // is called with ReqMode=1 here and ReqMode=0 for the sponsor
                                    // lookup.
                                    mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "addmembers.aspx?Mobile=" + URLEncoder.encode(etMobile.getText().toString(), "UTF-8") + "&UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&CustName=" + URLEncoder.encode(etName.getText().toString().trim(), "UTF-8") + "&Email=" + URLEncoder.encode(etEmail.getText().toString().trim(), "UTF-8") + "&StateId=" + stateId + "&Gender=" + Gender + "&Usertype=Member&SponsorId=" + UserId + "&City=" + URLEncoder.encode(city.getText().toString().trim(), "UTF-8") + "&PostalCode=" + URLEncoder.encode(etUsername.getText().toString().trim(), "UTF-8") + "&City=" + URLEncoder.encode(city.getText().toString().trim(), "UTF-8") + "&Address=" + URLEncoder.encode(etAddress.getText().toString().trim(), "UTF-8") + "&SponsorPosition="+SponsorPosition+"&ReqMode=1");
                                } catch (Exception ex) {
                                    // A failure while building the URL is only printed, and no
                                    // message reaches the handler.
                                    ex.printStackTrace();
                                }
                            }
                        }).start();
                    }
                } else {
                    etEmail.setError("Invalid email address");
                }

            }
        });

        // At start, each flipper advances once to its next child using its own in and out
        // animations.
        viewFlipper.setInAnimation(this, R.anim.move);
        viewFlipper.setOutAnimation(this, R.anim.move1);
        viewFlipper.showNext();
        viewFlipper1.setInAnimation(this, R.anim.in_from_right);
        viewFlipper1.setOutAnimation(this, R.anim.out_to_left);
        viewFlipper1.showNext();
    }

    /**
     * Fetches the state list. A reply is passed to parseResultState, and a failure only shows a
     * toast.
     */
    private void getState() {
        try {
            // The base URL comes from clsVariables.DomailUrl, with the state endpoint appended.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getstatemember.aspx";

            System.out.println("" + FEED_URL);

            new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String result) {
                    parseResultState(result);
                }


                @Override
                public void onError() {
                    Toast.makeText(RegisterRefer.this, "Error", Toast.LENGTH_SHORT).show();

                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void parseResultState(String result) {
        try {
            System.out.println(result);

            // Both lists are rebuilt from scratch, with the placeholder added first so that
            // spinner positions and griditem indexes line up.
            griditem = new ArrayList<GridItem>();
            worldlist = new ArrayList<String>();
            GridItem item = new GridItem();
            item.setTitle(" - Select State - ");
            item.setOpcode("0");
            griditem.add(item);
            worldlist.add(" - Select State - ");
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory
                        .newInstance();
                DocumentBuilder db = factory.newDocumentBuilder();
                InputSource inStream = new InputSource();
                // getBytes uses the platform default charset to turn the reply back into bytes for
                // the parser.
                inStream.setByteStream(new ByteArrayInputStream(result.getBytes()));
                Document doc = db.parse(inStream);
                doc.getDocumentElement().normalize();
                // Each Recharge element is one state; getValue reads the text of its name and id
                // children.
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength() > 0) {
                    for (int s = 0; s < listOfPersons
                            .getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                            Element firstPersonElement = (Element) firstPersonNode;

                            item = new GridItem();

                            String Title = getValue("name",
                                    firstPersonElement);
                            String Id = getValue("id", firstPersonElement);


                            item.setTitle(Title);
                            item.setOpcode(Id);
                            griditem.add(item);
                            worldlist.add(Title);
                        }
                    }
                    // The adapter is set only when at least one state arrived. Otherwise a toast
                    // is shown and the spinner is left as it was.
                    adapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_item, worldlist);
                    adapter.setDropDownViewResource(R.layout.simple_dialog);
                    spState.setAdapter(adapter);
                } else {
                    Toast.makeText(getApplicationContext(),
                            "No state found",
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Parse failures are only printed, and the spinner keeps whatever adapter it had.
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true without inflating anything, so the options menu shows no items.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }

    /**
     * Asks the server whether mobileNo belongs to a sponsor. The reply drives parseResult5, and
     * the progress started by verify is hidden on either outcome.
     */
    private void getsponsor(String mobileNo) {

        try {


            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "addmembers.aspx?Sponsor=" + URLEncoder.encode(mobileNo, "UTF-8") + "&ReqMode=0&UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

            // keep the password out of the log
            System.out.println("OUTPUT:..............." + FEED_URL.replaceAll("Password=[^&]*", "Password=****"));

            new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String result) {
                    // Parsing happens before the progress is hidden, so any dialog raised by
                    // parseResult5 appears while the spinner is being dismissed.
                    parseResult5(result);
                    customProgress.hideProgress();


                }

                @Override
                public void onError() {
                    Toast.makeText(RegisterRefer.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();

                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads only the first data element. A reply without one changes nothing and shows no dialog.
     */
    private void parseResult5(String result) {
        try {
            System.out.println(result);

            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory
                        .newInstance();
                DocumentBuilder db = factory.newDocumentBuilder();
                InputSource inStream = new InputSource();
                inStream.setByteStream(new ByteArrayInputStream(result.getBytes()));
                Document doc = db.parse(inStream);
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("data");
                if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode = listOfPersons.item(0);

                    Element firstPersonElement = (Element) firstPersonNode;

                    String strstatus = getValue("status", firstPersonElement);

                    getValue("message", firstPersonElement);

                    // The status is compared case-insensitively with "Success".
                    if (strstatus.equalsIgnoreCase("Success")) {

                        // On success the form is shown and the sponsor input and verify button are
                        // hidden. This fixes UserId to the verified sponsor for the later
                        // register.
                        ll_form.setVisibility(View.VISIBLE);
                        bttnVerify.setVisibility(View.GONE);
                        etMobileSponsor.setVisibility(View.GONE);
                        String custName = getValue("Name", firstPersonElement);
                        UserId = getValue("Id", firstPersonElement);
                        tv_username.setText(custName + "");

                    } else {
                        // Any other status shows a dialog and hides the form, so register cannot
                        // be reached.
                        showCustomDialog("Invalid Sponsor Mobile Number");

                        ll_form.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return;
    }

    /**
     * Sends the add-member request. Both the success path and the exception path store text in
     * responseMobile and send message 0, so parsing and dialogs happen in the handler.
     */
    private void mobile_recharge2(final String myurl) {

        // keep the password out of the log
        String loggedUrl = myurl.replaceAll("Password=[^&]*", "Password=****");
        System.out.println(loggedUrl);
        try {

            System.out.println(loggedUrl);

            new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String result) {
                    responseMobile = result;
                    handler.sendEmptyMessage(0);

                }

                @Override
                public void onError() {
                    // The error path hides the progress itself and never goes through the handler.
                    Toast.makeText(RegisterRefer.this, "ERROR", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();

                }
            }).execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(0);
        }


    }

    /**
     * Created without a Looper argument during construction, so it is tied to the thread building
     * the activity, and handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The progress is hidden before parsing, so it closes even if parsing fails.
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory factory = DocumentBuilderFactory
                                .newInstance();
                        DocumentBuilder db = factory.newDocumentBuilder();
                        InputSource inStream = new InputSource();
                        inStream.setByteStream(new ByteArrayInputStream(responseMobile.getBytes()));
                        Document doc = db.parse(inStream);
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);

                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);

                            String strmessage = getValue("message", firstPersonElement);


                            // On success the typed fields are cleared, the state spinner returns
                            // to its placeholder, and the verify controls are restored. The dialog
                            // shown next closes the screen on OK.
                            if (strstatus.equalsIgnoreCase("Success")) {
                                etEmail.setText("");
                                etMobile.setText("");
                                etName.setText("");
                                etUsername.setText("");
                                etAddress.setText("");
                                spState.setSelection(0);
                                ll_form.setVisibility(View.GONE);
                                bttnVerify.setVisibility(View.VISIBLE);
                                etMobileSponsor.setEnabled(true);
                                etMobileSponsor.setVisibility(View.VISIBLE);
                                etMobileSponsor.setText("");
                                showCustomDialog1(strmessage);

                            } else {
                                // Any other status shows the server message and keeps the form
                                // filled so it can be corrected.
                                showCustomDialog(strmessage);

                            }
                        }
                    } catch (Exception e) {
                        // A parse failure, for example a reply that is not XML, is shown as the
                        // exception message.
                        showCustomDialog(e.getMessage());
                    }

                    break;

                case 1:
                    // Cases 1 to 3 rely on progressDialog having been assigned before such a
                    // message arrives.
                    progressDialog.dismiss();
                    break;
                case 2:
                    progressDialog.dismiss();

                    WebView webView = new WebView(RegisterRefer.this);
                    // Case 2 renders responseMobile as HTML inside a WebView placed in a plain
                    // alert dialog.
                    webView.loadData(responseMobile, "text/html", "utf-8");

                    AlertDialog alertDialog = new AlertDialog.Builder(RegisterRefer.this).create();
                    alertDialog.setTitle(R.string.app_name);
                    alertDialog.setView(webView);
                    alertDialog.setIcon(R.drawable.ic_menu_gallery);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertDialog.show();

                    break;
                case 3:
                    progressDialog.dismiss();

                    break;
            }
        }
    };

    /**
     * Returns the text of the first child of the first element named tag, or "" when that element
     * is empty. For example, a status element containing Success gives "Success", and an empty
     * status element gives "". A missing tag makes item(0) null, and the resulting exception is
     * caught by the callers' try blocks.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0)
                .getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Shows a message with a single OK button that only dismisses the dialog. The content root is
     * passed so layout parameters apply, but with false the view is not attached to it.
     */
    private void showCustomDialog(String messagetxt) {
        final ViewGroup viewGroup = findViewById(android.R.id.content);

        // Inflate the dialog layout
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        // Set dialog message
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        // OK button
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);


        // Building the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);

        // The click listener is attached after show; this works because a click can only arrive
        // later.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Handle button clicks
        buttonOk.setOnClickListener(v -> {
            // Dismiss the dialog
            alertDialog.dismiss();

        });
    }

    /**
     * Uses the same layout as showCustomDialog, but OK also finishes the activity; it is used
     * after a member has been added.
     */
    private void showCustomDialog1(String messagetxt) {
        final ViewGroup viewGroup = findViewById(android.R.id.content);

        // Inflate the dialog layout
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        // Set dialog message
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        // OK button
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);


        // Building the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Handle button clicks
        buttonOk.setOnClickListener(v -> {
            // Dismiss the dialog and close the screen
            alertDialog.dismiss();
                finish();

        });
    }
}
