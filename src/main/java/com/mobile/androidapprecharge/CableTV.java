/*
 * Runs the cable TV bill payment screen for one operator: it fetches bill details for a subscriber
 * number, then confirms and submits the payment. The fetch button builds a billinfo.aspx URL on a
 * worker thread and hands it to WebService. The reply lands in responseMobile, and handler message
 * 3 parses it, fills the label list and decides whether the amount is fixed or typed. The recharge
 * button opens a confirmation dialog, then an optional PIN dialog, then creditbalance sends
 * MobRecharge.aspx, and message 1 parses the result, stores the new balance and resets the form.
 * The amount field is set only by a fetch, so a fetch has to run before a recharge for a fixed
 * amount to be used.
 */
package com.mobile.androidapprecharge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import pl.droidsonroids.gif.GifImageView;

public class CableTV extends AppCompatActivity {
	Button bttnRecharge,bttnFetch;
	EditText etMobile, etAmount;
	ProgressDialog progressDialog;
	ImageView  imgLogo;
	TextView tvOperator, tvAmount,tvBalance;
	/**
	 * Set from the intent extra in onCreate and compared case-insensitively with "INDANE" and
	 * "HPG"; it must be non-null, since those comparisons call methods on it.
	 */
	String opcode = "";
	LinearLayout lin2,liBilldetails,ll_amount;
	RecyclerView recyclerview;
	Spinner sp;
	ArrayAdapter<String> spinnerArrayAdapter;
	String field1 = "";
	/**
	 * Holds only the placeholder entry; the spinner listener ignores it, so field1 keeps its
	 * previous value when the placeholder is picked.
	 */
	String[] service2 = new String[]{" - Select Booking Type - "};
	/**
	 * The bill amount sent when etAmount is hidden. A fetch whose autoamount is "yes" sets it, and
	 * a successful recharge resets it to "0.000".
	 */
	String amount = "0.000";
	/**
	 * Read by both URL builders only for the HPG operator and only when non-null; MyAdapter row
	 * clicks write the chosen IFSCode into it.
	 */
	TextView tvValue;
	String sName;
	SharedPreferences SharedPrefs;
	public ArrayList<GridItem> gridItems;
	private CustomAdapterFetchLabels customAdapterFetchLabels;
	CustomProgress customProgress;
	/**
	 * Last raw server reply, written by the WebService callbacks and read by the handler; the
	 * callbacks post a message instead of parsing the reply themselves.
	 */
	String responseMobile="";
	private ArrayList<Product> mProductArrayList;
	private MyAdapter adapter1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cable_tv);
		overridePendingTransition(R.anim.right_move, R.anim.move_left);
		SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		setTitle("Cable TV");
		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
		}
		getSupportActionBar().hide();
		TextView mTitleTextView = (TextView) findViewById(R.id.title_text);
		ImageView imagBack=(ImageView)findViewById(R.id.imgBack);
		tvBalance=(TextView)findViewById(R.id.tvBalance);
		// Requires a "Balance" entry in MyPrefs; a missing key gives null, and the trim call would
		// then throw.
		tvBalance.setText("\u20B9 " + SharedPrefs.getString("Balance", null).trim());
		mTitleTextView.setText("Cable TV");
		imagBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		customProgress = CustomProgress.getInstance();
		String title = getIntent().getStringExtra("title");
		String image = getIntent().getStringExtra("image");
		opcode = getIntent().getStringExtra("opcode");
		recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

		ll_amount=(LinearLayout)findViewById(R.id.ll_amount);
		liBilldetails=(LinearLayout)findViewById(R.id.liBilldetails);
		tvOperator = (TextView) findViewById(R.id.tvOperator);
		tvAmount = (TextView) findViewById(R.id.tvAmount);
		etAmount = (EditText) findViewById(R.id.etAmount);
		etMobile = (EditText) findViewById(R.id.etMobile);
		bttnFetch=(Button)findViewById(R.id.bttnFetch);
		bttnRecharge = (Button) findViewById(R.id.bttnRecharge);
		lin2 = (LinearLayout) findViewById(R.id.lin2);
		sp = (Spinner) findViewById(R.id.sp);

		// Only INDANE gets the one-item booking type adapter; for every other operator the spinner
		// has no adapter, so field1 stays empty.
		if (opcode.equalsIgnoreCase("INDANE")) {
			spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, service2);
			spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
			sp.setAdapter(spinnerArrayAdapter);
		}
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// The placeholder text must match service2's entry exactly, apart from case, or it
				// would be stored in field1 as a real choice.
				if (!(parent.getItemAtPosition(pos).toString()).equalsIgnoreCase(" - Select Booking Type - ")) {
					field1 = parent.getItemAtPosition(pos).toString();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		bttnFetch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The error text is built from the field's hint, so the prompt follows whatever
				// label the layout gives the number field.
				if (etMobile.getText().toString().equals("")) {
					etMobile.requestFocus();
					etMobile.setError("Please Enter " + etMobile.getHint().toString());
					return;
				}
				try {
					// The progress indicator is shown on the UI thread before the worker starts;
					// handler case 3 or the WebService onError callback hides it.
					customProgress.showProgress(CableTV.this, getString(R.string.title_pleasewait), false);
						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									String otherUrl = "";
									// For HPG, the extra field1 parameter carries tvValue's text,
									// which is the IFSCode picked in a MyAdapter row.
									if(opcode.equalsIgnoreCase("HPG") && tvValue != null)
										otherUrl += "&field1=" + URLEncoder.encode(tvValue.getText().toString(), "UTF-8");
									// Every user-supplied part is URL-encoded as UTF-8, so a
									// number typed as "12 34" is sent as "12+34". Username and
									// Password come from MyPrefs, and a missing entry there gives
									// null to URLEncoder.encode.
									String url = clsVariables.DomailUrl(getApplicationContext()) + "billinfo.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null),"UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&operatorcode=" + URLEncoder.encode(opcode, "UTF-8") + "&number="+ URLEncoder.encode(etMobile.getText().toString(), "UTF-8") +otherUrl;
									// Runs on the worker thread; the result comes back to the UI
									// only through handler message 3.
									sendfillfetch(url);

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						});
					thread.start();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		etMobile.setFocusable(true);
		imgLogo = (ImageView) findViewById(R.id.imgLogo);
		tvOperator.setText(Html.fromHtml(title));
		Picasso.get()
				.load(image)
				.into(imgLogo);
		bttnRecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (etMobile.getText().toString().equals("")) {
					etMobile.requestFocus();
					etMobile.setError("Please enter " + etMobile.getHint().toString());
					return;
				}
				// The amount must be typed only when etAmount is visible, which happens after a
				// fetch whose autoamount was not "yes"; otherwise the fetched amount field is
				// used.
				if(etAmount.getVisibility()==View.VISIBLE) {
					if (etAmount.getText().toString().equals("")) {
						etAmount.requestFocus();
						etAmount.setError("Please enter amount");
						return;
					}
				}
				ViewGroup viewGroup = findViewById(android.R.id.content);
				Rect displayRectangle = new Rect();
				Window window = CableTV.this.getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
				AlertDialog.Builder builder = new AlertDialog.Builder(CableTV.this, R.style.NewDialog);
				View dialogView = LayoutInflater.from(CableTV.this).inflate(R.layout.confirm_recharge, viewGroup, false);
				ImageView imgLogo = (ImageView) dialogView.findViewById(R.id.imgLogo);
				TextView tvOperator = (TextView) dialogView.findViewById(R.id.tvOperator);
				TextView tvAmount = (TextView) dialogView.findViewById(R.id.tvAmount);
				TextView tvMobile = (TextView) dialogView.findViewById(R.id.tvMobile);
				tvOperator.setText(Html.fromHtml(title));
				// Shows the same amount that creditbalance will send: the typed value, or the
				// fetched amount.
				tvAmount.setText("\u20B9 " + (etAmount.getVisibility()==View.VISIBLE?etAmount.getText().toString():amount));
				tvMobile.setText(etMobile.getText().toString());
				Picasso.get()
						.load(image)
						.into(imgLogo);
				builder.setCancelable(false);
				builder.setView(dialogView);
				TextView bttnCancel = (TextView) dialogView.findViewById(R.id.bttnCancel);
				TextView bttnSubmit = (TextView) dialogView.findViewById(R.id.bttnSubmit);
				final AlertDialog dialog = builder.create();
				bttnSubmit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// A missing "pinsecurity" entry counts as "on", so the PIN dialog appears
						// unless the stored value is something other than "on".
						String value = SharedPrefs.getString("pinsecurity", "on");
						if (value.equals("on")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(CableTV.this);
							View dialogView = CableTV.this.getLayoutInflater().inflate(R.layout.input_dailog2, null);
							final EditText etRemarks2 = (EditText) dialogView.findViewById(R.id.etRemarks2);
							builder.setCancelable(false);
							builder.setView(dialogView);
							Button bttnCan = (Button) dialogView.findViewById(R.id.bttnCan);
							Button bttnOK = (Button) dialogView.findViewById(R.id.bttnOK);

							// Kept in a field so that handler case 1 can close the PIN dialog
							// after a successful recharge; after a failure it stays open so the
							// PIN can be entered again.
							dialog1 = builder.create();
							bttnOK.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// OK does not close the PIN dialog. Each press starts a new
									// request with the current PIN text.
									creditbalance(etRemarks2.getText().toString());
								}
							});
							bttnCan.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									etRemarks2.getText().clear();
									dialog1.dismiss();
								}
							});
							dialog1.show();
							// The confirmation dialog closes once the PIN dialog is on screen, so
							// only one of the two is visible.
							dialog.cancel();
						}
						else
						{
							// With PIN security off, an empty PIN is sent, and the pinsecurity
							// value from MyPrefs goes into the request to tell the server which
							// case applies.
							creditbalance("");
							dialog.cancel();
						}
					}
				});
				bttnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}
	/**
	 * Shows progress, then builds and sends the recharge request on a new thread; the reply is
	 * handled by handler message 1.
	 */
	private void creditbalance(final String pin) {
		customProgress.showProgress(CableTV.this, getString(R.string.title_pleasewait), false);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					String otherUrl = "";
					if(opcode.equalsIgnoreCase("HPG") && tvValue != null)
						otherUrl += "&field1=" + URLEncoder.encode(tvValue.getText().toString(), "UTF-8");
					// The amount follows the same rule as the confirmation dialog: typed text if
					// etAmount is visible, or else the fetched amount field. The pinsecurity value
					// is appended without encoding, and circlecode, rechargeType and dob are fixed
					// literals.
					String url = clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&circlecode=12&operatorcode=" + URLEncoder.encode(opcode, "UTF-8") + "&number=" + URLEncoder.encode(etMobile.getText().toString(), "UTF-8") + "&amount=" + URLEncoder.encode(etAmount.getVisibility() == View.VISIBLE ? etAmount.getText().toString() : amount, "UTF-8") + "&PIN="+URLEncoder.encode(pin, "UTF-8")+"&pinsecurity=" + SharedPrefs.getString("pinsecurity", null) + "&rechargeType=Cable TV&dob=na"+otherUrl;
					mobile_recharge2(url);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		thread.start();
	}
	private void SearchList() {
		try {
			customProgress.showProgress(CableTV.this, getString(R.string.title_pleasewait), false);
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						customProgress.hideProgress();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
			thread.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Success stores the reply and posts message 1. onError shows a toast and hides progress, and
	 * the handler is not called. If building or starting the task throws, the exception message
	 * takes the reply's place and message 1 still runs, so the XML parse fails and its message is
	 * shown in a dialog.
	 */
	private void mobile_recharge2(final String myurl) {
		try {
			WebService obj1 = new WebService(CableTV.this, (myurl), new OnTaskDoneListener() {
				@Override
				public void onTaskDone(String responseData) {
					responseMobile = responseData;
					handler.sendEmptyMessage(1);
				}

				@Override
				public void onError() {
					Toast.makeText(CableTV.this, "Error", Toast.LENGTH_SHORT).show();
					customProgress.hideProgress();
				}
			});

			obj1.execute();

		} catch (Exception ex) {
			responseMobile = ex.getMessage();
			handler.sendEmptyMessage(1);
		}
	}
	/**
	 * Same flow as mobile_recharge2, but it posts message 3, so the reply is read as bill details.
	 */
	private void sendfillfetch(String myurl) {

		try {
			WebService obj1 = new WebService(CableTV.this, myurl, new OnTaskDoneListener() {
				@Override
				public void onTaskDone(String responseData) {
					responseMobile = responseData;
					handler.sendEmptyMessage(3);
				}

				@Override
				public void onError() {
					Toast.makeText(CableTV.this, "Error", Toast.LENGTH_SHORT).show();
					customProgress.hideProgress();
				}
			});

			obj1.execute();

		} catch (Exception ex) {
			responseMobile = ex.getMessage();
			handler.sendEmptyMessage(3);
		}
	}
	// 1: recharge response, 3: bill fetch response
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
				case 1:
				 {
					// Progress is hidden before any dialog is shown, so the result dialog is not
					// left behind a spinner.
					customProgress.hideProgress();
					try {
						DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
						DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
						// getBytes uses the platform default charset to turn the reply back into
						// bytes for the XML parser.
						InputSource is = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
						Document doc = dBuilder.parse(is);
						doc.getDocumentElement().normalize();
						// Only the first data element is read; a reply without one shows nothing
						// and leaves the form unchanged.
						NodeList listOfPersons = doc.getElementsByTagName("data");
						String xmlOptStatus = "";
						if (listOfPersons.getLength() > 0) {
							Node firstPersonNode = listOfPersons.item(0);
							Element firstPersonElement = (Element) firstPersonNode;
							xmlOptStatus = getValue("status", firstPersonElement);
							final String response = getValue("message", firstPersonElement);
							String rechargestatus = getValue("rechargestatus", firstPersonElement);
							// The status must equal "Success" exactly, with the same case; any
							// other value shows the server message.
							if (xmlOptStatus.equals("Success")) {
								String strbalance=getValue("balance",firstPersonElement);
								// The new balance is written with commit, which is synchronous,
								// before it is read back for the header label.
								SharedPreferences.Editor editor=SharedPrefs.edit();
								editor.putString("Balance",strbalance);
								editor.commit();
								tvBalance.setText("\u20B9 " + SharedPrefs.getString("Balance", null).trim());
								String Cashback = getValue("Cashback",firstPersonElement);
								// Member users get the detailed dialog with amount, cashback and
								// status, and everyone else gets the plain message. A missing
								// "Usertype" entry would throw here and be reported by the catch
								// below.
								if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("Member")) {
									// The amount is read before etAmount is cleared a few lines
									// below, so the dialog shows the value that was sent.
									showCustomDialogRecharge2(response, etAmount.getVisibility() == View.VISIBLE ? etAmount.getText().toString() : amount, Cashback,rechargestatus);
								} else {
									showCustomDialog(response);
								}
								// These steps return the form to its pre-fetch state: fetch button
								// shown, recharge button and bill details hidden, and the amount
								// reset.
								etMobile.getText().clear();
								bttnFetch.setVisibility(View.VISIBLE);
								bttnRecharge.setVisibility(View.GONE);
								liBilldetails.setVisibility(View.GONE);
								etAmount.getText().clear();
								etAmount.setVisibility(View.GONE);
								amount="0.000";
								if(dialog1!=null){
									dialog1.cancel();
								}
							} else {
								showCustomDialog(response);
							}
						}
					} catch (Exception ex) {
						// Parse errors, including a tag missing from getValue, end up here and
						// show the exception message in the plain dialog.
						showCustomDialog(ex.getMessage());

					}
				}
					break;
				case 3: {
					customProgress.hideProgress();
					try {
						DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
						DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
						InputSource is = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
						Document doc = dBuilder.parse(is);
						doc.getDocumentElement().normalize();
						NodeList listOfPersons = doc.getElementsByTagName("data");
						String xmlOptStatus = "";
						if (listOfPersons.getLength() > 0) {
							Node firstPersonNode = listOfPersons.item(0);
							Element firstPersonElement = (Element) firstPersonNode;
							xmlOptStatus = getValue("status", firstPersonElement);
							final String response = getValue("message", firstPersonElement);
							String autoamount = getValue("autoamount",firstPersonElement);
							String amount = getValue("amount",firstPersonElement);
							if (xmlOptStatus.equals("Success")) {
								gridItems=new ArrayList<GridItem>();
								try {
									// The message tag holds JSON text whose data array lists
									// label/value pairs; for example
									// {"data":[{"label":"Name","value":"X"}]} gives one row. A
									// JSON error stops the loop, and the rows read so far are
									// still shown.
									JSONObject obj = new JSONObject(response);
									JSONArray m_jArry = obj.getJSONArray("data");
									for (int i = 0; i < m_jArry.length(); i++) {
										JSONObject jo_inside = m_jArry.getJSONObject(i);
										String label =jo_inside.getString("label");
										String value = jo_inside.getString("value");
										GridItem gridItem=new GridItem();
										gridItem.setName(label);
										gridItem.setValue(value);
										gridItems.add(gridItem);
									}
								}
									catch (JSONException e) {
									e.printStackTrace();
									}
								customAdapterFetchLabels = new CustomAdapterFetchLabels(CableTV.this, gridItems);
								recyclerview.setAdapter(customAdapterFetchLabels);
								recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
								// The fetched amount is shown in the bill details even when the
								// user must type the amount to pay.
								tvAmount.setText("\u20B9 "+amount);
								bttnFetch.setVisibility(View.GONE);
								bttnRecharge.setVisibility(View.VISIBLE);
								liBilldetails.setVisibility(View.VISIBLE);
								// When autoamount is "yes", the fetched amount is fixed and stored
								// in the field, and etAmount is hidden so the recharge uses it.
								// Otherwise the user must type the amount.
								if(autoamount.equalsIgnoreCase("yes")) {
									CableTV.this.amount = amount;
									ll_amount.setVisibility(View.VISIBLE);
									etAmount.setVisibility(View.GONE);
								}
								else {
									ll_amount.setVisibility(View.GONE);
									etAmount.setVisibility(View.VISIBLE);
									etAmount.requestFocus();
								}
							} else {
								// An empty message falls back to the desc tag. If desc is also
								// missing, getValue throws, the error is printed, and an empty
								// dialog is shown.
								if(response.length() == 0){
									String desc = "";
									try{desc = getValue("desc",firstPersonElement);}catch (Exception ex){ex.printStackTrace();}
									showCustomDialog(desc);
								}
								else
								{
									showCustomDialog(response);
								}
							}
						}
					} catch (Exception ex) {
						showCustomDialog(ex.getMessage());
					}
				}
				break;
			}
		}
	};
	/**
	 * Returns the text of the first child of the first element with this tag under the given
	 * element, or "" when that element has no children. If the tag is absent, item(0) returns null
	 * and the call throws, which the handler's catch reports.
	 */
	private static String getValue(String tag, Element element) {
		NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
		Node node = nodes.item(0);
		String OperatorRef = "";
		if (node != null) {
			OperatorRef = nodes.item(0).getNodeValue();
		}
		return OperatorRef;
	}
	/**
	 * The PIN dialog, shared by the recharge button's listeners and handler case 1.
	 */
	android.app.AlertDialog dialog1;
	/**
	 * Filterable list adapter over Product rows showing Bank names. Both lists start as the same
	 * reference, and filtering replaces only mDisplayedValues. Tapping a row copies its IFSCode
	 * into tvValue and its Bank into sName.
	 */
	public class MyAdapter extends BaseAdapter implements Filterable {
		private class ViewHolder {
			TextView tvName, tvPrice;
			LinearLayout llContainer;
		}
		LayoutInflater inflater;
		private ArrayList<Product> mOriginalValues;
		private ArrayList<Product> mDisplayedValues;


		public MyAdapter(Context context, ArrayList<Product> mProductArrayList) {
			mOriginalValues = mProductArrayList;
			mDisplayedValues = mProductArrayList;
			inflater = LayoutInflater.from(context);
		}
		public int getCount() {
			return mDisplayedValues.size();
		}
		public Object getItem(int position) {
			// Returns the position, not the Product.
			return position;
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			CableTV.MyAdapter.ViewHolder holder;
			// Rows are inflated once and then reused through the tagged ViewHolder, so binding
			// must set every shown value each time.
			if (convertView == null) {
				holder = new CableTV.MyAdapter.ViewHolder();
				convertView = inflater.inflate(R.layout.ifsc_row, null);
				holder.llContainer = (LinearLayout) convertView.findViewById(R.id.llContainer);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				convertView.setTag(holder);
			} else {
				holder = (CableTV.MyAdapter.ViewHolder) convertView.getTag();
			}
			holder.tvName.setText(mDisplayedValues.get(position).Bank);
			// The listener is replaced on every bind, so a reused row always points at its current
			// position in mDisplayedValues.
			holder.llContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					tvValue.setText(mDisplayedValues.get(position).IFSCode);
					sName=mDisplayedValues.get(position).Bank;
				}
			});
			return convertView;
		}

		public Filter getFilter() {
			Filter filter = new Filter() {
				@SuppressWarnings("unchecked")
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// Replaces the displayed list with the filter output and redraws.
					mDisplayedValues = (ArrayList<Product>) results.values; // has the filtered values
					notifyDataSetChanged();  // notifies the data with new filtered values
				}

				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
					ArrayList<Product> FilteredArrList = new ArrayList<Product>();

					// Rebuilds the original list from the displayed one if it was never set, so an
					// empty constraint can restore the full list.
					if (mOriginalValues == null) {
						mOriginalValues = new ArrayList<Product>(mDisplayedValues); // saves the original data in mOriginalValues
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
						results.values = mOriginalValues;
					} else {
						// A case-insensitive prefix match on Bank: "sb" matches "SBI Main" but not
						// "Axis SBI".
						constraint = constraint.toString().toLowerCase();
						for (int i = 0; i < mOriginalValues.size(); i++) {
							String data = mOriginalValues.get(i).Bank;
							if (data.toLowerCase().startsWith(constraint.toString())) {
								// Matches are added as new Product copies built from Id, Bank and
								// IFSCode.
								FilteredArrList.add(new Product(mOriginalValues.get(i).Id, mOriginalValues.get(i).Bank, mOriginalValues.get(i).IFSCode));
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
	}
	/**
	 * Builds the result dialog for members. titleStatus is the server's rechargestatus, and it
	 * picks the icons, colours and cashback visibility. A success status replaces the server
	 * message with a fixed success line. Statuses other than success, failure, pending or "In
	 * Process" keep the layout's default visibility.
	 */
	private void showCustomDialogRecharge2(String message, String amount1,String cashbackamt,String titleStatus) {
		ViewGroup viewGroup = findViewById(android.R.id.content);

		Rect displayRectangle = new Rect();
		Window window = CableTV.this.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
		View dialogView = LayoutInflater.from(CableTV.this).inflate(R.layout.custom_prime_membeship_succes2, viewGroup, false);
		TextView amount=(TextView)dialogView.findViewById(R.id.amount);
		amount.setText("Amount ₹ "+amount1);
		TextView tvMessage=(TextView)dialogView.findViewById(R.id.message);
		tvMessage.setText(message);
		TextView tvTitle=(TextView)dialogView.findViewById(R.id.title);
		tvTitle.setText(titleStatus);
		TextView cashback=(TextView)dialogView.findViewById(R.id.tvcashback);
		cashback.setText(Html.fromHtml("<font color='#3B853E'>"+"₹ "+cashbackamt+"</font>"));
		// Checks the message text, not the status, for "FAILURE" in any case; the status branches
		// below can then set the cashback visibility again.
		if(message.toUpperCase().contains("FAILURE")) {
			System.out.println(message);
			cashback.setVisibility(View.GONE);
		}
		else
		{
			cashback.setVisibility(View.VISIBLE);
			System.out.println(message);
		}
		GifImageView successrechargeImage=(GifImageView)dialogView.findViewById(R.id.statusImagegif);
		GifImageView Pricemoney=(GifImageView)dialogView.findViewById(R.id.Pricemoney);
		GifImageView reward=(GifImageView)dialogView.findViewById(R.id.reward);
		ImageView statusImage=(ImageView)dialogView.findViewById(R.id.statusImage);
		ImageView tv_cashback_iamge=(ImageView)dialogView.findViewById(R.id.tv_cashback_iamge);
		if (titleStatus.equalsIgnoreCase("success")) {
			successrechargeImage.setVisibility(View.VISIBLE);
			statusImage.setVisibility(View.GONE);
			reward.setVisibility(View.VISIBLE);
			Pricemoney.setVisibility(View.VISIBLE);
			successrechargeImage.setImageResource(R.drawable.sucess_tik_new);
			cashback.setVisibility(View.VISIBLE);
			tv_cashback_iamge.setVisibility(View.VISIBLE);
			tvMessage.setText(Html.fromHtml("<font color='#3B853E'>Recharge Successful</font>"));
			tvTitle.setText(Html.fromHtml("<font color='#3B853E'>" + titleStatus + "</font>"));
		} else if (titleStatus.equalsIgnoreCase("Failure")) {
			successrechargeImage.setVisibility(View.VISIBLE);
			reward.setVisibility(View.GONE);
			Pricemoney.setVisibility(View.GONE);
			successrechargeImage.setImageResource(R.drawable.fail_1);
			reward.setVisibility(View.GONE);
			cashback.setVisibility(View.GONE);
			tv_cashback_iamge.setVisibility(View.GONE);
			statusImage.setVisibility(View.GONE);
			tvMessage.setText(Html.fromHtml("<font color='#ff0b13'>" + message + "</font>"));
			tvTitle.setText(Html.fromHtml("<font color='#ff0b13'>" + titleStatus + "</font>"));
		} else if (titleStatus.equalsIgnoreCase("pending")||(titleStatus.equalsIgnoreCase("In Process"))) {
			successrechargeImage.setVisibility(View.GONE);
			reward.setVisibility(View.GONE);
			Pricemoney.setVisibility(View.GONE);
			statusImage.setImageResource(R.drawable.pending);
			statusImage.setVisibility(View.VISIBLE);
			cashback.setVisibility(View.GONE);
			tv_cashback_iamge.setVisibility(View.GONE);
			tvMessage.setText(Html.fromHtml("<font color='#FFB100'>" + message + "</font>"));
			tvTitle.setText(Html.fromHtml("<font color='#FFB100'>" + titleStatus + "</font>"));
		}
		Button button_positive = (Button) dialogView.findViewById(R.id.button_positive);
		AlertDialog.Builder builder = new AlertDialog.Builder(CableTV.this, R.style.NewDialog);
		builder.setCancelable(false);
		builder.setView(dialogView);
		// Stored in the alertDialog field so the positive button's listener can dismiss it; the
		// dialog cannot be cancelled otherwise.
		alertDialog = builder.create();
		alertDialog.show();
		button_positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CableTV.this.alertDialog.dismiss();
			}
		});
	}
	AlertDialog alertDialog;
	/**
	 * Shows one message with an OK button. setCancelable is never called, so the dialog can also
	 * be dismissed with back or an outside tap. The local alertDialog hides the field of the same
	 * name.
	 */
	private void showCustomDialog(String messagetxt) {
		ViewGroup viewGroup = findViewById(android.R.id.content);
		Rect displayRectangle = new Rect();
		Window window = CableTV.this.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
		View dialogView = LayoutInflater.from(CableTV.this).inflate(R.layout.my_dialog, viewGroup, false);
		TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
		tvDialogText.setText(messagetxt);
		Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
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
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any items, so the options menu is empty.
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The home button closes the screen, the same as the custom back image.
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
