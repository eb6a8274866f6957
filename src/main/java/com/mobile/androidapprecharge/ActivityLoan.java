/*
 * Fetches the signed-in user's loan records from the server and lists them in a single-column
 * RecyclerView. onCreate sets up the list and calls getsearch, which sends the request through
 * WebService; in the callback, parseResult turns the XML reply into GridItemUsercomm objects in
 * mGridData, and that list is given to a new GridViewAdapterloan. mGridData is replaced on every
 * parse, so the adapter always receives the records from the latest reply.
 */
package com.mobile.androidapprecharge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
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

public class ActivityLoan extends AppCompatActivity {
    private ProgressBar mProgressBar;
    /**
     * Written by parseResult and read right after in the success callback; it holds one
     * GridItemUsercomm per <Recharge> element.
     */
    private ArrayList<GridItemUsercomm> mGridData;

    RecyclerView rvstatement2;
    SharedPreferences SharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_slab);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle(Html.fromHtml("Loan Details"));
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        rvstatement2 = (RecyclerView) findViewById(R.id.rvstatement2);
        // A span count of 1 makes the grid a single vertical column of loan cards.
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 1);
        rvstatement2.setLayoutManager(layoutManager2);
        rvstatement2.setHasFixedSize(true);

        getsearch();
    }


    private void getsearch() {

        try {
            // Username and password come from "MyPrefs" and are URL-encoded as UTF-8; ReqMode=0 is
            // always sent by this screen.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "mlmloan.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")+"&ReqMode=0";
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            mProgressBar.setVisibility(View.VISIBLE);
            new WebService(ActivityLoan.this, FEED_URL, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {
                    // errorcode is 0 when parseResult reported "found" and 1 otherwise, which
                    // shows the "No data found" toast.
                    Integer errorcode = 0;
                    // The progress bar is hidden only after parsing, so it stays visible while the
                    // XML is processed.
                    String result = parseResult(responseData);
                    mProgressBar.setVisibility(View.GONE);
                    if (!result.equals("found"))
                        errorcode = 1;
                    if (errorcode == 0) {
                        GridViewAdapterloan mGridAdapter = new GridViewAdapterloan(ActivityLoan.this, mGridData);
                        rvstatement2.setAdapter(mGridAdapter);
                    } else if (errorcode == 1) {
                        Toast.makeText(ActivityLoan.this, "No data found", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityLoan.this, responseData, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityLoan.this, "Error!", Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            }).execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns "found" when the reply has at least one <Recharge> element and every one parsed,
     * otherwise "notfound". The list is replaced before the count is checked, so a reply with no
     * <Recharge> elements leaves an empty list. Any parse error or missing tag throws, is printed,
     * and leaves the status "notfound", so records read before the error are never shown.
     */
    private String parseResult(String result) {
        String status="notfound";
        System.out.println(result);

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            mGridData = new ArrayList<>();
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    // Only element nodes are turned into items; a node of another type is skipped
                    // without ending the loop.
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;

                        // Each of these twelve child tags must be present in every <Recharge>
                        // element, because getValue throws when one is missing; an empty tag gives
                        // "".
                        String Id = getValue("Id", firstPersonElement);
                        String Loan = getValue("Loan", firstPersonElement);
                        String EWI = getValue("EWI", firstPersonElement);
                        String  Week= getValue("Week", firstPersonElement);
                        String Total = getValue("Total", firstPersonElement);
                        String CashBack = getValue("CashBack", firstPersonElement);
                        String Direct = getValue("Direct", firstPersonElement);
                        String PayButton = getValue("PayButton", firstPersonElement);
                        String LoanStatus = getValue("LoanStatus", firstPersonElement);
                        String LoanReqStatus = getValue("LoanReqStatus", firstPersonElement);
                        String LoanReqRemarks = getValue("LoanReqRemarks", firstPersonElement);
                        String LoanReqReason = getValue("LoanReqReason", firstPersonElement);
                        GridItemUsercomm item = new GridItemUsercomm();
                        item.setId(Id);
                        item.setLoan(Loan);
                        item.setEWI(EWI);
                        item.setWeek(Week);
                        item.setTotal(Total);
                        item.setCashBack(CashBack);
                        item.setDirect(Direct);
                        item.setPayButton(PayButton);
                        item.setLoanStatus(LoanStatus);
                        item.setLoanReqStatus(LoanReqStatus);
                        item.setLoanReqRemarks(LoanReqRemarks);
                        item.setLoanReqReason(LoanReqReason);

                        mGridData.add(item);
                    }
                }
                // Set only after the whole loop, so a failure on any record keeps the status
                // "notfound".
                status = "found";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return status;
    }

    /**
     * Returns the text of the first child of the first element named tag, or "" when that element
     * is empty; for <Loan>5000</Loan> it returns "5000".
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }

        return OperatorRef;
    }


    /**
     * Returns true without inflating a menu, so no options items appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The home item closes the screen, matching the up arrow enabled in onCreate.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Delegates to the default back handling, which finishes the activity.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
}
