/*
 * Runs a two-step bill payment screen. The user enters a consumer number, and a background thread
 * asks the billinfo endpoint for bill details. The XML reply is shown as label/value rows, with
 * either a fixed amount or an editable amount field. Tapping pay opens a confirmation dialog, then
 * an optional PIN dialog, then calls the MobRecharge endpoint on another thread. Both network
 * replies are stored in responseMobile and passed to the UI thread as handler messages, where they
 * are parsed and the screen moves forward or resets. Both requests read the shared amount, opcode
 * and etAmount visibility, so they must agree on which amount is used.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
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

public class MunicipalTax extends AppCompatActivity {

    /**
     * Holds the PIN dialog so that the success branch of the recharge reply can cancel it after
     * the server answers; it stays null when PIN security is off.
     */
    AlertDialog dialog1;
    /**
     * Set only by showCustomDialogRecharge2; showCustomDialog uses its own local dialog of the
     * same name instead.
     */
    AlertDialog alertDialog;
    SharedPreferences SharedPrefs;
    TextView tvBalance;
    LinearLayout liBilldetails;
    ProgressDialog progressDialog;
    private ArrayList<Product> mProductArrayList;
    private MyAdapter adapter1;
    RecyclerView recyclerview;
    /**
     * Rebuilt from scratch on every successful bill fetch, so rows from an earlier fetch never
     * carry over.
     */
    public ArrayList<GridItem> gridItems;
    private CustomAdapterFetchLabels customAdapterFetchLabels;
    CustomProgress customProgress;
    ArrayAdapter<String> spinnerArrayAdapter;
    LinearLayout ll_amount,lin2;
    EditText etAmount;
    /**
     * Holds the last booking type picked in the spinner. The placeholder entry never overwrites
     * it, so it keeps its previous value, and starts empty.
     */
    String field1="";
    Spinner sp;
    Button bttnFetch,bttnRecharge;
    String sName;
    /**
     * Single placeholder entry; the spinner listener compares against this exact text, spaces
     * included, so the two must stay identical.
     */
    String[] service2={" - Select Booking Type - "};


    ImageView imgLogo;
    EditText etMobile;
    TextView tvValue, tvOperator, tvAmount;
    /**
     * Shared mailbox between the network callbacks and the handler. Each callback writes the reply
     * here just before posting its message, and both the fetch and the recharge overwrite it.
     */
    String responseMobile ="";
    /**
     * Read from the launching intent. Every request and the INDANE check call methods on it, so
     * the intent must supply it or onCreate throws.
     */
    String opcode="";
    /**
     * Amount used whenever etAmount is hidden. It holds the fetched bill amount when the server
     * says autoamount is yes, and is reset to this default after a successful recharge.
     */
    String amount = "0.000";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_municipal_tax);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // This preference file supplies Balance, Username, Password, pinsecurity and Usertype,
        // which are read throughout the screen.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        setTitle("Municipal Tax");
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        // The action bar is hidden; the layout's own title_text and imgBack act as the header
        // instead.
        getSupportActionBar().hide();
        TextView mTitleTextView = findViewById(R.id.title_text);
        ImageView imagBack = findViewById(R.id.imgBack);
        tvBalance = (TextView) findViewById(R.id.tvBalance);
        // Balance must already be stored, because a missing value is returned as null and trim
        // would then throw.
        tvBalance.setText("\u20B9 " + SharedPrefs.getString("Balance",null).trim());
        mTitleTextView.setText("Municipal Tax");
        imagBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        customProgress = CustomProgress.getInstance();
        // Title is rendered as HTML both here and in the confirmation dialog; the image URL is
        // loaded with Picasso into both logos.
        String title = getIntent().getStringExtra("title");
        String image = getIntent().getStringExtra("image");
        opcode = getIntent().getStringExtra("opcode");
        recyclerview = findViewById(R.id.recyclerview);
        ll_amount = findViewById(R.id.ll_amount);
        liBilldetails = findViewById(R.id.liBilldetails);

        tvOperator = findViewById(R.id.tvOperator);
        tvAmount = findViewById(R.id.tvAmount);
        etAmount = findViewById(R.id.etAmount);
        etMobile = findViewById(R.id.etMobile);
        bttnFetch = findViewById(R.id.bttnFetch);
        bttnRecharge = findViewById(R.id.bttnRecharge);
        lin2=findViewById(R.id.lin2);
        sp=findViewById(R.id.sp);



        // Only the INDANE operator gets the booking-type spinner filled; for other operators the
        // spinner has no adapter and never fires a selection.
        if(opcode.equalsIgnoreCase("INDANE")) {
            spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, service2);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
            sp.setAdapter(spinnerArrayAdapter);
        }

        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Skips the placeholder so field1 only ever receives a real booking type.
                if(!parent.getItemAtPosition(position).toString().equalsIgnoreCase(" - Select Booking Type - "))
                {
                    field1=parent.getItemAtPosition(position).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        bttnFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates on the UI thread before any progress or thread starts; the error text
                // reuses the field hint, so the wording follows the layout.
                if (etMobile.getText().toString().equals("")) {
                    etMobile.requestFocus();
                    etMobile.setError("Please Enter " + etMobile.getHint().toString());
                } else {
                    try {
                        // Progress is shown here and hidden again either in the handler's
                        // bill-fetch branch or in the callback's onError.
                        customProgress.showProgress(MunicipalTax.this, getString(R.string.title_pleasewait), false);
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    String otherUrl = "";
                                    // The HPG operator gets an extra field1 parameter, but only
                                    // when tvValue exists; for every other opcode otherUrl stays
                                    // empty.
                                    if (opcode.equalsIgnoreCase("HPG") && tvValue != null) {
                                        otherUrl = otherUrl + "&field1=" + URLEncoder.encode(tvValue.getText().toString(), "UTF-8");
                                    }
                                    // Credentials and number are URL-encoded while opcode is
                                    // appended raw. For example, a number typed as "12 34" is sent
                                    // as number=12+34.
                                    sendfillfetch(clsVariables.DomailUrl(MunicipalTax.this.getApplicationContext()) + "billinfo.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8") + "&operatorcode=" + opcode + "&number=" + URLEncoder.encode(etMobile.getText().toString(), "UTF-8") + otherUrl);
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
        imgLogo = findViewById(R.id.imgLogo);

        // Shows the operator title and logo handed over by the intent.
        tvOperator.setText(Html.fromHtml(title));
        Picasso.get().load(image).into(imgLogo);



        bttnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                if (etMobile.getText().toString().equals("")) {
                    etMobile.requestFocus();
                    etMobile.setError("Please enter " + etMobile.getHint().toString());
                }  else if (etAmount.getVisibility() == View.VISIBLE && etAmount.getText().toString().equals("")) {
                    etAmount.requestFocus();
                    etAmount.setError("Please enter amount");
                } else {
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    Rect displayRectangle = new Rect();
                    Window window = MunicipalTax.this.getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                    final AlertDialog.Builder builder = new AlertDialog.Builder
                            (MunicipalTax.this, R.style.NewDialog);
                    final View dialogView = LayoutInflater.from(MunicipalTax.this)
                            .inflate(R.layout.confirm_recharge, viewGroup, false);

                    ImageView imgLogo = dialogView.findViewById(R.id.imgLogo);
                    TextView tvOperator = dialogView.findViewById(R.id.tvOperator);
                    TextView tvAmount = dialogView.findViewById(R.id.tvAmount);
                    TextView tvMobile = dialogView.findViewById(R.id.tvMobile);

                    tvOperator.setText(Html.fromHtml(title));
                    // Uses the same choice as the request: etAmount text if visible, else the
                    // fetched amount. For example, autoamount yes with amount 250.00 shows "₹
                    // 250.00".
                    tvAmount.setText(new StringBuilder().append("\u20B9 ").append(etAmount.getVisibility() == View.VISIBLE ? etAmount.getText().toString() : amount).toString());
                    tvMobile.setText(etMobile.getText().toString());

                    Picasso.get().load(image).into(imgLogo);


                    builder.setCancelable(false);
                    builder.setView(dialogView);

                    TextView bttnCancel = dialogView.findViewById(R.id.bttnCancel);
                    TextView bttnSubmit = dialogView.findViewById(R.id.bttnSubmit);

                    final AlertDialog dialog = builder.create();
                    bttnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A missing preference counts as "on", so the PIN is asked unless
                            // security was explicitly switched off.
                            String value = SharedPrefs.getString("pinsecurity", "on");

                            if (value.equals("on"))
                            {
                                // Ask for the PIN before submitting the recharge
                                final AlertDialog.Builder builder = new AlertDialog.Builder(MunicipalTax.this);
                                LayoutInflater inflater = getLayoutInflater();
                                View dialogView = inflater.inflate(R.layout.input_dailog2, null);
                                final EditText etRemarks2 = (EditText) dialogView.findViewById(R.id.etRemarks2);

                                builder.setCancelable(false);
                                builder.setView(dialogView);

                                Button bttnCan = dialogView.findViewById(R.id.bttnCan);
                                Button bttnOK = dialogView.findViewById(R.id.bttnOK);

                                dialog1 = builder.create();
                                bttnOK.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Sends the typed PIN as is, even when empty. This dialog
                                        // stays open until a successful recharge reply cancels it
                                        // through dialog1.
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
                                // The confirmation dialog closes once the PIN dialog has taken its
                                // place.
                                dialog.cancel();
                            }
                            else
                            {
                                // With PIN security off, an empty PIN is sent and the confirmation
                                // closes straight away.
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


    }

    /**
     * Starts the recharge request on a background thread after showing progress. The reply comes
     * back through mobile_recharge2 as handler message 1.
     */
    private void creditbalance(String pin) {
        customProgress.showProgress(MunicipalTax.this, getString(R.string.title_pleasewait), false);
        new Thread(new Runnable() {
            public void run() {
                try {
                    String otherUrl = "";
                    if (opcode.equalsIgnoreCase("HPG") && tvValue != null)
                        otherUrl = otherUrl + "&field1=" + URLEncoder.encode(tvValue.getText().toString(), "UTF-8");

                    // The amount uses the same visibility rule as the confirmation dialog, so the
                    // value shown and the value sent match. The pinsecurity preference is sent
                    // unencoded, and rechargeType and dob are fixed values.
                    MunicipalTax.this.mobile_recharge2(clsVariables.DomailUrl(MunicipalTax.this.getApplicationContext()) + "MobRecharge.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8") + "&circlecode=" + 12 + "&operatorcode=" + opcode + "&number=" + URLEncoder.encode(etMobile.getText().toString(), "UTF-8") + "&amount=" + URLEncoder.encode(etAmount.getVisibility() == View.VISIBLE ? etAmount.getText().toString(): amount, "UTF-8") + "&PIN=" + URLEncoder.encode(pin, "UTF-8") + "&pinsecurity="+SharedPrefs.getString("pinsecurity",null)+"&rechargeType="+"Municipal Tax"
                            + "&dob="+"na"+ otherUrl);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Shows progress and then starts a thread whose only work is to hide it again.
     */
    private void SearchList() {
        try {
            customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        customProgress.hideProgress();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Runs the request through WebService and turns its outcome into handler message 1 for
     * UI-thread parsing.
     */
    private void mobile_recharge2(String myurl) {
        try {
            new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    // The reply is stored before the message is posted, so the handler always
                    // reads this reply.
                    handler.sendEmptyMessage(1);
                }
                @Override
                public void onError() {
                    // On error only a toast appears and the progress is hidden; no message is
                    // posted, so the screen keeps its current state.
                    Toast.makeText(MunicipalTax.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception ex) {
            // A synchronous failure sends the exception text through the normal path. That text is
            // not an XML reply, so the handler's catch shows it in a dialog.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(1);
        }
    }
    // 1: recharge response, 3: bill fetch response
    Handler handler = new Handler() {
        // The handler was created with no looper argument while the activity is built, so these
        // branches run on the main thread and may touch views.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    customProgress.hideProgress();
                    try {
                        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        // The reply string is parsed as XML using the platform default charset.
                        // Only the first data element is read; a reply without one just hides the
                        // progress and shows nothing.
                        Document doc = builder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element)firstPersonNode;

                           // getValue throws when a tag is missing, so a reply lacking status,
                           // message or rechargestatus ends in the catch below.
                           String strstatus = getValue("status", firstPersonElement);
                           String strmessage = getValue("message", firstPersonElement);
                           String rechargestatus = getValue("rechargestatus", firstPersonElement);




                            // The comparison is case-sensitive: only "Success" updates the
                            // balance, and any other status just shows the server message.
                            if (strstatus.equals("Success")) {
                                String strbalance = getValue("balance", firstPersonElement);
                                // The new balance is written with commit, which is synchronous, so
                                // the header update right after reads the saved value.
                                SharedPreferences.Editor editor = SharedPrefs.edit();
                                editor.putString("Balance", strbalance);
                                editor.commit();
                                tvBalance.setText("\u20B9 " + SharedPrefs.getString("Balance", null).trim());

                                final String Cashback = getValue("Cashback",firstPersonElement);

                                // Members get the status-themed dialog and other user types get
                                // the plain one. A missing Usertype throws here after the balance
                                // was already saved.
                                if(SharedPrefs.getString("Usertype",null).equalsIgnoreCase("Member"))
                                {
                                    // The amount is read before the fields are cleared and reset
                                    // below; swapping the order would show an empty or default
                                    // amount.
                                    showCustomDialogRecharge2(strmessage, etAmount.getVisibility() == View.VISIBLE ? etAmount.getText().toString() : amount, Cashback,rechargestatus);
                                }
                                else
                                {
                                    showCustomDialog(strmessage);
                                }

                                // Returns the screen to fetch mode: fetch button back, pay button
                                // and bill details hidden, manual amount hidden and the stored
                                // amount reset.
                                etMobile.getText().clear();
                                bttnFetch.setVisibility(View.VISIBLE);
                                bttnRecharge.setVisibility(View.GONE);
                                liBilldetails.setVisibility(View.GONE);
                                etAmount.getText().clear();
                                etAmount.setVisibility(View.GONE);
                                amount = "0.000";
                                if(dialog1 != null){
                                    dialog1.cancel();
                                }

                            }
                            else {
                               showCustomDialog(strmessage);

                            }
                        }
                    } catch (Exception ex) {
                       showCustomDialog(ex.getMessage());
                    }
                    break;
                case 3:
                    customProgress.hideProgress();
                    try {
                        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        Document doc = builder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element)firstPersonNode;

                            // Bill-fetch replies carry status, message, autoamount and amount
                            // inside the first data element.
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            final String autoamount = getValue("autoamount", firstPersonElement);
                            // This local shadows the amount field; the field changes only in the
                            // autoamount branch through MunicipalTax.this.amount.
                            String amount = getValue("amount", firstPersonElement);

                            if (strstatus.equals("Success")) {
                                gridItems = new ArrayList<>();
                                try {
                                    // The message tag holds a JSON string shaped like
                                    // {"data":[{"label":"Name","value":"X"}]}. Each entry becomes
                                    // one GridItem row.
                                    JSONObject obj = new JSONObject(strmessage);
                                    JSONArray m_jArry = obj.getJSONArray("data");
                                    for (int i = 0; i < m_jArry.length(); i++) {
                                        JSONObject jo_inside = m_jArry.getJSONObject(i);
                                        String label = jo_inside.getString("label");
                                        String value = jo_inside.getString("value");
                                        GridItem gridItem=new GridItem();
                                        gridItem.setName(label);
                                        gridItem.setValue(value);
                                        gridItems.add(gridItem);
                                    }
                                }

                                catch (JSONException e)
                                {
                                    // Malformed JSON stops the loop, but rows added before the
                                    // failure are still shown below.
                                    e.printStackTrace();
                                }
                                // A fresh adapter and layout manager are attached on every fetch,
                                // replacing the previous rows.
                                customAdapterFetchLabels = new CustomAdapterFetchLabels(MunicipalTax.this, gridItems);
                                recyclerview.setAdapter(customAdapterFetchLabels);
                                recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false));
                                // The bill amount is shown whatever the autoamount value is.
                                tvAmount.setText("\u20B9 " + amount);
                                bttnFetch.setVisibility(View.GONE);
                                bttnRecharge.setVisibility(View.VISIBLE);
                                liBilldetails.setVisibility(View.VISIBLE);

                                // With autoamount "yes" the fetched amount is fixed and etAmount
                                // is hidden, so the recharge sends the stored amount. Any other
                                // value, for example "no", shows etAmount for the user to type an
                                // amount.
                                if (autoamount.equalsIgnoreCase("yes"))
                                {
                                    MunicipalTax.this.amount = amount;
                                    MunicipalTax.this.ll_amount.setVisibility(View.VISIBLE);
                                    MunicipalTax.this.etAmount.setVisibility(View.GONE);
                                } else
                                {
                                    MunicipalTax.this.ll_amount.setVisibility(View.GONE);
                                    MunicipalTax.this.etAmount.setVisibility(View.VISIBLE);
                                    etAmount.requestFocus();
                                }
                            } else {
                                // An empty message falls back to the desc tag. If that tag is
                                // absent, getValue throws, the error is caught, and an empty
                                // dialog text is shown.
                                if (strmessage.length()==0) {
                                    String desc = "";
                                    try {
                                        desc = getValue("desc", firstPersonElement);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    showCustomDialog(desc);
                                } else {
                                   showCustomDialog(strmessage);
                                }
                            }
                        }
                    } catch (Exception ex) {
                      showCustomDialog(ex.getMessage());
                    }
                    break;

            }
        }
    };

    /**
     * Mirrors mobile_recharge2 but posts message 3, so the reply is parsed as bill details.
     */
    private void sendfillfetch(String myurl)
    {
        try {
            new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(3);
                }
                @Override
                public void onError() {
                    Toast.makeText(MunicipalTax.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Returns the text of the first child of the first tag with this name anywhere under the
     * element. For example, <status>Success</status> gives "Success", while <status/> gives "". A
     * missing tag makes item(0) null and throws NullPointerException, so callers rely on their
     * catch blocks.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef="";
        if(node!=null)
        {
            OperatorRef=nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }
    /**
     * List adapter over Product rows that shows Bank names and filters them by a case-insensitive
     * prefix.
     */
    public  class MyAdapter extends BaseAdapter implements Filterable {
        private ArrayList<Product> mOriginalValues; // Original Values
        private ArrayList<Product> mDisplayedValues;    // Values to be displayed

        LayoutInflater inflater;
        public MyAdapter(Context context, ArrayList<Product> mProductArrayList) {
            super();
            // Both references start as the same list; filtering only ever replaces
            // mDisplayedValues, so the full list stays available.
            this.mOriginalValues = mProductArrayList;
            this.mDisplayedValues = mProductArrayList;
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return mDisplayedValues.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position index itself rather than the Product, so callers read rows
            // through mDisplayedValues.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final  ViewHolder holder;
            // Inflates a row only when no recycled view exists and keeps its views in a ViewHolder
            // tag to avoid repeated lookups.
            if(convertView == null)
            {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.ifsc_row, null);
                holder.llContainer = (LinearLayout) convertView.findViewById(R.id.llContainer);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);


                convertView.setTag(holder);

            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(mDisplayedValues.get(position).Bank);

            // A row tap copies that row's IFSCode into tvValue and remembers its Bank in sName.
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MunicipalTax.this.tvValue.setText(mDisplayedValues.get(position).IFSCode);
                    sName = mDisplayedValues.get(position).Bank;
                }
            });
            return convertView;
        }
        private class ViewHolder {
            TextView tvName,tvPrice;
            LinearLayout llContainer;
        }
        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Swaps in the filtered list and redraws; positions then refer to the filtered
                    // list.
                    mDisplayedValues = (ArrayList<Product>) results.values; // has the filtered values
                    notifyDataSetChanged();  // notifies the data with new filtered values
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                    ArrayList<Product> FilteredArrList = new ArrayList<Product>();
                    // Falls back to a copy of the displayed list when no original list was kept.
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
                        // Matching is a lower-cased prefix test on Bank. For example, "Sb" becomes
                        // "sb", which matches "SBI" but not "Axis SBI". Each match is copied into
                        // a new Product with the same Id, Bank and IFSCode.
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            String data = mOriginalValues.get(i).Bank;
                            if (data.toLowerCase().startsWith(constraint.toString()))  {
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
     * Shows a plain message dialog. It is built with the default cancelable setting and closed by
     * its OK button; the local dialog shadows the alertDialog field.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = MunicipalTax.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        final View dialogView = LayoutInflater.from(MunicipalTax.this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(MunicipalTax.this, R.style.NewDialog);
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

    /**
     * Builds the member result dialog. titleStatus decides the icons, colors and whether cashback
     * shows, and message and amount1 fill the text.
     */
    private void showCustomDialogRecharge2(String message,String amount1,String cashbackamt,String titleStatus) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = MunicipalTax.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        final View dialogView = LayoutInflater.from(MunicipalTax.this).inflate(R.layout.custom_prime_membeship_succes2, viewGroup, false);

        TextView amount = dialogView.findViewById(R.id.amount);

        amount.setText("Amount \u20B9 "  + amount1);

        TextView tvMessage = dialogView.findViewById(R.id.message);
        tvMessage.setText(message);

        TextView tvTitle = dialogView.findViewById(R.id.title);
        tvTitle.setText(titleStatus);



        TextView cashback = dialogView.findViewById(R.id.tvcashback);
        // The cashback amount is rendered through HTML so it appears in a colored font.
        cashback.setText(Html.fromHtml("<font color='#3B853E'>\u20B9 " + cashbackamt +  "</font>"));


        // Sets an initial cashback visibility from whether the message contains FAILURE in any
        // case. The status branches below override it, but an unmatched status keeps it.
        if(message.toUpperCase().contains("FAILURE"))
        {
            System.out.println(message);
            cashback.setVisibility(View.GONE);
        }
        else
        {
            cashback.setVisibility(View.VISIBLE);
            System.out.println(message);
        }


        GifImageView successrechargeImage = dialogView.findViewById(R.id.statusImagegif);
        GifImageView Pricemoney = dialogView.findViewById(R.id.Pricemoney);
        GifImageView reward = dialogView.findViewById(R.id.reward);
        ImageView statusImage = dialogView.findViewById(R.id.statusImage);
        ImageView tv_cashback_iamge = dialogView.findViewById(R.id.tv_cashback_iamge);

        // On success the server message is replaced by a fixed "Recharge Successful" text, and the
        // success animation, reward animations and cashback are shown.
        if(titleStatus.equalsIgnoreCase("success"))
        {
            successrechargeImage.setVisibility(View.VISIBLE);
            statusImage.setVisibility(View.GONE);
            reward.setVisibility(View.VISIBLE);
            Pricemoney.setVisibility(View.VISIBLE);
            successrechargeImage.setImageResource(R.drawable.sucess_tik_new);
            cashback.setVisibility(View.VISIBLE);
            tv_cashback_iamge.setVisibility(View.VISIBLE);

            tvMessage.setText(Html.fromHtml("<font color='#3B853E'>Recharge Successful</font>"));
            tvTitle.setText(Html.fromHtml("<font color='#3B853E'>" + titleStatus +  "</font>"));
        }
        else if(titleStatus.equalsIgnoreCase("Failure"))
        {
            // On failure the fail image replaces the success one, all reward and cashback views
            // are hidden, and the server message is shown in the failure color.
            successrechargeImage.setVisibility(View.VISIBLE);
            reward.setVisibility(View.GONE);
            Pricemoney.setVisibility(View.GONE);
            successrechargeImage.setImageResource(R.drawable.fail_1);
            reward.setVisibility(View.GONE);
            cashback.setVisibility(View.GONE);
            tv_cashback_iamge.setVisibility(View.GONE);
            statusImage.setVisibility(View.GONE);
            tvMessage.setText(Html.fromHtml("<font color='#ff0b13'>" + message +  "</font>"));
            tvTitle.setText(Html.fromHtml("<font color='#ff0b13'>" + titleStatus +  "</font>"));
        }
        else if(titleStatus.equalsIgnoreCase("pending") || titleStatus.equalsIgnoreCase("In Process"))
        {
            // Pending and In Process share one look: a static pending image with the animations
            // and cashback hidden. Any other status, for example "Refunded", matches no branch and
            // keeps the plain message and title set above.
            successrechargeImage.setVisibility(View.GONE);
            reward.setVisibility(View.GONE);
            Pricemoney.setVisibility(View.GONE);
            statusImage.setImageResource(R.drawable.pending);
            statusImage.setVisibility(View.VISIBLE);
            cashback.setVisibility(View.GONE);
            tv_cashback_iamge.setVisibility(View.GONE);

            tvMessage.setText(Html.fromHtml("<font color='#FFB100'>" + message +  "</font>"));
            tvTitle.setText(Html.fromHtml("<font color='#FFB100'>" + titleStatus +  "</font>"));
        }

        Button button_positive = (Button) dialogView.findViewById(R.id.button_positive);

        AlertDialog.Builder builder = new AlertDialog.Builder(MunicipalTax.this, R.style.NewDialog);
        // Not cancelable, so only the positive button closes it; the dialog is kept in the
        // alertDialog field.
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
}
