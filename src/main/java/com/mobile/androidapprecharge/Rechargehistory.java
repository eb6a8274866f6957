/*
 * Loads the signed-in user's recharge list. onCreate builds a request from the stored credentials,
 * and WebService answers on the main thread. parseResult turns each <Recharge> XML element into a
 * GridItem2 appended to mGridData, and the adapter is then given the filled list. The progress bar
 * is hidden on success and on error, and an empty result gives a toast.
 */
package com.mobile.androidapprecharge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/** The user's recharges from rechargehistory.aspx, shown through GridViewAdapter2. */
public class Rechargehistory extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    private GridView mGridView;
    private ProgressBar mProgressBar;
    private GridViewAdapter2 mGridAdapter;
    /**
     * The one list shared by parseResult and the adapter; it is created once in onCreate and is
     * only ever appended to.
     */
    private ArrayList<GridItem2> mGridData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("Recharge History");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        mGridView = findViewById(R.id.gridView);
        mProgressBar = findViewById(R.id.progressBar);
        mGridData = new ArrayList<>();
        mGridAdapter = new GridViewAdapter2(this, R.layout.grid_item_layout_recharge, mGridData);
        mGridView.setAdapter(mGridAdapter);
        try {
            // Username and Password come from MyPrefs. If either is missing, URLEncoder.encode
            // throws, the catch below logs it, no request is sent and the progress bar keeps
            // showing. WebService moves this query into a POST body, so the credentials do not
            // travel in the URL.
            String url = clsVariables.DomailUrl(getApplicationContext()) + "rechargehistory.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    mProgressBar.setVisibility(View.GONE);
                    parseResult(responseData);
                    // The list is empty both when the reply has no Recharge elements and when it
                    // failed to parse before the first item.
                    if (mGridData.isEmpty()) {
                        Toast.makeText(Rechargehistory.this, "No record(s) found", Toast.LENGTH_SHORT).show();
                    }
                    mGridAdapter.setGridData(mGridData);
                }

                @Override
                public void onError() {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(Rechargehistory.this, "Error!", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void parseResult(String result) {
        try {
            // The reply is turned into bytes with the platform's default charset and parsed as
            // XML; any parse error lands in the catch and leaves the list as far as it had got.
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            for (int s = 0; s < listOfPersons.getLength(); s++) {
                // Each Recharge element needs every child tag read below; getValue throws on a
                // missing one, which ends the loop and keeps only the items added before it.
                Element element = (Element) listOfPersons.item(s);
                GridItem2 item = new GridItem2();
                item.setRechargeid(getValue("Rechargeid", element));
                item.setUser(getValue("User", element));
                item.setOpname(getValue("Opname", element));
                item.setServicetype(getValue("Servicetype", element));
                item.setNumber(getValue("Number", element));
                item.setOperatorid(getValue("Operatorid", element));
                item.setCommamt(getValue("Commamt", element));
                item.setCost(getValue("Cost", element));
                item.setAmount(getValue("Amount", element));
                item.setStatus(getValue("Status", element));
                item.setBalance(getValue("Balance", element));
                item.setRechargedate(getValue("Rechargedate", element));
                item.setImage(getValue("Image", element));
                mGridData.add(item);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static String getValue(String tag, Element element) {
        // Takes the first element of that name anywhere under the given element and returns the
        // value of its first child. For <Amount>120</Amount> that is "120"; an empty <Amount/> has
        // no child and gives "".
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String value = "";
        if (node != null) {
            value = node.getNodeValue();
        }
        return value;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
