/*
 * Fetches the signed-in user's direct members and shows them one per row. onCreate sets up a
 * single-column list and calls getsearch, which builds the request from the Username and Password
 * that ActivityLogin saved in MyPrefs and shows a progress bar. When the reply arrives,
 * parseResult rebuilds mGridData from every Recharge element. The list gets a new adapter only if
 * parseResult answers "found"; any other result shows a "No data found" toast.
 */
package com.mobile.androidapprecharge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

/** "My Direct": the user's direct members from mlmreport.aspx ReqMode 0, through GridViewAdapterdirect. */
public class ActivityDirectslab extends AppCompatActivity {
    /**
     * Gets a new adapter each time a reply parses with at least one member, and has none before
     * that, so the list starts empty.
     */
    RecyclerView rvstatement2;
    /**
     * Looked up in getsearch rather than in onCreate; both callbacks use it, and getsearch assigns
     * it before the request is sent.
     */
    private ProgressBar mProgressBar;
    SharedPreferences SharedPrefs;
    /**
     * Replaced rather than added to on each parseResult call, so the adapter always gets the rows
     * of the latest reply only.
     */
    private ArrayList<GridItemUsercomm> mGridData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_slab);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle(Html.fromHtml("My Direct"));
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        rvstatement2 = (RecyclerView) findViewById(R.id.rvstatement2);
        // A span count of 1 gives a single column, one member per row.
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 1);
        rvstatement2.setLayoutManager(layoutManager2);
        rvstatement2.setHasFixedSize(true);
        getsearch();
    }
    private void getsearch() {
        try {
            // Both saved values are URL-encoded, so an & or + in them cannot break the query
            // string. With no Username saved, the null default makes encode throw, and the catch
            // below only logs it, so the screen stays empty.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "mlmreport.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&ReqMode=0";
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            mProgressBar.setVisibility(View.VISIBLE);
            WebService webServiceCall = new WebService(ActivityDirectslab.this,FEED_URL ,
                    new OnTaskDoneListener() {
                        @Override
                        public void onTaskDone(String responseData) {
                            Integer flag = 0;
                            String msgType = parseResult(responseData);
                            mProgressBar.setVisibility(View.GONE);
                            // Only "found" maps to flag 0. parseResult returns "notfound" for a
                            // reply with no Recharge elements and also for one that fails to
                            // parse, and both give flag 1.
                            if (msgType.equals("found"))
                                flag = 0;
                            else
                                flag = 1;
                            if (flag == 0) {
                                // A fresh adapter is built over the list parseResult just filled,
                                // instead of refreshing an existing one.
                                GridViewAdapterdirect mGridAdapter = new GridViewAdapterdirect(ActivityDirectslab.this, mGridData);
                                rvstatement2.setAdapter(mGridAdapter);
                            } else if (flag == 1) {
                                Toast.makeText(ActivityDirectslab.this, "No data found", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ActivityDirectslab.this, responseData, Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onError() {
                            // On a failed request the list keeps whatever adapter it already had.
                            Toast.makeText(ActivityDirectslab.this, "Error!", Toast.LENGTH_SHORT).show();
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });
            // The progress bar made visible above stays up until one of the two callbacks hides
            // it.
            webServiceCall.execute();
        } catch (Exception ex) {
            // Failures before the request is sent, such as encoding the credentials, are only
            // logged, and the user sees nothing.
            ex.printStackTrace();
        }
    }
    private String parseResult( String result) {
        System.out.println(result);
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource myInputSource = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = db.parse(myInputSource);
            // normalize merges adjacent text nodes, so the single first child that getValue reads
            // holds a tag's whole text.
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            // Reset before the length check, so a reply without Recharge elements leaves an empty
            // list instead of the previous rows.
            mGridData = new ArrayList<GridItemUsercomm>();

            // For example, a reply with three Recharge elements yields three items and "found". A
            // reply with none skips the loop and returns "notfound".
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    // This check guards the cast to Element on the next line.
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        GridItemUsercomm item = new GridItemUsercomm();
                        // Each field is the text of the first descendant tag with that name inside
                        // this Recharge element. An empty tag gives an empty string.
                        item.setId(getValue("Id", firstPersonElement));
                        item.setUserId(getValue("UserId", firstPersonElement));
                        item.setPosition(getValue("Position", firstPersonElement));
                        item.setEmail(getValue("Email", firstPersonElement));
                        item.setMobile(getValue("Mobile", firstPersonElement));
                        item.setJoingDate(getValue("JoingDate", firstPersonElement));
                        item.setMemberType(getValue("MemberType", firstPersonElement));
                        item.setActivationStatus(getValue("ActivationStatus", firstPersonElement));
                        item.setActivationDate(getValue("ActivationDate", firstPersonElement));
                        item.setName(getValue("Name", firstPersonElement));
                        mGridData.add(item);
                    }
                }
                return "found";
            }
        } catch (Exception ex) {
            // Any parse failure falls through to "notfound". mGridData may by then hold the items
            // read before the failure, but no adapter is attached to show them.
            ex.printStackTrace();
        }
        return "notfound";
    }
    /**
     * Finds the first descendant element named tag and returns the value of its first child node,
     * or an empty string when that element has no children. Only that first child counts, which is
     * why parseResult normalizes the document first.
     */
    private static String getValue(String tag, Element element) {
        String OperatorRef = "";
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes this screen instead of navigating to a
            // declared parent.
            case android.R.id.home:
                finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
