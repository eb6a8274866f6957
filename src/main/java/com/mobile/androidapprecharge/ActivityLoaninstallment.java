/*
 * Shows the installments of a loan picked from a dropdown, reusing the loan history layout.
 * onCreate sets up the views and calls mlmloan.aspx twice with the saved login. getsearch2
 * (ReqMode=1) loads the loan names into the spinner through parseResult2, and getsearch
 * (ReqMode=4) loads installment rows into the RecyclerView through parseResult. Both parsers read
 * Recharge elements from the XML reply with getValue. Choosing a spinner entry saves its Id in
 * selectedLoanId and calls getsearch again, so the rows shown track the last choice.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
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

public class ActivityLoaninstallment extends AppCompatActivity {
	/**
	 * Source of the Username and Password values that go into every request URL.
	 */
	SharedPreferences SharedPrefs;
	RecyclerView rvstatement2;
	Spinner spUsers;
	/**
	 * Installment rows. parseResult rebuilds this list on each response, and it is attached to an
	 * adapter only when parsing reports found.
	 */
	private ArrayList<GridItemUsercomm> mGridData;
	/**
	 * Filled by parseResult2 alongside worldlist: index n holds the Id behind the title shown at
	 * spinner index n.
	 */
	ArrayList<GridItem> griditem;
	ArrayList<String> worldlist;
	ImageView imgErrow;
	private ProgressBar mProgressBar;
	/**
	 * Goes into the URL as Search; it holds the text null until a loan other than position 0 is
	 * picked.
	 */
	String selectedLoanId = "null";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same layout as the loan history screen, so the same view ids are looked up
		// below.
		setContentView(R.layout.activity_loan_history_report);
		overridePendingTransition(R.anim.right_move, R.anim.move_left);
		setTitle(Html.fromHtml("Loan Installment"));
		androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setDisplayHomeAsUpEnabled(true);
		}
		SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

		rvstatement2 = findViewById(R.id.rvstatement2);
		GridLayoutManager layoutManager2 = new GridLayoutManager(this, 1);
		rvstatement2.setLayoutManager(layoutManager2);
		rvstatement2.setHasFixedSize(true);

		spUsers = findViewById(R.id.spUsers);
		imgErrow = findViewById(R.id.imgErrow);
		spUsers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Position 0 sends the text null instead of an Id. Other positions index griditem
				// directly, which works because worldlist and griditem are filled in the same
				// order.
				if(i==0){
					selectedLoanId = "null";
				}else{
					selectedLoanId = griditem.get(i).getOpcode();
				}
				// Reloads the installments with the newly stored Search value.
				getsearch();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		imgErrow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The arrow image opens the spinner dropdown when tapped.
				spUsers.performClick();
			}
		});

		// The first getsearch runs with Search=null, before any loan has been chosen.
		getsearch2();
		getsearch();
	}
	private void getsearch2(){

		try {
			String Domain = clsVariables.DomailUrl(getApplicationContext());
			// ReqMode=1 asks for the loan list. A missing login key makes encode throw, and the
			// catch below drops the request silently.
			final String FEED_URL = Domain+"mlmloan.aspx?UserName="+URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8")+"&Password="+URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8")+"&ReqMode=1";
			mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
			new WebService(this, FEED_URL, new OnTaskDoneListener() {
				public void onTaskDone(String responseData) {
					Integer errorcode = 0;
					// The adapter is built from the worldlist that parseResult2 has just
					// recreated, so the spinner matches this response only.
					parseResult2(responseData);
					errorcode = 1;
					if (errorcode == 1) {
						ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(ActivityLoaninstallment.this, android.R.layout.simple_spinner_item, worldlist); //selected item will look like a spinner set from XML
						spinnerArrayAdapter1.setDropDownViewResource(R.layout.simple_dialog);
						spUsers.setAdapter(spinnerArrayAdapter1);
					}
					else{
						Toast.makeText(ActivityLoaninstallment.this, responseData, Toast.LENGTH_SHORT).show();
					}
					mProgressBar.setVisibility(View.GONE);
				}
				public void onError() {
					Toast.makeText(ActivityLoaninstallment.this, "Error!", Toast.LENGTH_SHORT).show();
					mProgressBar.setVisibility(View.GONE);
				}
			}).execute();
			mProgressBar.setVisibility(View.VISIBLE);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void parseResult2(String result) {
		try {
			// Fresh lists are made before parsing, so a failed parse never leaves entries from a
			// previous response.
			griditem = new ArrayList();
			worldlist = new ArrayList<String>();
			try{

				DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
				DocumentBuilder db=dbf.newDocumentBuilder();
				Document doc=db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));

				// Merging adjacent text nodes lets getValue take each value from a single first
				// child node.
				doc.getDocumentElement().normalize();
				NodeList listOfPersons = doc.getElementsByTagName("Recharge");
				if(listOfPersons.getLength() > 0){
					for(int s=0; s<listOfPersons.getLength() ; s++) {
						Node firstPersonNode = listOfPersons.item(s);
						if(firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
							Element firstPersonElement = (Element) firstPersonNode;
							GridItem item = new GridItem();
							String Title =  getValue("loanlist", firstPersonElement);
							String Id =  getValue("Id", firstPersonElement);
							item.setTitle(Title);
							item.setOpcode(Id);
							griditem.add(item);
							worldlist.add(Title);
						}
					}
				}else{
					Toast.makeText(getApplicationContext(), "No record(s) found", Toast.LENGTH_LONG).show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getsearch() {

		try {
			String Domain = clsVariables.DomailUrl(getApplicationContext());
			// Same login parameters as getsearch2, but ReqMode=4 requests the installment rows for
			// the chosen loan.
			final String FEED_URL = Domain+"mlmloan.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8")+"&Password="+ URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8")+"&ReqMode=4&Search="+selectedLoanId;
			mProgressBar = findViewById(R.id.progressBar);
			mProgressBar.setVisibility(View.VISIBLE);
			new WebService(this, FEED_URL, new OnTaskDoneListener() {
				@Override
				public void onTaskDone(String responseData) {
					Integer errorcode = 0;
					String result=parseResult(responseData) ;
					mProgressBar.setVisibility(View.GONE);
					// found means at least one Recharge element was parsed without error. Anything
					// else shows No data found and leaves the current adapter in place.
					if (result.equals("found")){
						errorcode = 0;
					}
					else{
						errorcode = 1;
					}
					if (errorcode == 0) {
						// A new adapter is created over the freshly rebuilt mGridData on every
						// successful response.
						GridViewAdapterloaninstallmenment mGridAdapter = new GridViewAdapterloaninstallmenment(ActivityLoaninstallment.this, mGridData);
						rvstatement2.setAdapter(mGridAdapter);
					}else if (errorcode == 1) {
						Toast.makeText(ActivityLoaninstallment.this, "No data found", Toast.LENGTH_SHORT).show();

					}
					else{

						Toast.makeText(ActivityLoaninstallment.this, responseData, Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onError() {
					Toast.makeText(ActivityLoaninstallment.this, "Error!", Toast.LENGTH_SHORT).show();
					mProgressBar.setVisibility(View.GONE);
				}
			}).execute();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	private String parseResult(String result) {
		System.out.println(result);
		try {


			DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
			DocumentBuilder db=dbf.newDocumentBuilder();
			org.w3c.dom.Document doc=db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
			doc.getDocumentElement().normalize();
			NodeList listOfPersons = doc.getElementsByTagName("Recharge");

			// Replaced before the element count is checked, so an empty reply also clears the rows
			// held in this field.
			mGridData = new ArrayList<GridItemUsercomm>();
			if(listOfPersons.getLength() > 0){
				for(int s=0; s<listOfPersons.getLength() ; s++) {
					Node firstPersonNode = listOfPersons.item(s);
					if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
						Element firstPersonElement = (Element) firstPersonNode;
						// Reads eight child elements per row. If one is absent, getValue throws
						// and parseResult returns notfound with only the earlier rows kept.
						String Id = getValue("Id", firstPersonElement);
						String loanlist = getValue("loanlist", firstPersonElement);
						String EWI = getValue("EWIDate", firstPersonElement);
						String Amount = getValue("Amount", firstPersonElement);
						String Cost = getValue("Cost", firstPersonElement);
						String Status = getValue("Status", firstPersonElement);
						String EmiStatus = getValue("EmiStatus", firstPersonElement);
						String PayButton = getValue("PayButton", firstPersonElement);

						GridItemUsercomm item = new GridItemUsercomm();
						item.setId(Id);
						// loanlist is stored twice, through setLoan and setLoanlist, and EWIDate
						// and Status go into setEWI and setLoanStatus.
						item.setLoan(loanlist);
						item.setEWI(EWI);
						item.setLoanlist(loanlist);
						item.setAmount(Amount);
						item.setCost(Cost);
						item.setLoanStatus(Status);
						item.setEmiStatus(EmiStatus);
						item.setPayButton(PayButton);
						mGridData.add(item);
					}
				}
			}else {
				return "notfound";
			}
			return "found";
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "notfound";
	}


	/**
	 * Returns the first text child of the first descendant named tag:
	 * <Recharge><Amount>500</Amount></Recharge> with tag Amount gives 500. An element with no
	 * children gives the empty string; an absent tag leaves item(0) null and the call throws.
	 */
	private static String getValue(String tag, Element element) {
		NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
		Node node = nodes.item(0);
		String OperatorRef="";
		if (node != null) {
			OperatorRef = nodes.item(0).getNodeValue();
		}
		return OperatorRef;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow in the action bar finishes this activity.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Reports the menu as handled without adding any items.
		return true;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
