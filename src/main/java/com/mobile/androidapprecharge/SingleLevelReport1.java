/*
 * Shows the members of one team level as a searchable, filterable list. onCreate reads "level" and
 * "Users" from the launching intent and posts the saved credentials with ReqMode 1 to myteam.aspx
 * through WebServicePost. When the reply arrives, parseResult turns each Recharge element into a
 * GridItemLevel in mGridData, and only then is a GridViewAdapterSingleLevelReport1 built over that
 * list and attached to the RecyclerView. The three buttons pass "no", "yes" or "" to the adapter's
 * filter and record that choice in buttonEnable. The action-bar search rebuilds a list from
 * mGridData by name or username, and also by status when buttonEnable is "yes" or "no".
 */
package com.mobile.androidapprecharge;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SingleLevelReport1 extends AppCompatActivity{

    private static final String TAG = Rechargehistory.class.getSimpleName();
    /**
     * Backed by "MyPrefs"; supplies the Username and Password sent with the team request.
     */
    SharedPreferences SharedPrefs;
    /**
     * The userid from the intent, sent as the "userid" parameter.
     */
    String Users;
    private GridViewAdapterSingleLevelReport1 mGridAdapter;
    private ArrayList<GridItemLevel> mGridData;
    private ProgressBar mProgressBar;
    Button buttonRed,buttonGreen,buttonAll;
    LinearLayout  buttonRedColor,buttonGreenColor,buttonAllColor;
    /**
     * Last filter chosen with the buttons: "yes" or "no" makes the search also require a matching
     * Status, and "" means no status condition.
     */
    String buttonEnable="";

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Parsed from the "level" extra; any value above 1 makes parseResult blank every mobile
     * number.
     */
    int levelno;

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_level_report1);
        overridePendingTransition(R.anim.right_move,R.anim.move_left);
        mProgressBar=(ProgressBar)findViewById(R.id.progressBar);
        buttonRed=(Button)findViewById(R.id.buttonRed);
        buttonGreen=(Button)findViewById(R.id.buttonGreen);
        buttonAll=(Button)findViewById(R.id.buttonAll);
        buttonRedColor=(LinearLayout) findViewById(R.id.buttonRedColor);
        buttonGreenColor=(LinearLayout) findViewById(R.id.buttonGreenColor);
        buttonAllColor=(LinearLayout) findViewById(R.id.buttonAllcolor);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The permission request is asynchronous with request code 1, so loading continues
        // whatever the user answers.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        }

        Intent intent = getIntent();
        String level = intent.getStringExtra("level");
        // The "level" extra must be a decimal integer: "2" gives levelno 2, while a missing or
        // non-numeric extra throws here before any request is sent.
        levelno = Integer.parseInt(level);
        Users = intent.getStringExtra("Users");
        setTitle("Level "+level);

        String FEED_URL=clsVariables.DomailUrl(getApplicationContext())+"myteam.aspx";
        HashMap<String,String> hashMap = new HashMap<String,String>();
        // If these keys were never saved, null values go into the request map.
        hashMap.put("UserName",SharedPrefs.getString("Username", null));
        hashMap.put("Password",SharedPrefs.getString("Password", null));
        hashMap.put("userid",Users);
        hashMap.put("ReqMode","1");
        getsearch(FEED_URL,hashMap);


        buttonRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter exists only after a reply has been received, so taps before that or
                // after a failed request do nothing.
                if (mGridAdapter == null) return;
                buttonEnable="no";
                System.out.println("no");
                mProgressBar.setVisibility(View.VISIBLE);
                buttonRedColor.setBackgroundColor(getResources().getColor(R.color.colorPrimarySelected));
                buttonGreenColor.setBackgroundColor(getResources().getColor(R.color.white));
                buttonAll.setBackgroundColor(getResources().getColor(R.color.white));
                // "no" is also the value the search listener compares against each item's Status
                // when this button is active.
                mGridAdapter.getFilter().filter("no");
            }
        });
        buttonGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGridAdapter == null) return;
                buttonEnable="yes";
                System.out.println("yes");
                mProgressBar.setVisibility(View.VISIBLE);
                buttonRedColor.setBackgroundColor(getResources().getColor(R.color.white));
                buttonGreenColor.setBackgroundColor(getResources().getColor(R.color.colorPrimarySelected));
                buttonAll.setBackgroundColor(getResources().getColor(R.color.white));
                mGridAdapter.getFilter().filter("yes");
            }
        });
        buttonAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGridAdapter == null) return;
                buttonEnable="";
                System.out.println("");
                mProgressBar.setVisibility(View.VISIBLE);
                buttonRedColor.setBackgroundColor(getResources().getColor(R.color.white));
                buttonGreenColor.setBackgroundColor(getResources().getColor(R.color.white));
                buttonAll.setBackgroundColor(getResources().getColor(R.color.colorPrimarySelected));
                mGridAdapter.getFilter().filter("");
            }
        });

    }

    private void getsearch(String FEED_URL1,HashMap<String,String> param) {
        try {
            System.out.println(FEED_URL1);
            System.out.println(param.keySet());
            // A fresh list on every call keeps parseResult from appending to old rows; the
            // layoutManager made here is reused by the search listener.
            mGridData = new ArrayList<GridItemLevel>();
            recyclerView.setHasFixedSize(true);
            layoutManager=new LinearLayoutManager(this);

            // execute() runs the request in the background and hands the raw response body to
            // onTaskDone.
            new WebServicePost(SingleLevelReport1.this, FEED_URL1, param, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // Parsing must come first because the adapter below wraps the same mGridData
                    // list that parseResult fills.
                    parseResult(responseData);
                    mGridAdapter = new GridViewAdapterSingleLevelReport1(SingleLevelReport1.this, mGridData);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(mGridAdapter);
                }
                @Override
                public void onError() {
                    // No adapter is created on failure, so the filter buttons stay inert.
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(SingleLevelReport1.this,"Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }}).execute();

        } catch (Exception ex) {
            // Covers only building and starting the request, not errors raised later inside the
            // callbacks.
            Toast.makeText(SingleLevelReport1.this,ex.getMessage(), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    private void parseResult(String result) {

        try {
            System.out.println(result);
            try {
                // The whole body is parsed as XML; a body that is not XML throws and ends up as a
                // toast from the inner catch.
                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                InputStream stream = new ByteArrayInputStream(result.getBytes());
                Document doc = db.parse(new InputSource(stream));
                doc.getDocumentElement().normalize();
                // Each Recharge element becomes one row, so a reply with three Recharge elements
                // yields three items.
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if(listOfPersons.getLength()>0) {
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;
                            // getValue throws when a child tag is absent, which stops the loop;
                            // items added before that stay in mGridData.
                            String Id = getValue("Id", firstPersonElement);
                            String Name = getValue("Name", firstPersonElement);
                            String Username = getValue("Username", firstPersonElement);
                            String Adddate = getValue("Adddate", firstPersonElement);
                            String Status = getValue("Status", firstPersonElement);
                            String Mobile = getValue("Mobile", firstPersonElement);
                            String Gender = getValue("Gender", firstPersonElement);
                            // Mobile numbers are only shown for the first level
                            if(levelno>1){
                                Mobile="";
                            }
                            GridItemLevel item = new GridItemLevel();
                            item.setId(Id);
                            item.setName(Name);
                            item.setUsername(Username);
                            item.setAdddate(Adddate);
                            item.setStatus(Status);
                            item.setNumber(Mobile);
                            item.setGender(Gender);
                            mGridData.add(item);


                        }
                    }
                        // The progress bar is hidden only after every Recharge element has been
                        // read.
                        mProgressBar.setVisibility(View.GONE);
                    }

                    else
                {
                    // With zero Recharge elements the filter buttons are disabled; onTaskDone
                    // still attaches an adapter over the empty list.
                    buttonAll.setEnabled(false);
                    buttonGreen.setEnabled(false);
                    buttonRed.setEnabled(false);
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(SingleLevelReport1.this,"No record", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception ex){
                ex.printStackTrace();
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(SingleLevelReport1.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }






    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.menuSearch);
        SearchView searchView = (SearchView) item.getActionView();

        // Finds the platform SearchView's search icon by resource name so it can be replaced with
        // the filter drawable and tinted white.
        int searchImgId = getResources().getIdentifier("android:id/search_button", null, null);
        ImageView v = (ImageView) searchView.findViewById(searchImgId);
        v.setImageResource(R.drawable.ic_filter);
        v.setColorFilter(getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView; the filtering happens
                // as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                System.out.println("output:......."+s);

                // Rebuilt from the full mGridData on every keystroke, so deleting text brings rows
                // back. When mGridData is empty the loop never runs and the shown adapter stays as
                // it is.
                ArrayList<GridItemLevel> listDatatemp = new ArrayList<>();
                for (int i = 0; i < mGridData.size(); i++) {
                    GridItemLevel item = mGridData.get(i);
                    System.out.println("output:......."+s);

                    // Matching ignores case. With buttonEnable "yes" and s "ra", an item named
                    // "Ravi" with Status "Yes" is kept, while the same item with Status "No" is
                    // dropped.
                    if (buttonEnable.equalsIgnoreCase("yes") || buttonEnable.equalsIgnoreCase("no")  ){
                        if(item.getName().toUpperCase().contains(s.toUpperCase()) || item.getUsername().toUpperCase().contains(s.toUpperCase()))
                        {
                            if(item.getStatus().equalsIgnoreCase(buttonEnable)) {
                                listDatatemp.add(item);
                            }
                        }
                    }
                    else {
                        if(item.getName().toUpperCase().contains(s.toUpperCase()) || item.getUsername().toUpperCase().contains(s.toUpperCase())){{
                        listDatatemp.add(item);
                    }
                    }}
                    // Replaces mGridAdapter, so after a search the filter buttons act on the
                    // adapter holding the search result, not on the full mGridData.
                    mGridAdapter = new GridViewAdapterSingleLevelReport1(SingleLevelReport1.this, listDatatemp);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(mGridAdapter);


                }

                return false;
            }

        });
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Inflates my_dialog into a dialog showing messagetxt; its OK button only dismisses it.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText=dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(SingleLevelReport1.this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Returns the value of the first child node of the first descendant named tag, giving "" for
     * an empty element such as <Mobile/>. A tag that is not present makes item(0) return null, and
     * the chained call then throws.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef="";
        if(node!=null) {
            OperatorRef = nodes
                    .item(0).getNodeValue();
        }
        return OperatorRef;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow enabled in onCreate simply closes this screen.
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }




}
