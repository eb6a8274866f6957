/*
 * Loads and shows the signed-in user's team report: a summary card plus a grid with one cell per
 * team level. onCreate binds the views, hides the card, wires grid taps and calls getsearch.
 * getsearch builds a request from stored credentials and passes it to WebService. The success
 * callback runs parseResult, which fills the card from the first "data" element and appends one
 * GridItem per "Recharge" element to mGridData. mGridData is shared by the adapter, the parser and
 * the tap listener, so the three must agree on item order.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class LevelReport extends AppCompatActivity {
    private static final String TAG = Rechargehistory.class.getSimpleName();
    SharedPreferences SharedPrefs;
    TextView tv_state,tv_parent,tv_name,tv_total_team,tv_green_total,tv_red_total,tv_membership_status;
    RelativeLayout card_report;
    private GridView mGridView;
    private ProgressBar mProgressBar;
    private GridViewAdapterLevelReport mGridAdapter;
    /**
     * Backing list for the grid. getsearch replaces it before each request, parseResult appends to
     * it, and the tap listener reads it by position.
     */
    private ArrayList<GridItem> mGridData;



    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_report);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("My Team Level Report");

        // Get Application Setting
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true); // show back button
        }

        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_parent = (TextView) findViewById(R.id.tv_parent);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(SharedPrefs.getString("Name", null));
        tv_total_team = (TextView) findViewById(R.id.tv_total_team);
        tv_green_total = (TextView) findViewById(R.id.tv_green_total);
        tv_red_total = (TextView) findViewById(R.id.tv_red_total);
        mGridView = (GridView) findViewById(R.id.gridView);
        tv_membership_status = (TextView) findViewById(R.id.tv_membership_status);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        card_report = (RelativeLayout) findViewById(R.id.card_report);
        // The card stays hidden until parseResult runs, so layout placeholders are not shown
        // before a response arrives.
        card_report.setVisibility(View.GONE);


        //Grid view click event
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes mGridData directly, which relies on the adapter
                // keeping the list's order.
                Intent intent = new Intent(LevelReport.this, SingleLevelReport1.class);
                intent.putExtra("level",mGridData.get(position).getTitle());
                intent.putExtra("Users",mGridData.get(position).getUsers());
                startActivity(intent);
            }
        });

        // This runs on every onCreate, so a recreated activity fetches the report again.
        getsearch();
    }


    private void getsearch() {
        //Start download
        String FEED_URL = null;
        try {
            // URLEncoder.encode throws NullPointerException when Username or Password is absent;
            // the catch below then toasts the exception message and no request is sent.
            FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "myteam.aspx" + "?" + "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&ReqMode=0";

            //Initialize with empty data
            mGridData = new ArrayList<>();
            mGridAdapter = new GridViewAdapterLevelReport(this, R.layout.grid_item_layout_level_report, mGridData);
            mGridView.setAdapter(mGridAdapter);
            WebService myWebService = new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                    // The adapter receives the list only after parsing has appended the rows;
                    // until then the grid is empty.
                    mGridAdapter.setGridData(mGridData);
                }

                @Override
                public void onError() {
                    // On success the progress bar is hidden inside parseResult instead.
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(LevelReport.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }
            });
            myWebService.execute();


        } catch (Exception e) {
            Toast.makeText(LevelReport.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    private void parseResult(String result) {
        Document doc = null;
        try {
            System.out.println(result);
            // The card is shown before parsing, so a response with no "data" element still shows
            // it with unchanged texts.
            card_report.setVisibility(View.VISIBLE);
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            try {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                doc = factory.newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(
                        result.getBytes())));
                doc.getDocumentElement().normalize();
                // Only the first "data" element is read; any later ones are ignored.
                NodeList listOfPersons = doc.getElementsByTagName("data");
                if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode = listOfPersons.item(0);

                    Element firstPersonElement = (Element) firstPersonNode;

                    String TotalTeam = getValue("TotalTeam", firstPersonElement);
                    String GreenTotal = getValue("GreenTotal", firstPersonElement);
                    String RedTotal = getValue("RedTotal", firstPersonElement);
                    String statename = "";
                    // statename is optional: getValue throws when the tag is missing, and this
                    // catch leaves statename as "".
                    try {
                         statename = getValue("statename", firstPersonElement);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    String  parent = "";

                    try {
                        // tv_parent is always hidden here, although its text is still set below.
                        tv_parent.setVisibility(View.GONE);
                        String   parentId = getValue("ParentId", firstPersonElement);
                        String   parentName = getValue("ParentName", firstPersonElement);
                        // If any of these three tags is missing, getValue throws and the rest of
                        // this block is skipped. The membership status and tv_state visibility
                        // then keep their previous values, and parent stays "".
                        String   Status = getValue("MemberStatus", firstPersonElement);
                        // Any value other than "yes", ignoring case and including an empty value,
                        // shows "Free".
                        if(Status.equalsIgnoreCase("yes")){
                            tv_membership_status.setText("Active");
                        }else{
                            tv_membership_status.setText("Free");
                        }

                        // For example, ParentId 17 and ParentName X give "17 - X".
                        parent = parentId  + " - " + parentName;

                       if(statename.equalsIgnoreCase("")){
                           tv_state.setVisibility(View.GONE);
                       }else{
                           tv_state.setVisibility(View.VISIBLE);
                       }
                    }catch (Exception e){
                        System.out.println(e);
                    }

                    // These lines run only if TotalTeam, GreenTotal and RedTotal were all present;
                    // one missing tag aborts the whole summary block earlier.
                    tv_total_team.setText(""+TotalTeam);
                    tv_green_total.setText(""+GreenTotal);
                    tv_red_total.setText(""+RedTotal);
                    tv_state.setText(statename);
                    tv_parent.setText(parent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The response is parsed again in a separate try, so a failure in the summary block
            // does not stop the grid rows from being built.
            try {
                doc = factory.newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(
                        result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength() > 0) {
                    // One grid row is built per "Recharge" element. A missing child tag throws out
                    // of the loop, which keeps the rows already added and drops the rest.
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                            Element firstPersonElement = (Element) firstPersonNode;

                            String Level = getValue("Level", firstPersonElement);
                            String Levelcount = getValue("Levelcount", firstPersonElement);
                            String Users = getValue("Users", firstPersonElement);
                            String Active = getValue("Active", firstPersonElement);
                            String Deactive = getValue("Deactive", firstPersonElement);

                            GridItem item = new GridItem();
                            item.setTitle(Level);
                            // Levelcount is stored through setOpcode.
                            item.setOpcode(Levelcount);
                            item.setUsers(Users);
                            item.setActive(Active);
                            item.setDeactive(Deactive);

                            mGridData.add(item);
                        }
                    }
                }
                // The progress bar is hidden on every path through parseResult, whether parsing
                // succeeds or fails.
                mProgressBar.setVisibility(View.GONE);
            } catch (Exception ex) {
                mProgressBar.setVisibility(View.GONE);
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            mProgressBar.setVisibility(View.GONE);
            ex.printStackTrace();
        }
    }


    /**
     * Inflates my_dialog with the given message and shows it as an AlertDialog. Passing the
     * content view with attachToRoot false supplies layout parameters without adding the dialog
     * view to the activity.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The listener can be attached after show because it only needs the alertDialog reference
        // captured above.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
            }
        });
    }
    /**
     * Returns the value of the first child node of the first descendant named tag; for example,
     * <Level>3</Level> gives "3". An element with no children, such as <Level/>, gives "". A
     * missing tag makes item(0) null, so the call throws NullPointerException, and callers rely on
     * their catch blocks for that case.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0)
                .getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar's back arrow, enabled in onCreate, closes this activity.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the options menu with no items.
        return true;
    }

}
