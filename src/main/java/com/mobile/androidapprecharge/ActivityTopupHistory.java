/*
 * Fetches the user's activation record from the server and fills a fixed set of labels with it.
 * onCreate binds the labels and calls getsearch. getsearch builds a request URL from the stored
 * Username and Password and runs it through WebService. The response string reaches parseResult,
 * which parses it as XML and reads the first data element. On status "Success" it fills the
 * labels; otherwise it shows the server's message in a dialog.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityTopupHistory extends AppCompatActivity {
    EditText etFrom, etTo;
    ImageButton imgFrom, imgTo;
    SharedPreferences SharedPrefs;
    Intent intent;
    private ProgressBar mProgressBar;
    private GridView mGridView;
    LinearLayout lin;
    /**
     * Result labels bound in onCreate and written only by parseResult.
     */
    TextView tv_pr_day,tv_total_day,tv_id,tv_amount,tv_ref_id,tv_activated_date,tv_clsose,tv_clsoe_date;
    private static final String TAG = Rechargehistory.class
            .getSimpleName();
    CustomProgress customProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_history);
        overridePendingTransition(R.anim.right_move,R.anim.move_left);
        setTitle("Activation  History");

        // Shared progress instance; parseResult hides it as soon as a response arrives.
        customProgress = CustomProgress.getInstance();

        // Holds the stored Username and Password that getsearch sends with the request.
        SharedPrefs = getSharedPreferences("MyPrefs",
                MODE_PRIVATE);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        tv_id=(TextView)findViewById(R.id.tv_id);
        tv_amount=(TextView)findViewById(R.id.tv_amount);
        tv_pr_day=(TextView)findViewById(R.id.tv_pr_day);
        tv_total_day=(TextView)findViewById(R.id.tv_total_day);
        tv_ref_id=(TextView)findViewById(R.id.tv_ref_id);
        tv_activated_date=(TextView)findViewById(R.id.tv_activated_date);
        tv_clsose=(TextView)findViewById(R.id.tv_clsose);
        tv_clsoe_date=(TextView)findViewById(R.id.tv_clsoe_date);
        lin=(LinearLayout)findViewById(R.id.lin);
        // The labels must be bound before this call, because parseResult writes to them when the
        // response arrives.
        getsearch();

    }
    private void getsearch() {

        String FEED_URL;
        try {


        // Both credentials are URL-encoded as UTF-8, so characters such as & or spaces cannot
        // split the query string.
        FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "pactivation.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")+"&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")+"&ReqMode=2" ;



        // WebService reports back through this listener: onTaskDone receives the raw response
        // body, and onError carries no details, so the user sees only a short toast.
        WebService task = new WebService(ActivityTopupHistory.this, FEED_URL, new OnTaskDoneListener() {

            @Override
            public void onTaskDone(String responseData) {
                parseResult(responseData);

            }

            @Override
            public void onError() {
                Toast.makeText(ActivityTopupHistory.this, "Error!", Toast.LENGTH_SHORT).show();
            }
        });
        task.execute();

        mProgressBar.setVisibility(View.VISIBLE);
    } catch (Exception ex) {
        ex.printStackTrace();
    }
}

    private void parseResult(String result) {
        try {
            customProgress.hideProgress();
            DocumentBuilder builder = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder();
            // getBytes uses the platform default charset, which on Android is UTF-8, so the parser
            // reads the bytes back in the same encoding.
            InputSource inputSource = new InputSource(new ByteArrayInputStream(
                    result.getBytes()));
            Document doc = builder.parse(inputSource);
            // normalize merges adjacent text nodes, so getValue's first-child read returns each
            // value whole.
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            // If the response holds no data element, nothing is shown: no values and no dialog.
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                // A missing status or message tag throws inside getValue; the catch below prints
                // it and leaves the screen unchanged.
                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                if (strstatus.equals("Success")) {
                    String Amount = getValue("Amount", firstPersonElement);
                    String PDayAmt = getValue("PDayAmt", firstPersonElement);
                    String PDay = getValue("PDay", firstPersonElement);
                    String RefId = getValue("RefId", firstPersonElement);
                    String AddDate = getValue("AddDate", firstPersonElement);
                    String CloseStatus = getValue("CloseStatus", firstPersonElement);
                    String CloseDate = getValue("CloseDate", firstPersonElement);
                    // Any CloseStatus other than "False" in any letter case, including an empty
                    // value, shows "Yes". For example, "false" gives "No" and "True" gives "Yes".
                    if (CloseStatus.equalsIgnoreCase("False")) {
                        tv_clsose.setText("No");
                    } else {
                        tv_clsose.setText("Yes");
                    }
                    tv_clsoe_date.setText(CloseDate);
                    tv_amount.setText(Amount);
                    tv_pr_day.setText(PDayAmt);
                    tv_total_day.setText(PDay);
                    tv_ref_id.setText(RefId);
                    tv_activated_date.setText(AddDate);
                    tv_clsoe_date.setText(CloseDate);

                } else {
                    // The server's message is shown as it is; an empty message still opens the
                    // dialog.
                    showCustomDialog(strmessage);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Inflates my_dialog with the content view as parent only for layout parameters, then shows
     * it. The OK button is wired after show, which still works because the button belongs to the
     * inflated view.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
     * Reads the first text child of the first tag element, giving "" when that element is empty.
     * The tag itself must exist; otherwise item(0) is null and the call throws.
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
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Delegates to the default, so no menu items are added here.
        return super.onCreateOptionsMenu(menu);
    }




 }
