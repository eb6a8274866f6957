/*
 * Shows a date-bounded sponsor report in a single-column RecyclerView. Two date fields, each set
 * through a DatePickerDialog, keep their dates as dd-MM-yyyy strings in fromstring and tostring.
 * getsearch sends these with the stored credentials and ReqMode=3 to mlmreport.aspx. parseResult
 * turns each Recharge element of the XML reply into a GridItemUsercomm in mGridData, and the
 * callback binds that list to a new GridViewAdaptersponser. A search runs once when the screen
 * opens, with both dates set to today, and again on each button press.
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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Activitysponser extends AppCompatActivity {

    Button bttnSearch;
    EditText  etFrom, etTo,etNo;
    ImageButton imgFrom, imgTo;
    SharedPreferences SharedPrefs;
    /**
     * Replaced by a new list on every parse; it reaches an adapter only when parseResult returns
     * "found".
     */
    private ArrayList<GridItemUsercomm> mGridData;
    RecyclerView rvstatement2;
    private ProgressBar mProgressBar;
    /**
     * The values actually sent. Only the startup code and the picker listeners set them, so text
     * typed directly into etFrom or etTo is never read.
     */
    String fromstring = "", tostring = "";
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binary_report);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        setTitle("Sponsor  Report");
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        etFrom = (EditText) findViewById(R.id.etFrom);
        etTo = (EditText) findViewById(R.id.etTo);
        etNo = (EditText) findViewById(R.id.etNo);
        imgFrom = (ImageButton) findViewById(R.id.imgFrom);
        imgTo = (ImageButton) findViewById(R.id.imgTo);
        bttnSearch = (Button) findViewById(R.id.bttnSearch);
        rvstatement2 = (RecyclerView) findViewById(R.id.rvstatement2);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // A span count of 1 lays the rows out as one column.
        GridLayoutManager _gridLayoutManager = new GridLayoutManager(this, 1);
        rvstatement2.setLayoutManager(_gridLayoutManager);
        rvstatement2.setHasFixedSize(true);

        // Both calendars start at the current time. Each listener writes the picked date back, so
        // reopening a picker starts from the last choice.
        final Calendar myCalendar = Calendar.getInstance();
        final Calendar myCalendar2 = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Pads to two digits; picker months are zero-based. For example, monthOfYear 2 and
                // dayOfMonth 5 give "05-03-" followed by the year.
                String   month = "" + (monthOfYear + 1);
                if(month.length()==1){
                    month = "0" + (monthOfYear + 1);
                }
                String   day   = "" + dayOfMonth;
                if(day.length()==1){
                    day   = "0" +  dayOfMonth;
                }

                etFrom.setText(day + "-" + month
                        + "-" + year);
                fromstring=day + "-" + month + "-" + year;
            }
        };


        // Applies the same two-digit padding once at startup, so both fields default to today's
        // date.
        String month   = "" + (myCalendar.get(Calendar.MONTH) + 1);
        String day   = "" + myCalendar.get(Calendar.DAY_OF_MONTH);
        String month2   = "" + (myCalendar2.get(Calendar.MONTH) + 1);
        String day2   = "" + myCalendar2.get(Calendar.DAY_OF_MONTH);
        // dd-MM-yyyy
        fromstring = (day.length()==1?"0" + (myCalendar.get(Calendar.DAY_OF_MONTH)):"" + (myCalendar.get(Calendar.DAY_OF_MONTH)) ) + "-" +
                (month.length()==1 ? "0" + (myCalendar.get(Calendar.MONTH) + 1) : "" + (myCalendar.get(Calendar.MONTH) + 1) ) + "-" + myCalendar.get(Calendar.YEAR);

        etFrom.setText(fromstring);
        tostring = (day2.length()==1?"0" + (myCalendar2.get(Calendar.DAY_OF_MONTH)):"" + (myCalendar2.get(Calendar.DAY_OF_MONTH)) ) + "-" +
                (month2.length()==1 ? "0" + (myCalendar2.get(Calendar.MONTH) + 1) : "" + (myCalendar2.get(Calendar.MONTH) + 1) ) + "-" + myCalendar2.get(Calendar.YEAR);
        etTo.setText(tostring);
        DatePickerDialog.OnDateSetListener date2 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendar2.set(Calendar.YEAR, year);
                myCalendar2.set(Calendar.MONTH, monthOfYear);
                myCalendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String   month = "" + (monthOfYear + 1);
                if(month.length()==1){
                    month = "0" + (monthOfYear + 1);
                }
                String   day   = "" + dayOfMonth;
                if(day.length()==1){
                    day   = "0" +  dayOfMonth;
                }

                etTo.setText(day + "-" + month
                        + "-" + year);
                tostring=day + "-" + month + "-" + year;
            }
        };

        // The text field and its icon open the same picker with the same listener.
        etFrom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(Activitysponser.this,R.style.DialogTheme, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }

        });

        etTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(Activitysponser.this,R.style.DialogTheme, date2, myCalendar2
                        .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                        myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
            }

        });

        imgFrom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(Activitysponser.this,R.style.DialogTheme, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }

        });

        imgTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(Activitysponser.this,R.style.DialogTheme, date2, myCalendar2
                        .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                        myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
            }

        });

        // The first search runs immediately with the default dates, before the user picks
        // anything.
        getsearch();

        bttnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getsearch();

            }
        });

    }
    private void getsearch(){
        try {
            // from and to are appended without encoding; in dd-MM-yyyy form they contain only
            // digits and hyphens.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "mlmreport.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                    "&from=" +fromstring+ "&to=" +tostring+"&ReqMode=3";
            // The progress bar is visible until the reply or the error callback arrives.
            mProgressBar.setVisibility(View.VISIBLE);
            WebService webService = new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String response)
                {
                    GridViewAdaptersponser mGridAdapter;
                    int errorcode=0;
                    // Parsing fills mGridData as a side effect. The result is "found" only when at
                    // least one Recharge element was read.
                    String result=parseResult(response);
                    mProgressBar.setVisibility(View.GONE);
                    // "found" maps to 0 and anything else to 1. On 1 only a toast is shown, and
                    // the RecyclerView keeps whatever adapter it already had.
                    if (result.equals("found")) { errorcode = 0; } else { errorcode = 1; }
                    if (errorcode == 0) {
                        mGridAdapter = new GridViewAdaptersponser(Activitysponser.this, mGridData);
                        rvstatement2.setAdapter(mGridAdapter);
                    } else if (errorcode == 1) {
                        Toast.makeText(Activitysponser.this, "No data found", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Activitysponser.this, response, Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onError() {
                    Toast.makeText(Activitysponser.this, "Error!", Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            webService.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Rebuilds mGridData from the reply and returns "found" or "notfound". Any exception,
     * including a missing child tag, leads to "notfound".
     */
    private String parseResult(String response)
    {
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(response.getBytes())));
            doc.getDocumentElement().normalize();

            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            // A fresh list per call, so rows from an earlier search are never mixed in.
            mGridData = new ArrayList<GridItemUsercomm>();
            if (listOfPersons.getLength() > 0 )
            {

                for (int s = 0; s < listOfPersons.getLength(); s++)
                {
                    Node firstPersonNode = listOfPersons.item(s);

                    // Only element nodes are turned into rows.
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE)
                    {
                        GridItemUsercomm item = new GridItemUsercomm();

                        Element firstPersonElement = (Element) firstPersonNode;

                        // Every one of these tags must be present. A missing tag makes getValue
                        // throw, and the whole parse returns "notfound" even if earlier rows were
                        // read.
                        String Id = getValue("Id", firstPersonElement);
                        String CrUsers = getValue("CrUsers", firstPersonElement);
                        String Amount = getValue("Amount", firstPersonElement);
                        String Cost = getValue("Cost", firstPersonElement);
                        String Balance = getValue("Balance", firstPersonElement);
                        String Date = getValue("Date", firstPersonElement);

                        item.setId(Id);
                        item.setAmount(Amount);
                        item.setCrUsers(CrUsers);
                        item.setCost(Cost);
                        item.setBalance(Balance);
                        // The server's Date value is stored through setActivationDate.
                        item.setActivationDate(Date);
                        mGridData.add(item);
                    }
                }
                return "found";
            } else {
                return "notfound";
            }
        }
        catch (Exception e)
        {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Reached only after an exception, so a failed parse counts the same as an empty result.
        return "notfound";
    }
    /**
     * Returns the first child node's value of the first descendant with the given tag, or "" for
     * an empty element. It throws when the tag is absent, which parseResult's catch handles.
     */
    private static String getValue(String tag, Element element)
    {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef="";
        if (node != null)
            OperatorRef= nodeList.item(0).getNodeValue();
        return OperatorRef;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow closes this screen.
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
