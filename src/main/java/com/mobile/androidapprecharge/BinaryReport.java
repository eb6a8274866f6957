/*
 * Shows a server report for a date range that the user picks, with both ends set to today when the
 * screen opens. onCreate wires the two date pickers, and these keep the fromstring and tostring
 * fields in step with the etFrom and etTo fields. getsearch builds a query from the stored
 * credentials and those two strings, then runs it through WebService. The reply goes to
 * parseResult, which rebuilds mGridData from the XML. The callback then binds a
 * GridViewAdapterbinary to that list, so parseResult must finish before the adapter is created.
 */
package com.mobile.androidapprecharge;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BinaryReport extends AppCompatActivity {
    EditText etFrom,etTo,etNo;
    Button bttnSearch;
    SharedPreferences SharedPrefs;
    RecyclerView rvstatement2;
    ImageButton imgFrom,imgTo;
    /**
     * Both dates are kept as dd-MM-yyyy strings and sent in the query exactly as stored, so every
     * path that changes them must keep the zero padding.
     */
    String fromstring="",tostring="";
    /**
     * Replaced with a fresh list on every parse, so the adapter always receives the rows of the
     * latest reply only.
     */
    private ArrayList<GridItemUsercomm> mGridData;
    Intent intent;
    private ProgressBar mProgressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binary_report);
        // Sets the entry animation for this screen; it has no effect on the data flow.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("Binary Report");
        // getsearch reads the Username and Password entries from this same preferences file.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        etFrom = (EditText)findViewById(R.id.etFrom);
        etTo = (EditText)findViewById(R.id.etTo);
        etNo = (EditText)findViewById(R.id.etNo);
        imgFrom = (ImageButton) findViewById(R.id.imgFrom);
        imgTo = (ImageButton) findViewById(R.id.imgTo);
        bttnSearch = (Button) findViewById(R.id.bttnSearch);
        rvstatement2= (RecyclerView)findViewById(R.id.rvstatement2);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // A single-column grid makes the report show as a plain vertical list.
        GridLayoutManager layoutManager2 = new GridLayoutManager(BinaryReport.this, 1);
        rvstatement2.setLayoutManager(layoutManager2);
        rvstatement2.setHasFixedSize(true);
        // Each end of the range has its own calendar; a picker opens on its calendar's current
        // value and writes back into it, so reopening a picker shows the date chosen last time.
        final Calendar myCalendar = Calendar.getInstance();
        final Calendar myCalendar2 = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Month values from the picker are zero-based, so one is added before padding; for
                // example month index 2 and day 5 become "03" and "05", giving "05-03-" followed
                // by the year.
                String month = ""+(monthOfYear + 1);
                if(month.length()==1){
                    month = "0" + (monthOfYear + 1);
                }
                String day_m = ""+(dayOfMonth);
                if(day_m.length()==1){
                    day_m = "0" + (dayOfMonth);
                }
                etFrom.setText(new StringBuilder().append(day_m).append("-")
                        .append(month).append("-").append(year));
                // The field is updated here as well as the text box because getsearch reads
                // fromstring, not the EditText.
                fromstring = day_m+"-"+(month)+"-"+year;
            }

        };
        // Both calendars start at the current moment, so the first query covers today to today;
        // the same padding rule as the listeners is applied inline.
        String month1 = ""+(myCalendar.get(Calendar.MONTH)+1);
        String day_m1 = ""+(myCalendar.get(Calendar.DATE));
        String month2 = ""+(myCalendar2.get(Calendar.MONTH)+1);
        String day_m2 = ""+(myCalendar2.get(Calendar.DATE));
        fromstring = new StringBuilder()
                .append(day_m1.length()==1 ? "0" + (myCalendar.get(Calendar.DATE)) : ""+(myCalendar.get(Calendar.DATE))).append("-")
                .append(month1.length()==1? "0" + (myCalendar.get(Calendar.MONTH) + 1) : ""+(myCalendar.get(Calendar.MONTH) + 1)).append("-")
                .append(myCalendar.get(Calendar.YEAR)).append("").toString();

        etFrom.setText(fromstring);
        tostring = new StringBuilder()
                .append(day_m2.length()==1 ? "0" + (myCalendar2.get(Calendar.DATE)) : ""+(myCalendar2.get(Calendar.DATE))).append("-")
                .append(month2.length()==1  ? "0" + (myCalendar2.get(Calendar.MONTH) + 1) : ""+(myCalendar2.get(Calendar.MONTH) + 1)).append("-")
                .append(myCalendar2.get(Calendar.YEAR)).append("").toString();
        etTo.setText(tostring);
        final DatePickerDialog.OnDateSetListener date2 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar2.set(Calendar.YEAR, year);
                myCalendar2.set(Calendar.MONTH, monthOfYear);
                myCalendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String month = ""+(monthOfYear + 1);
                if(month.length()==1){
                    month = "0" + (monthOfYear + 1);
                }
                String day_m = ""+dayOfMonth;
                if(day_m.length()==1){
                    day_m = "0" + dayOfMonth;
                }
                etTo.setText(new StringBuilder()
                        .append(day_m).append("-")
                        .append(month).append("-").append(year));
                // Without this assignment, a newly picked end date would show on screen but the
                // old value would still be sent.
                tostring = day_m+"-"+(month)+"-"+year;
            }

        };
        // The text field and its icon button (below) open the same picker with the same listener,
        // so either one edits the same date.
        etFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(BinaryReport.this, R.style.DialogTheme, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        etTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(BinaryReport.this, R.style.DialogTheme, date2, myCalendar2
                        .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                        myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        imgFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(BinaryReport.this, R.style.DialogTheme, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        imgTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(BinaryReport.this, R.style.DialogTheme, date2, myCalendar2
                        .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                        myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // A search runs once as soon as the screen opens, using the default range, before any
        // button press.
        getsearch();
        bttnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getsearch();
            }
        });

    }

    private void getsearch() {
        try {
            String DomainUrl = clsVariables.DomailUrl(getApplicationContext());
            // The credentials are URL-encoded, but the dates are appended raw; this is fine only
            // while they hold nothing but digits and hyphens.
            String FEED_URL = DomainUrl + "mlmreport.aspx?" +
                    "UserName="+ URLEncoder.encode(SharedPrefs.getString("Username",null),"UTF-8") +
                    "&Password="+URLEncoder.encode(SharedPrefs.getString("Password",null),"UTF-8") +
                    "&from="+fromstring+
                    "&to="+tostring+
                    "&ReqMode=2";
            // The bar stays visible until onTaskDone or onError hides it.
            mProgressBar.setVisibility(View.VISIBLE);
            new WebService(BinaryReport.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    String result = "found";
                    Integer error = 0;
                    // parseResult has a side effect: besides returning "found" or "notfound", it
                    // rebuilds mGridData, which the adapter below depends on.
                    result = parseResult(responseData);
                    error = 0;
                    mProgressBar.setVisibility(View.GONE);
                    // Any status other than "found" is treated as an empty result.
                    if (result.equals("found")) {
                        error = 0;
                    } else {
                        error = 1;
                    }


                    if (error == 0) {
                        // A new adapter is built on every successful search, wrapping the list
                        // that parseResult has just filled.
                        GridViewAdapterbinary mGridAdapter = new GridViewAdapterbinary(BinaryReport.this, mGridData);
                        rvstatement2.setAdapter(mGridAdapter);
                    } else if (error == 1) {
                        // Removing the adapter clears the rows of any earlier search, so stale
                        // data is not left under the "No data found" message.
                        rvstatement2.setAdapter(null);
                        Toast.makeText(BinaryReport.this, "No data found", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BinaryReport.this, responseData, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onError() {
                    // On a failed request the list keeps whatever the previous search showed.
                    Toast.makeText(BinaryReport.this, "Error!", Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            }).execute();
        } catch (Exception ex) {
                // If building the URL fails, for example while encoding a credential, the error is
                // only logged: no request is sent and the progress bar is never shown.
                ex.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Parses the reply as XML and turns every "Recharge" element into a GridItemUsercomm: LevelNo
     * goes into the commission and Date into the activation date. It returns "found" when at least
     * one such element exists, and "notfound" when there are none or when parsing throws.
     */
    private String parseResult(String result) {
        try {
            Document doc = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            // The list is created before the loop, so after an exception it may hold some of the
            // rows; the caller does not display it, because the result is then "notfound".
            mGridData = new ArrayList<GridItemUsercomm>();
            // For example, a reply with two Recharge elements yields two items and "found", while
            // a well-formed reply with no Recharge elements yields an empty list and "notfound".
            if (listOfPersons.getLength() > 0) {
                for(int i=0; i <listOfPersons.getLength() ; i++ ){
                    Node firstPersonNode = listOfPersons.item(i);
                    if(firstPersonNode.getNodeType() == Node.ELEMENT_NODE){
                        Element firstPersonElement = (Element)firstPersonNode;
                        String Id = getValue("Id", firstPersonElement);
                        String Amount = getValue("Amount", firstPersonElement);
                        String Comm = getValue("LevelNo", firstPersonElement);
                        String Cost = getValue("Cost", firstPersonElement);
                        String Balance = getValue("Balance", firstPersonElement);
                        String Date = getValue("Date", firstPersonElement);


                        GridItemUsercomm item = new GridItemUsercomm();
                        item.setId(Id);
                        item.setAmount(Amount);
                        item.setCommission(Comm);
                        item.setCost(Cost);
                        item.setBalance(Balance);
                        item.setActivationDate(Date);
                        mGridData.add(item);
                    }
                }
                result = "found";
            } else {
                result = "notfound";
            }

        } catch (Exception ex) {
            result = "notfound";
            try {
                ex.printStackTrace();
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Returns the value of the first child node of the first descendant element with the given
     * tag, which is its text for simple elements. An element with no children, such as an empty
     * Amount tag, yields an empty string.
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
    switch (item.getItemId()) {
        // The action-bar up arrow, enabled in onCreate, closes this screen and returns to the
        // previous one.
        case android.R.id.home:
            finish();
            return true;
    }

    return super.onOptionsItemSelected(item);
}
}
