/*
 * Moves wallet balance from the logged-in user to another member picked from a server-side search.
 * Tapping the member field or its icon sends a search request built from the stored credentials
 * and the typed text. The XML reply becomes a filterable list in a dialog, where tapping a row
 * records MemberId and Ok copies the name into the member field. The submit button checks the four
 * inputs and sends a transfer request carrying MemberId. All requests start on background threads
 * and hand their reply back through the shared responseMobile field and the handler: message 1
 * builds the member list and message 0 reports the transfer outcome.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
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
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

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

/**
 * Holds the form widgets, the member chosen in the dialog and the last server reply, all shared
 * between click listeners, worker threads and the handler.
 */
public class Activationwallettowallet extends AppCompatActivity {
    /**
     * Opened in onCreate on the private MyPrefs file; every request reads Username and Password
     * from it with a null default, so they must already be stored before any request is built.
     */
    SharedPreferences SharedPrefs;
        /**
         * etIFSC shows the chosen member's name, and the other three fields feed the Amount,
         * Remarks and PIN parameters of the transfer request.
         */
        EditText etIFSC,etAmount,etRemarks,etPIN;
        Button bttnAdd;
        /**
         * Shared progress indicator, shown before each request and hidden by the handler or by a
         * request's onError callback.
         */
        CustomProgress customProgress;
    EditText etplan;
    ArrayAdapter<String> adapter;
    ArrayList<String> worldlist;
    LinearLayout splin;
    Spinner spUsertype;
    ImageView imgErrow;
    ImageView imgIfsc;
    ArrayList<GridItem> griditem;
    String PackageId;
    CardView card_view;
    private ProgressBar mProgressBar;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_wallet_to_wallet);
            setTitle("Wallet to Wallet");
            SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            customProgress = CustomProgress.getInstance();
            etIFSC      =   (EditText)findViewById(R.id.etIFSC);
            etAmount    =   (EditText)findViewById(R.id.etAmount);
            etRemarks    =   (EditText)findViewById(R.id.etRemarks);
            etPIN    =   (EditText)findViewById(R.id.etPIN);


            imgIfsc     =   (ImageView)findViewById(R.id.imgIfsc);
            bttnAdd     =   (Button)findViewById(R.id.bttnAdd);
            splin=(LinearLayout)findViewById(R.id.splin);
            spUsertype=(Spinner)findViewById(R.id.spUsertype);
            imgErrow=(ImageView)findViewById(R.id.imgErrow);

            spUsertype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {

                    PackageId=griditem.get(position).getOpcode();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });
            // The arrow image opens the spinner's dropdown as if the spinner itself had been
            // tapped.
            imgErrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spUsertype.performClick();
                }
            });

            // Tapping the member field starts a member search, sending the field's current text as
            // the Search parameter.
            etIFSC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shown on the UI thread before the worker starts, so the indicator is already
                    // up when the reply arrives and case 1 hides it.
                    customProgress.showProgress(Activationwallettowallet.this, getString(R.string.title_pleasewait), false);


                    // The URL is built and the request sent off the main thread; an exception
                    // while building it, such as from encoding a missing stored credential, is
                    // only printed.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                // For user a@b and search text "ra" this yields the DomailUrl base
                                // followed by
                                // wallettowallet.aspx?UserName=a%40b&Password=...&ReqMode=0&Search=ra,
                                // since URLEncoder turns @ into %40 and spaces into +.
                                String url=clsVariables.DomailUrl(getApplicationContext())+"wallettowallet.aspx?"+"UserName=" +
                                        URLEncoder.encode(SharedPrefs.getString("Username" ,null),"UTF-8")+
                                        "&Password="+URLEncoder.encode(SharedPrefs.getString("Password" ,null),"UTF-8")+
                                        "&ReqMode=0"+
                                        "&Search="+URLEncoder.encode(etIFSC.getText().toString(),"UTF-8");


                                // Routes the reply to the handler's case 1, which opens the member
                                // list dialog.
                                mobile_recharge3(url);
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    }).start();
                }
            });

            // The search icon sends exactly the same request as tapping the member field.
            imgIfsc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customProgress.showProgress(Activationwallettowallet.this, getString(R.string.title_pleasewait), false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                String url=clsVariables.DomailUrl(getApplicationContext())+"wallettowallet.aspx?"+"UserName=" +
                                        URLEncoder.encode(SharedPrefs.getString("Username" ,null),"UTF-8")+
                                        "&Password="+URLEncoder.encode(SharedPrefs.getString("Password" ,null),"UTF-8")+
                                        "&ReqMode=0"+
                                        "&Search="+URLEncoder.encode(etIFSC.getText().toString(),"UTF-8");


                                mobile_recharge3(url);
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    }).start();
                }
            });

            // Checks member, amount, remarks and PIN in that order; the first empty one gets a
            // message dialog and stops the submit, and only emptiness is checked here.
            bttnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The member field is filled by the dialog's Ok button, so it stays empty
                    // until a member has been picked there.
                    if (etIFSC.getText().length()==0){
                        showCustomDialog("Select Member");
                        return;
                    }


                    if(etAmount.getText().toString().equals(""))
                    {
                        etAmount.requestFocus();
                        showCustomDialog("please enter amount");
                        return;
                    }


                    if(etRemarks.getText().toString().equals(""))
                    {
                        etRemarks.requestFocus();
                        showCustomDialog("please enter remarks");
                        return;
                    }

                    if(etPIN.getText().toString().equals(""))
                    {
                        etPIN.requestFocus();
                        showCustomDialog("please enter pin");
                        return;
                    }
                    // Fetches the same shared indicator again and shows it titled with the app
                    // name while the transfer runs.
                    customProgress = CustomProgress.getInstance();
                    customProgress.showProgress(Activationwallettowallet.this, getString(R.string.app_name), false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                // Amount, remarks and PIN are URL-encoded while MemberId, set by
                                // the last tapped row, is appended as it is; amount 100 and
                                // remarks "rent due" give
                                // &Amount=100&Remarks=rent+due&PIN=...&ReqMode=2&UserId= followed
                                // by that Id.
                                String url=clsVariables.DomailUrl(getApplicationContext())+"wallettowallet.aspx?UserName=" +
                                        URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                                        "&Password=" +URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")+
                                        "&Amount="+URLEncoder.encode(etAmount.getText().toString(), "UTF-8")+
                                        "&Remarks="+URLEncoder.encode(etRemarks.getText().toString(), "UTF-8")+
                                        "&PIN="+URLEncoder.encode(etPIN.getText().toString(), "UTF-8")+
                                        "&ReqMode=2"+
                                        "&UserId="+MemberId;

                                // Routes the reply to the handler's case 0, which shows the
                                // transfer status.
                                mobile_recharge4(url);
                            }catch (Exception ex){
                                ex.printStackTrace();
                            };
                        }
                    }).start();
                }
            });

        }



    /**
     * Sends the search request through WebService; on success the reply text is stored and message
     * 1 posted, while onError shows a toast and hides the indicator.
     */
    private void mobile_recharge3(String myurl) {
        try {
            new WebService(Activationwallettowallet.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // The reply must be stored before the message is sent, because the handler
                    // reads responseMobile rather than the message.
                    responseMobile = responseData;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    Toast.makeText(Activationwallettowallet.this,"Server Error",Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();

                }

            }).execute();
        }catch (Exception ex){
            // If creating or starting the request throws, the exception text takes the reply's
            // place and message 1 is still posted, so the handler's parse fails and is only
            // printed.
            responseMobile=ex.getMessage();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Same flow as mobile_recharge3 but for the transfer request, posting message 0 so the result
     * is shown as a status dialog.
     */
    private void mobile_recharge4(String myurl) {
        try {
            new WebService(Activationwallettowallet.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile =responseData;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                    Toast.makeText(Activationwallettowallet.this,"Server Error",Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();

                }

            }).execute();
        }catch (Exception ex){
            // Here the exception text reaches case 0, where parsing it fails and the parser's
            // message is shown to the user.
            responseMobile=ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    private void mobile_recharge2(String myurl) {
        try {
            new WebService(Activationwallettowallet.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile =responseData;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                    Toast.makeText(Activationwallettowallet.this,"Server Error",Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

            }).execute();
        }catch (Exception ex){
            responseMobile=ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }


    /**
     * Last reply text, overwritten by each request callback and read by the handler when the
     * posted message arrives.
     */
    String responseMobile="";
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * handleMessage may touch views and show dialogs.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 carries a member search reply and message 0 a transfer reply; no other
            // codes are posted.
            switch (msg.what) {
                case 1:
                    customProgress.hideProgress();
                    try {
                        // The list is rebuilt on every search, so the dialog shows only the latest
                        // results.
                        mProductArrayList = new ArrayList<>();

                        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        Document doc = builder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        // Normalizing merges adjacent text nodes, which getValue relies on since
                        // it reads only the first child of each tag.
                        doc.getDocumentElement().normalize();
                        // Each Recharge element becomes one row; one holding Id 57, Username ravi
                        // and Balance 120 becomes Product2("57","ravi","120"), and a reply with no
                        // Recharge elements gives an empty list.
                        NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                        if(listOfPersons.getLength() > 0) {
                            for (int s = 0; s < listOfPersons.getLength(); s++) {
                                Node firstPersonNode = listOfPersons.item(s);
                                // Only element nodes are read, so any other node kinds in the list
                                // are skipped.
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                                    Element firstPersonElement = (Element) firstPersonNode;

                                    String Username = getValue("Username", firstPersonElement);
                                    String Id = getValue("Id", firstPersonElement);
                                    String Balance =getValue("Balance", firstPersonElement);

                                    mProductArrayList.add(new Product2(Id,Username,Balance));
                                }
                            }

                        }
                        // A new adapter over the fresh list, so filtering in this dialog starts
                        // from the full search result.
                        adapter1 = new MyAdapter(Activationwallettowallet.this, mProductArrayList);


                        AlertDialog.Builder builder1 = new AlertDialog.Builder(Activationwallettowallet.this);
                        final View dialogView = getLayoutInflater().inflate(R.layout.list_view, null);
                        final EditText search = (EditText) dialogView.findViewById(R.id.search);
                        final ListView listView = (ListView) dialogView.findViewById(R.id.listView);

                        // Set on every search, because each dialog inflates its own row-name view
                        // that row taps and the Ok button share.
                        tvIfsc = (TextView)dialogView.findViewById(R.id.tvIfsc);
                        listView.setAdapter(adapter1);

                        // Every keystroke refilters the list by name prefix through the adapter's
                        // Filter.
                        search.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // When user changed the Text
                                adapter1.getFilter().filter(s.toString());

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        // Back and outside taps don't close it, so the user must choose Ok or
                        // Cancel.
                        builder1.setCancelable(false);
                        builder1.setView(dialogView);
                        builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                               // Only the name is copied here; MemberId was already stored when
                               // the row was tapped, and submit sends that value.
                               etIFSC.setText(tvIfsc.getText().toString());
                            }
                        });

                        builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        final AlertDialog dialog = builder1.create();
                        // Buttons are coloured in onShow because AlertDialog.getButton returns
                        // null until the dialog has been shown.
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

                    } catch (Exception ex) {
                        // Parse failures in a search reply are only printed, with no message to
                        // the user.
                        ex.printStackTrace();
                    }
                    break;
                case 0:
                    customProgress.hideProgress();
                    try{
                        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        Document doc = builder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();

                        // Only the first data element is read, taking its status and message
                        // values.
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if(listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;

                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);

                            // The match is exact and case-sensitive; on Success the form is
                            // cleared so a repeat submit needs fresh input, otherwise the inputs
                            // stay for a retry and only the message is shown.
                            if (strstatus.equals("Success"))
                            {
                                etIFSC.setText("");
                                etAmount.setText("");
                                etRemarks.setText("");
                                etPIN.setText("");
                                showCustomDialog(strmessage);
                            } else {
                                showCustomDialog(strmessage);
                            }
                        }
                    }catch (Exception ex)
                    {
                        // A reply that is not valid XML, or lacks status or message, surfaces as
                        // the exception's message in the dialog.
                        showCustomDialog(ex.getMessage());
                    }
            }

        }
    };

    /**
     * Inflates my_dialog with the content view as parent only for layout parameters, fills in the
     * text and lets Ok dismiss it; it must run on the UI thread, as all callers here do.
     */
    private void showCustomDialog(String messagetxt) {
        // Create custom dialog object
        ViewGroup viewGroup = findViewById(android.R.id.content);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText=(TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        // Create and show the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // The OK listener is attached after show, which works because buttonOk is the same view
        // the dialog displays.
        alertDialog.show();


        // Set a click listener on the OK button
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hide the dialog
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Returns the value of the first child node of the first descendant named tag, or an empty
     * string when that element has no children, such as an empty Balance; an absent tag makes
     * item(0) null and the call throws, which the handler's catch blocks absorb.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef="";
        if(node != null) {
            OperatorRef=nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    TextView tvIfsc;
    /**
     * Rows from the latest search, replaced in case 1 and handed to a new adapter each time.
     */
    private ArrayList<Product2> mProductArrayList=new ArrayList<>();
    private MyAdapter adapter1;
    /**
     * MemberId is set by a row tap and sent as UserId in the transfer; both start empty.
     */
    String MemberId="",MemberName="";
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)   {
        return true;
    }


    /**
     * Keeps the full row set in mOriginalValues and the shown subset in mDisplayedValues; both
     * start as the same list, and filtering swaps mDisplayedValues for a new list while the full
     * set is kept.
     */
    public class MyAdapter extends BaseAdapter implements Filterable {
        LayoutInflater inflater;
        private ArrayList<Product2> mOriginalValues;
        private ArrayList<Product2> mDisplayedValues;
        public MyAdapter(Context context, ArrayList<Product2> mProductArrayList) {
            mOriginalValues = mProductArrayList;
            mDisplayedValues =mProductArrayList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count follows the displayed subset, so the list shrinks as filtering narrows it.
            return mDisplayedValues.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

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

            holder.tvName.setText(mDisplayedValues.get(position).Username);
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the row up in the displayed subset at this position, so after
                    // filtering it picks the visible member rather than the one at that index in
                    // the full list.
                    tvIfsc.setText(mDisplayedValues.get(position).Username);
                    MemberId=mDisplayedValues.get(position).Id;
                    MemberName=mDisplayedValues.get(position).Username;

                }
            });
            return convertView;
        }

        @Override
        public Filter getFilter() {
            // Built fresh on each call; android.widget.Filter runs performFiltering on a worker
            // thread and publishResults on the UI thread.
            Filter filter = new Filter() {

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    mDisplayedValues = (ArrayList<Product2>) results.values; // has the filtered values
                    notifyDataSetChanged();  // notifies the data with new filtered values
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                    ArrayList<Product2> FilteredArrList = new ArrayList<Product2>();

                    if (mOriginalValues == null) {
                        mOriginalValues = new ArrayList<Product2>(mDisplayedValues); // saves the original data in mOriginalValues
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
                        // An empty search restores the full, unfiltered list.
                        results.values = mOriginalValues;
                    } else {
                        // Matching is a lowercase prefix test on Username: "Ra" keeps rahul and
                        // RAVI but not karan.
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            String data = mOriginalValues.get(i).Username;
                            if (data.toLowerCase().startsWith(constraint.toString())) {
                                // Matches are copied into new Product2 objects, keeping Id,
                                // Username and Balance.
                                FilteredArrList.add(new Product2(mOriginalValues.get(i).Id,mOriginalValues.get(i).Username,mOriginalValues.get(i).Balance ));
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

        /**
         * Caches the row's view lookups so a recycled row skips findViewById.
         */
        private class ViewHolder {
            TextView tvName, tvPrice;
            LinearLayout llContainer;
        }
    }

}
