/*
 * Runs a two-step FASTag recharge screen. The user enters a vehicle number and fetches its bill
 * details, then enters an amount and submits a recharge. Fetching goes through getFetch and
 * setFetch, which parse an XML reply whose message holds JSON label/value pairs and switch the
 * screen from the Fetch button to the Recharge button. Submitting shows a confirmation dialog and,
 * if enabled, a PIN dialog; creditbalance then builds the request on a worker thread, and
 * mobile_recharge2 hands the reply to the Handler through the shared responseMobile field. On
 * success the Handler stores the new balance in SharedPreferences, shows a result dialog and puts
 * the screen back into its fetch state.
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
import android.widget.LinearLayout;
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

public class FastagRecharge extends AppCompatActivity {
    ImageView imgLogo;
    TextView tvBalance;
    SharedPreferences SharedPrefs;
    Button bttnRecharge,bttnFetch;
    EditText etMobile,etAmount;
    /**
     * responseMobile carries the recharge reply from the WebService callback to the Handler, which
     * reads it when message 1 arrives. opcode is the operator code from the launching intent and
     * is sent with both the fetch and the recharge request.
     */
    String responseMobile="",opcode="",no1="",operator1="";
    RecyclerView recyclerview;
    /**
     * Rebuilt on each successful fetch from the JSON label/value pairs and shown in recyclerview.
     */
    public ArrayList<GridItem> gridItems;
    CustomProgress customProgress;
    /**
     * dialog1 is the PIN dialog, kept as a field so the Handler can cancel it after a successful
     * recharge. alertDialog is the member result dialog, kept so its own button can dismiss it.
     */
    AlertDialog dialog1,alertDialog;
    public static final int RequestPermissionCode = 1;
    /**
     * Bill details container, made visible by a successful fetch and hidden again by a successful
     * recharge.
     */
    LinearLayout liBilldetails;
    ProgressDialog progressDialog;
    private CustomAdapterFetchLabels customAdapterFetchLabels;
    TextView tvOperator;
    /**
     * Reads title, image and opcode from the launching intent and fills the header from
     * SharedPreferences. It wires the Fetch button to getFetch, and the Recharge button to a
     * confirmation dialog and optional PIN dialog that both end in creditbalance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fastag_recharge);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        setTitle("FASTag");
        androidx.appcompat.app.ActionBar  actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        getSupportActionBar().hide();
        TextView mTitleTextView = (TextView) findViewById(R.id.title_text);
        ImageView imagBack = (ImageView) findViewById(R.id.imgBack);
        tvBalance=findViewById(R.id.tvBalance);
        // Requires a Balance value already stored in MyPrefs, because it is trimmed without a null
        // check. The Handler rewrites the same key after each successful recharge.
        tvBalance.setText("₹ " + SharedPrefs.getString("Balance",null).trim());
        mTitleTextView.setText("FASTag");
        imagBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        customProgress=CustomProgress.getInstance();
        // The title may contain HTML, so it is passed through Html.fromHtml below. The image is
        // loaded with Picasso into the logo here and again in the confirmation dialog.
        String title=getIntent().getStringExtra("title");
        String image=getIntent().getStringExtra("image");
        opcode=getIntent().getStringExtra("opcode");
        tvOperator=findViewById(R.id.tvOperator);
        etMobile=findViewById(R.id.etMobile);
        etAmount=findViewById(R.id.etAmount);
         bttnRecharge=findViewById(R.id.bttnRecharge);
         bttnFetch=findViewById(R.id.bttnFetch);
         recyclerview=findViewById(R.id.recyclerview);
         liBilldetails=findViewById(R.id.liBilldetails);
        imgLogo=findViewById(R.id.imgLogo);
        tvOperator.setText(Html.fromHtml(title));
        Picasso.get().load(image).into(imgLogo);
        bttnFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is rejected here; the vehicle number's format is not checked
                // before the fetch.
                if(etMobile.getText().toString().equals("")){
                    showCustomDialog("Please Enter Vehicle number");
                    etMobile.requestFocus();
                } else {
                    getFetch();
                }

            }
        });

        bttnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(etMobile.getText().toString().equals("")){
                    showCustomDialog("Please enter vehicle number");
                    etMobile.requestFocus();
                } else if(etAmount.getText().toString().equals("")){
                    showCustomDialog("Please enter amount");
                    etAmount.requestFocus();
                } else if(etAmount.getText().toString().startsWith("0")){
                    showCustomDialog("Please enter valid amount");
                    etAmount.requestFocus();
                } else {
                    // Get the 'content' View
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    Rect displayRectangle = new Rect();
                    Window window = FastagRecharge.this.getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                    // The confirmation dialog repeats the operator, amount and vehicle number. It
                    // is not cancelable, so it closes only through its Submit or Cancel button.
                    AlertDialog.Builder builder = new AlertDialog.Builder(FastagRecharge.this, R.style.NewDialog);
                    View dialogView = LayoutInflater.from(FastagRecharge.this).inflate(R.layout.confirm_recharge, viewGroup, false);
                    ImageView imgLogo = (ImageView) dialogView.findViewById(R.id.imgLogo);
                    TextView tvOperator=(TextView)dialogView.findViewById(R.id.tvOperator);
                    TextView tvAmount=(TextView)dialogView.findViewById(R.id.tvAmount);
                    TextView tvMobile=(TextView)dialogView.findViewById(R.id.tvMobile);
                    tvOperator.setText(Html.fromHtml(title));
                    tvAmount.setText("₹ "+etAmount.getText().toString());
                    tvMobile.setText(etMobile.getText().toString());
                    Picasso.get().load(image).into(imgLogo);
                    builder.setCancelable(false);
                    //Setting the View created
                    builder.setView(dialogView);

                    final TextView bttnCancel = (TextView) dialogView.findViewById(R.id.bttnCancel);
                    final TextView bttnSubmit= (TextView) dialogView.findViewById(R.id.bttnSubmit);
                    final AlertDialog dialog = builder.create();
                    bttnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // PIN entry is asked for when the stored pinsecurity value equals "on"
                            // in any letter case. If the value is unset, the default "on" applies.
                            String value=SharedPrefs.getString("pinsecurity","on");
                            if(value.equalsIgnoreCase("on")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(FastagRecharge.this);
                                LayoutInflater inflater = getLayoutInflater();
                                View dialogView = inflater.inflate(R.layout.input_dailog2, null);
                                EditText etRemarks2 = (EditText) dialogView.findViewById(R.id.etRemarks2);
                                builder.setCancelable(false);
                                builder.setView(dialogView);
                                Button bttnCan = (Button) dialogView.findViewById(R.id.bttnCan);
                                Button bttnOK = (Button) dialogView.findViewById(R.id.bttnOK);

                                // Stored in dialog1 rather than a local so the Handler can close
                                // it once the recharge succeeds. OK does not dismiss it, so it
                                // stays up while the request runs and after a failed reply.
                                dialog1 = builder.create();


                                bttnOK.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        // Sends whatever was typed as the PIN, including an empty
                                        // string.
                                        creditbalance(etRemarks2.getText().toString());


                                    }
                                });
                                bttnCan.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        etRemarks2.getText().clear();
                                        dialog1.dismiss();


                                    }
                                });
                                dialog1.show();
                                // The confirmation dialog closes right after the PIN dialog opens,
                                // so only the PIN dialog remains on screen.
                                dialog.dismiss();
                            }else{
                                // With PIN security off, the recharge is sent with an empty PIN.
                                creditbalance("");
                                dialog.dismiss();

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
     * Shows the progress dialog, then builds the recharge URL on a new thread and passes it to
     * mobile_recharge2. The progress dialog is hidden later, either by the Handler or by the error
     * callback. Every parameter is URL-encoded as UTF-8, and the Username and Password preferences
     * must both be stored.
     */
    private void creditbalance(final String pin) {
        customProgress.showProgress(FastagRecharge.this,getString(R.string.title_pleasewait),false);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // circlecode and dob are sent as fixed values, and rechargeType is always
                    // FASTag. The number and amount are read from the fields at the moment the
                    // thread runs.
                    String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username",null),"UTF-8") + "&Password="+URLEncoder.encode(SharedPrefs.getString("Password",null),"UTF-8")+"&circlecode=12&operatorcode="+URLEncoder.encode(String.valueOf(opcode),"UTF-8")+"&number="+URLEncoder.encode(etMobile.getText().toString(),"UTF-8")+"&amount="+URLEncoder.encode(etAmount.getText().toString(),"UTF-8")+
                            "&PIN="+URLEncoder.encode(pin,"UTF-8")+"&pinsecurity="+URLEncoder.encode(String.valueOf(SharedPrefs.getString("pinsecurity",null)),"UTF-8")+"&rechargeType=FASTag&dob=na";
                    mobile_recharge2(FEED_URL);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();

    }



    /**
     * Asks billinfo.aspx for the bill of the entered vehicle number under the current operator
     * code. The reply goes to setFetch, which hides the progress dialog; onError hides it itself
     * and shows a toast.
     */
    private void getFetch() {
        try {
            customProgress.showProgress(FastagRecharge.this,getString(R.string.title_pleasewait),false);
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "billinfo.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username",null),"UTF-8") + "&Password="+URLEncoder.encode(SharedPrefs.getString("Password",null),"UTF-8")+"&operatorcode="+URLEncoder.encode(String.valueOf(opcode),"UTF-8")+"&number="+URLEncoder.encode(etMobile.getText().toString(),"UTF-8");
            WebService webService = new WebService(getApplicationContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    setFetch(responseData);

                }

                @Override
                public void onError() {
                    Toast.makeText(FastagRecharge.this,"Error",Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            webService.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    /**
     * Expects an XML reply with a data element holding status and message. When status is exactly
     * "Success", the message is parsed as JSON of the form {"data":[{"label":..,"value":..}]}, and
     * each pair becomes one GridItem row.
     */
    private void setFetch(String result) {
        customProgress.hideProgress();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            // With no data element nothing is shown, and the screen stays in fetch mode.
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                // This comparison is case-sensitive, unlike the recharge reply check in the
                // Handler.
                if (strstatus.equals("Success")) {
                    gridItems = new ArrayList<>();
                    try {
                        JSONObject obj = new JSONObject(strmessage);
                        JSONArray m_jArry = obj.getJSONArray("data");
                        for (int i = 0; i < m_jArry.length(); i++) {
                            JSONObject jo_inside = m_jArry.getJSONObject(i);
                            String label = jo_inside.getString("label");
                            String value = jo_inside.getString("value");
                            GridItem gridItem = new GridItem();
                            gridItem.setName(label);
                            gridItem.setValue(value);
                            gridItems.add(gridItem);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showCustomDialog(e.getMessage());
                        return;
                    }
                    customAdapterFetchLabels= new CustomAdapterFetchLabels(this, gridItems);
                    recyclerview.setAdapter(customAdapterFetchLabels);
                    recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                    // Switches to recharge mode: Fetch is hidden and Recharge and the bill details
                    // are shown. The vehicle number is locked, so the recharge goes out for the
                    // same number that was fetched.
                    bttnFetch.setVisibility(View.GONE);
                    bttnRecharge.setVisibility(View.VISIBLE);
                    liBilldetails.setVisibility(View.VISIBLE);
                    etMobile.setEnabled(false);
                } else {
                    showCustomDialog(strmessage);
                }
            }
        } catch (Exception ex) {
            showCustomDialog(ex.getMessage());
        }

    }

    /**
     * Created during construction with the no-argument constructor, so handleMessage runs on the
     * main looper and may update views. mobile_recharge2 sends message 1 only after it has set
     * responseMobile.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the server message whatever the status is.
                case 0:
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
                            // rechargestatus defaults to status and is replaced only when the
                            // reply has a rechargestatus tag. getValue throws when that tag is
                            // missing, and the inner catch absorbs it. The value becomes the title
                            // of the member result dialog.
                            String rechargestatus=strstatus;
                            try {
                                rechargestatus = getValue("rechargestatus", firstPersonElement);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // The status check here ignores case, so "SUCCESS" also counts.
                            if (strstatus.equalsIgnoreCase("Success")) {
                                // A successful reply must contain balance. It is committed
                                // synchronously before the header is refreshed from the same key.
                                String strbalance = getValue("balance", firstPersonElement);
                                SharedPreferences.Editor editor = SharedPrefs.edit();
                                editor.putString("Balance", strbalance);
                                editor.commit();
                                tvBalance.setText("₹ " + SharedPrefs.getString("Balance",null).trim());
                                String Cashback=getValue("Cashback", firstPersonElement);
                                // Members get the detailed result dialog with cashback, and any
                                // other Usertype gets the plain message. Usertype must be stored,
                                // because it is compared without a null check.
                                if(SharedPrefs.getString("Usertype", null).equalsIgnoreCase("Member")){
                                    // The amount is read from the field here, before the fields
                                    // are cleared below.
                                    showCustomDialogRecharge2(strmessage,etAmount.getText().toString(),Cashback,rechargestatus);
                                } else {
                                    showCustomDialog(strmessage);
                                }
                                // Resets the screen to fetch mode, so the next recharge starts
                                // with a new fetch.
                                etMobile.setEnabled(true);
                                etAmount.setEnabled(true);
                                etMobile.getText().clear();
                                etAmount.getText().clear();
                                bttnFetch.setVisibility(View.VISIBLE);
                                bttnRecharge.setVisibility(View.GONE);
                                liBilldetails.setVisibility(View.GONE);
                                // dialog1 is null when PIN security was off, because the PIN
                                // dialog is then never created.
                                if(dialog1!=null){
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
            }
        }

    };
    /**
     * Sends the recharge request and, on reply, stores the body in responseMobile before posting
     * message 1, so the Handler reads the current reply. If setting up the request throws, the
     * exception message is stored instead, and the Handler parses that text as the reply.
     */
    private void mobile_recharge2(String myurl){
        try {
            WebService webService = new WebService(this,myurl , new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    Toast.makeText(FastagRecharge.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            webService.execute();
        } catch (Exception ex) {
            responseMobile=ex.getMessage();
            handler.sendEmptyMessage(1);

        }

    }

    /**
     * Builds the member result dialog, with titleStatus (normally rechargestatus) choosing its
     * look. Success shows the tick, reward and cashback; Failure shows the fail image with red
     * text; pending or In Process shows the pending image with amber text. Any other value keeps
     * the raw message and title, with the layout's default visibility plus the FAILURE check
     * below.
     */
    private void showCustomDialogRecharge2(String message, String amount1, String cashbackamt,String titleStatus) {
        // Get the 'content' View
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        //Inflating the view
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_prime_membeship_succes2, viewGroup, false);

        TextView amount = (TextView) dialogView.findViewById(R.id.amount);
        amount.setText("Amount ₹ " + amount1);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.message);
        tvMessage.setText(message);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        tvTitle.setText(titleStatus);

        TextView cashback_amt = (TextView) dialogView.findViewById(R.id.tvcashback);
        cashback_amt.setText(Html.fromHtml("<font color='#3B853E'>₹ " + cashbackamt+"</font>"));
        // A message containing FAILURE in any letter case hides the cashback amount, but a success
        // titleStatus makes it visible again below. For example, title "Success" with message
        // "Failure reversed" still shows cashback.
        if (message.toUpperCase().contains("FAILURE")) {
            System.out.println(message);
            cashback_amt.setVisibility(View.GONE);
        } else {
            cashback_amt.setVisibility(View.VISIBLE);
            System.out.println(message);
        }
        GifImageView successrechargeImage = (GifImageView) dialogView.findViewById(R.id.statusImagegif);
        GifImageView Pricemoney = (GifImageView) dialogView.findViewById(R.id.Pricemoney);
        GifImageView reward = (GifImageView) dialogView.findViewById(R.id.reward);
        ImageView statusImage = (ImageView) dialogView.findViewById(R.id.statusImage);
        ImageView tv_cashback_iamge = (ImageView) dialogView.findViewById(R.id.tv_cashback_iamge);
        if (titleStatus.equalsIgnoreCase("success")) {
            successrechargeImage.setVisibility(View.VISIBLE);
            statusImage.setVisibility(View.GONE);
            reward.setVisibility(View.VISIBLE);
            Pricemoney.setVisibility(View.VISIBLE);
            successrechargeImage.setImageResource(R.drawable.sucess_tik_new);
            cashback_amt.setVisibility(View.VISIBLE);
            tv_cashback_iamge.setVisibility(View.VISIBLE);
            // On success, the server message is replaced with a fixed green text.
            tvMessage.setText(Html.fromHtml("<font color='#3B853E'>Recharge Successful</font>"));
            tvTitle.setText(Html.fromHtml("<font color='#3B853E'>"+titleStatus+"</font>"));
        } else if (titleStatus.equalsIgnoreCase("Failure")) {
            successrechargeImage.setVisibility(View.VISIBLE);
            reward.setVisibility(View.GONE);
            Pricemoney.setVisibility(View.GONE);
            successrechargeImage.setImageResource(R.drawable.fail_1);
            reward.setVisibility(View.GONE);
            cashback_amt.setVisibility(View.GONE);
            tv_cashback_iamge.setVisibility(View.GONE);
            statusImage.setVisibility(View.GONE);
            tvMessage.setText(Html.fromHtml("<font color='#ff0b13'>"+message+"</font>"));
            tvTitle.setText(Html.fromHtml("<font color='#ff0b13'>"+titleStatus+"</font>"));
        } else if (titleStatus.equalsIgnoreCase("pending")|| titleStatus.equalsIgnoreCase("In Process")) {
            successrechargeImage.setVisibility(View.GONE);
            reward.setVisibility(View.GONE);
            Pricemoney.setVisibility(View.GONE);
            statusImage.setImageResource(R.drawable.pending);
            statusImage.setVisibility(View.VISIBLE);
            cashback_amt.setVisibility(View.GONE);
            tv_cashback_iamge.setVisibility(View.GONE);
            tvMessage.setText(Html.fromHtml("<font color='#FFB100'>"+message+"</font>"));
            tvTitle.setText(Html.fromHtml("<font color='#FFB100'>"+titleStatus+"</font>"));
        }

        //Creating the button of dialog
        Button button_positive = (Button) dialogView.findViewById(R.id.button_positive);

        //Creating AlertDialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.NewDialog);
        builder.setCancelable(false);
        //Setting the View created
        builder.setView(dialogView);
        // Kept in the alertDialog field so the button listener can dismiss it. The dialog is not
        // cancelable, so that button is the only way to close it.
        alertDialog = builder.create();
        //Displaying the alert dialog
        alertDialog.show();

        //Setting the click listener on button of dialog
        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Returns the text of the first child of the first element named tag under element, or an
     * empty string when that element has no children. If the tag is missing, item(0) returns null
     * and the call throws, so callers wrap it in try blocks.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null)
            OperatorRef = nodeList.item(0).getNodeValue();
        return OperatorRef;
    }
    /**
     * Shows messagetxt in the my_dialog layout with an OK button. Unlike the result dialog, it
     * uses the default style and stays cancelable.
     */
    private void showCustomDialog( String messagetxt) {
        // Get the 'content' View
        ViewGroup viewGroup = findViewById(android.R.id.content);
        //Inflating the view
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        //Getting the views of this view (can be inflated from other view)
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        //Creating AlertDialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //Setting the View created
        builder.setView(dialogView);

        //Creating the dialog
        final AlertDialog alertDialog = builder.create();
        //Displaying the alert dialog
        alertDialog.show();

        //Setting the click listener on button of dialog
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home/up also closes the screen, even though the action bar itself is hidden in onCreate.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true without inflating anything, so the options menu stays empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
