/*
 * Builds the "More" tab: a grid of menu tiles whose labels and icons depend on the stored user
 * type, plus the dialogs and network calls those tiles lead to. onCreateView reads the "MyPrefs"
 * session values, fires a package-details request whose parsed values are kept in fields, fills
 * two parallel label/icon arrays for the role, and routes each tap by label text to an activity or
 * a dialog. The membership flow is chained: the details from getsearch fill the member dialog, its
 * confirm button calls getactivate, a successful activation calls getlogin, and that stores the
 * new MemberStatus that the MLM tile checks.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MoreFragment extends Fragment
{
    /**
     * Adapter built from gridViewString and gridViewImageId; both arrays must be set before it is
     * created.
     */
    CustomGridViewActivity adapterViewAndroid;
    /**
     * Icon resources, index-aligned with gridViewString: entry i of this array is drawn for label
     * i.
     */
    int[] gridViewImageId;
    /**
     * Tile labels for the current role; the click listener matches on these exact strings, so a
     * renamed label must also be renamed in the listener.
     */
    String[] gridViewString;
    /**
     * Holds the dialog opened by showCustomDialog so its OK button can dismiss it; each call
     * replaces the reference.
     */
    AlertDialog alertDialog;
    /**
     * Shared by the member activation dialog and the KYC dialog, whichever opened last;
     * parseResult2 dismisses it after a successful activation.
     */
    AlertDialog alertDialog3;
    SharedPreferences SharedPrefs;
    TextView tvNews;
    TextView tvMain,tv_membershipamount,daily_bonus,today_days;
    CustomProgress customProgress;
    /**
     * Package details filled by parseResult from the ReqMode=0 response and shown by
     * showCustomDialogmember; they stay null until a "Success" response has been parsed.
     */
    String PackageAmount,DailyBonus,Totaldays,MainBalance;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.more_fragment, container, false);

        // Same preferences file the logout handler clears; it supplies color, news, Usertype,
        // Username, Password, KycStatus and MemberStatus to this fragment.
        SharedPrefs= getActivity().getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);

        tvNews =  (TextView) rootView.findViewById(R.id.tvNews);
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", so the stored "color"
        // value must be in one of those forms.
        tvNews.setTextColor(Color.parseColor(SharedPrefs.getString("color",null)));
        tvNews.setText(SharedPrefs.getString("news",null));
        // A TextView set to marquee ellipsizing only scrolls while it is selected, so selecting it
        // starts the news ticker scrolling.
        tvNews.setSelected(true);

        // Requested at view creation so the package values are likely cached before the user opens
        // the MLM activation dialog.
        getsearch();

        // Each role branch assigns both arrays together; the label array and icon array must keep
        // the same length and order, or the adapter would pair labels with the wrong icons.
        if(SharedPrefs.getString("Usertype",null).equals("Distributor"))
        {

            // Distributor menu: 16 entries, with downline management (Add Users, Credit & Debit,
            // Retailer List) but no Distributor List.
            gridViewString = new String[] {
                    "Daily Report","Comm. Settings","Add Users","Credit & Debit","Retailer List","Commission","Slab Commission", "Bank Details",
                    "Recharge History","Complain List", "Search Transaction","Downline Transactions","Account Report","Payment Request","User Payment Request",
                    "Logout"
            };

            // Sixteen icons in the same order as the labels above; Commission and Slab Commission
            // share one icon.
            gridViewImageId = new int[] {
                    R.drawable.ic_daily_report_new,R.drawable.ic_comm_setting_new,R.drawable.ic_add_user_new,R.drawable.ic_credit_debit_new,R.drawable.ic_list_new,
                    R.drawable.ic_comm_new,R.drawable.ic_comm_new,R.drawable.ic_bank_new,
                    R.drawable.ic_recharge_his_new, R.drawable.complain,R.drawable.ic_search_transaction,R.drawable.ic_downline_new,R.drawable.ic_report_new,R.drawable.ic_payment_req_new,
                    R.drawable.ic_userpayment_new,R.drawable.ic_logout_new
            };

        }
        else if(SharedPrefs.getString("Usertype",null).equals("Super Distributor"))
        {
            // Super Distributor menu: the Distributor menu plus "Distributor List" inserted before
            // "Retailer List", giving 17 entries.
            gridViewString = new String[] {
                    "Daily Report","Comm. Settings","Add Users","Credit & Debit","Distributor List", "Retailer List","Commission","Slab Commission", "Bank Details",
                    "Recharge History","Complain List",
                    "Search Transaction","Downline Transactions","Account Report","Payment Request","User Payment Request","Logout"
            };

            // Both list tiles use ic_list_new, so the icon alone does not tell them apart.
            gridViewImageId = new int[] {
                    R.drawable.ic_daily_report_new,R.drawable.ic_comm_setting_new,R.drawable.ic_add_user_new,R.drawable.ic_credit_debit_new,R.drawable.ic_list_new, R.drawable.ic_list_new,
                    R.drawable.ic_comm_new,R.drawable.ic_comm_new,R.drawable.ic_bank_new,
                    R.drawable.ic_recharge_his_new, R.drawable.complain,R.drawable.ic_search_transaction,R.drawable.ic_downline_new,R.drawable.ic_report_new,R.drawable.ic_payment_req_new,
                    R.drawable.ic_userpayment_new,R.drawable.ic_logout_new
            };

        }
        else if(SharedPrefs.getString("Usertype",null).equals("Administrator"))
        {
            // Administrator menu: 18 entries, the only role with "Change API".
            gridViewString = new String[] {
                    "Daily Report","Change API","Comm. Settings","Add Users","Credit & Debit","Distributor List", "Retailer List", "Commission","Slab Commission", "Bank Details",
                    "Recharge History",
                    "Complain List", "Search Transaction","Downline Transactions","Account Report","Payment Request","User Payment Request","Logout"
            };

            // Eighteen icons; ic_change_api_new at index 1 lines up with "Change API".
            gridViewImageId = new int[] {
                    R.drawable.ic_daily_report_new,R.drawable.ic_change_api_new,R.drawable.ic_comm_setting_new,R.drawable.ic_add_user_new,R.drawable.ic_credit_debit_new,R.drawable.ic_list_new,
                    R.drawable.ic_list_new,
                    R.drawable.ic_comm_new,R.drawable.ic_comm_new,R.drawable.ic_bank_new,
                    R.drawable.ic_recharge_his_new,
                    R.drawable.complain,R.drawable.ic_search_transaction,R.drawable.ic_downline_new,R.drawable.ic_report_new,R.drawable.ic_payment_req_new,
                    R.drawable.ic_userpayment_new,R.drawable.ic_logout_new
            };

        }
        else if(SharedPrefs.getString("Usertype",null).equals("Super Admin"))
        {
            // Super Admin gets the same 17 entries as Super Distributor.
            gridViewString = new String[] {
                    "Daily Report","Comm. Settings","Add Users","Credit & Debit","Distributor List", "Retailer List","Commission","Slab Commission", "Bank Details",
                    "Recharge History","Complain List",
                    "Search Transaction","Downline Transactions","Account Report","Payment Request","User Payment Request","Logout"
            };

            gridViewImageId = new int[] {
                    R.drawable.ic_daily_report_new,R.drawable.ic_comm_setting_new,R.drawable.ic_add_user_new,R.drawable.ic_credit_debit_new,R.drawable.ic_list_new, R.drawable.ic_list_new
                    ,R.drawable.ic_comm_new,R.drawable.ic_comm_new,R.drawable.ic_bank_new,
                    R.drawable.ic_recharge_his_new, R.drawable.complain,R.drawable.ic_search_transaction,R.drawable.ic_downline_new,R.drawable.ic_report_new,R.drawable.ic_payment_req_new,
                    R.drawable.ic_userpayment_new,R.drawable.ic_logout_new
            };

        }
        else if(SharedPrefs.getString("Usertype",null).equals("Retailer") || SharedPrefs.getString("Usertype",null).equals("User") || SharedPrefs.getString("Usertype",null).equals("API User"))
        {
            // Retailer, User and API User share this 10-entry menu, which has no downline
            // management tiles.
            gridViewString = new String[] {
                    "Daily Report","Commission","Slab Commission", "Bank Details","Recharge History","Complain List",
                    "Search Transaction","Account Report", "Payment Request",
                    "Logout"
            };

            gridViewImageId = new int[] {
                    R.drawable.ic_daily_report_new,R.drawable.ic_comm_new,R.drawable.ic_comm_new,R.drawable.ic_bank_new,
                    R.drawable.ic_recharge_his_new, R.drawable.complain,R.drawable.ic_search_transaction,R.drawable.ic_report_new,R.drawable.ic_payment_req_new,
                    R.drawable.ic_logout_new
            };
        }
        else if(SharedPrefs.getString("Usertype",null).equals("User2"))
        {
            // User2 menu: 8 entries without Slab Commission or Complain List.
            gridViewString = new String[] {
                    "Daily Report","Commission", "Bank Details",
                    "Recharge History",
                    "Search Transaction", "Account Report", "Payment Request",
                    "Logout"
            };

            // The Commission tile for this role uses the comm-settings icon.
            gridViewImageId = new int[] {
                    R.drawable.ic_daily_report_new,R.drawable.ic_comm_setting_new,R.drawable.ic_bank_new,
                    R.drawable.ic_recharge_his_new,R.drawable.ic_search_transaction, R.drawable.ic_report_new,R.drawable.ic_payment_req_new,
                    R.drawable.ic_logout_new
            };

        }
        else if(SharedPrefs.getString("Usertype",null).equals("Member"))
        {
            // Member menu: 10 entries, with "Loan" and "MLM" at the front; only this role can
            // reach the loan and membership dialogs.
            gridViewString = new String[] {
                    "Loan",
                    "MLM",
                    "Daily Report","Commission",
                    "Bank Details",
                    "Recharge History",
                    "Search Transaction", "Account Report", "Payment Request",
                    "Logout"
            };

            // The first two icons match "Loan" and "MLM"; the rest follow the label order.
            gridViewImageId = new int[] {
                    R.drawable.ic_loan_repayment_new,R.drawable.ic_mlm,
                    R.drawable.ic_daily_report_new,R.drawable.ic_comm_setting_new,
                    R.drawable.ic_bank_new,
                    R.drawable.ic_recharge_his_new,
                    R.drawable.ic_search_transaction, R.drawable.ic_report_new,R.drawable.ic_payment_req_new,
                    R.drawable.ic_logout_new
            };

        }
        // The adapter receives the role's arrays as they are at this point; reassigning the fields
        // later would not change the grid.
        adapterViewAndroid = new CustomGridViewActivity(getActivity(), gridViewString, gridViewImageId);
        GridView androidGridView = (GridView) rootView.findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(adapterViewAndroid);
        // Dispatch is by label text rather than position, so the same handler serves every role's
        // layout even though indexes differ between roles.
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int i, long id)
            {
                // Example: for a Distributor, position 4 holds "Retailer List", so a tap at i = 4
                // skips this test and reaches the RetailerList branch further down.
                if (gridViewString[i].equals("Recharge History"))
                {
                    Intent intent= new Intent(getActivity(), Rechargehistory.class);
                    startActivity(intent);
                }
                else if (gridViewString[i].equals("Search Transaction"))
                {
                    Intent intent= new Intent(getActivity(), SearchTransaction.class);
                    startActivity(intent);
                }
                else if (gridViewString[i].equals("Comm. Settings"))
                {
                    showCustomDialogCommSetting();
                }
                else if (gridViewString[i].equals("Change API"))
                {
                    Intent intent= new Intent(getActivity(), ActivityChangeAPI.class);
                    startActivity(intent);
                }

                else if (gridViewString[i].equals("DMR History"))
                {
                    Intent intent= new Intent(getActivity(), Dmrhistory.class);
                    startActivity(intent);
                }
                else if (gridViewString[i].equals("Daily Report"))
                {
                    Intent intent= new Intent(getActivity(), Acstmt.class);
                    startActivity(intent);
                }

                else if (gridViewString[i].equals("Add Users"))
                {
                    Intent intent= new Intent(getActivity(), Adduser.class);
                    startActivity(intent);
                }
                else if (gridViewString[i].equals("Credit & Debit"))
                {
                    // Calling equalsIgnoreCase on the literal means a missing KycStatus (null)
                    // counts as "not yes" and shows the KYC prompt instead of opening
                    // CreditBalance.
                    if("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null)))
                    {
                        Intent intent= new Intent(getActivity(), CreditBalance.class);
                        startActivity(intent);
                    }
                    else {
                        showCustomDialogKyc();
                    }
                }
                else if (gridViewString[i].equals("Add Money"))
                {
                    Intent intent= new Intent(getActivity(), Addmoney.class);
                    startActivity(intent);
                }
                else if (gridViewString[i].equals("Slab Commission"))
                {
                    Intent intent= new Intent(getActivity(), ActivityUsercommSlabDetails.class);
                    startActivity(intent);
                }
                else if (gridViewString[i].equals("Complain List"))
                {
                    Intent intent= new Intent(getActivity(), ComplainHistory.class);
                    startActivity(intent);
                }
                else if (gridViewString[i].equals("Commission"))
                {
                    // Commission, Payment Request and Bank Details all pass the extra rechargetype
                    // = "DTH" and request code 2000.
                    Intent i2 = new Intent(getActivity(), Comm.class);
                    i2.putExtra("rechargetype", "DTH");
                    startActivityForResult(i2,2000);
                }
                else if (gridViewString[i].equals("Payment Request"))
                {
                    Intent i2 = new Intent(getActivity(), Paymentreq.class);
                    i2.putExtra("rechargetype", "DTH");
                    startActivityForResult(i2,2000);
                }
                else if (gridViewString[i].equals("Bank Details"))
                {
                    Intent i2 = new Intent(getActivity(), Bankdetails.class);
                    i2.putExtra("rechargetype", "DTH");
                    startActivityForResult(i2,2000);
                }
                else if (gridViewString[i].equals("Retailer List"))
                {
                    Intent i2 = new Intent(getActivity(), RetailerList.class);
                    startActivityForResult(i2,2000);
                }
                else if (gridViewString[i].equals("Distributor List"))
                {
                    Intent i2 = new Intent(getActivity(), DistributorList.class);
                    startActivityForResult(i2,2000);
                }
                else if (gridViewString[i].equals("Downline Transactions"))
                {
                    Intent i2 = new Intent(getActivity(), DownlineReport.class);
                    startActivityForResult(i2,2000);
                }
                else if (gridViewString[i].equals("Account Report"))
                {
                    Intent i2 = new Intent(getActivity(), AccountReport.class);
                    startActivityForResult(i2,2000);
                }
                else if (gridViewString[i].equals("Loan"))
                {
                    showCustomDialogLoan();
                }
                else if (gridViewString[i].equals("MLM"))
                {
                    // MemberStatus is written by parseResult3 after a successful activation; until
                    // then the tile shows the activation dialog instead of ActivityMore.
                    if("yes".equalsIgnoreCase(SharedPrefs.getString("MemberStatus",null)))
                    {
                        Intent intent= new Intent(getActivity(), ActivityMore.class);
                        startActivity(intent);
                    }
                    else {
                        // Opens the activation dialog, whose confirm button starts the ReqMode=1
                        // request.
                        showCustomDialogmember();
                    }
                }



                // A second, separate if-chain; each label matches at most one test across both
                // chains, so a tap still runs only one action.
                if (gridViewString[i].equals("User Payment Request"))
                {
                    Intent i2 = new Intent(getActivity(), UserPaymentRequest.class);
                    startActivityForResult(i2,2000);
                }
                else if (gridViewString[i].equals("Logout"))
                {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                    final View mView = getActivity().getLayoutInflater().inflate(R.layout.logout, null);
                    // Not cancelable, so the dialog closes only through its two buttons.
                    mBuilder.setCancelable(false);
                    mBuilder.setView(mView);
                    TextView bttnCancel= (TextView) mView.findViewById(R.id.bttnCancel);
                    TextView  bttnSubmit= (TextView) mView.findViewById(R.id.bttnSubmit);

                    final AlertDialog dialog = mBuilder.create();
                    bttnSubmit.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dialog.cancel();
                            SharedPreferences prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                            // Clears every value in "MyPrefs", including credentials and Usertype;
                            // commit writes synchronously, so the data is gone before the login
                            // screen starts.
                            prefs.edit().clear().commit();

                            Toast.makeText(getActivity(),"Logout successfully", Toast.LENGTH_LONG).show();
                            Intent refresh = new Intent(getActivity(), ActivityLogin.class);
                            startActivityForResult(refresh,2000);
                            // Finishing the host activity keeps Back from returning to the
                            // logged-out menu.
                            getActivity().finish();
                        }
                    });
                    bttnCancel.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }
            }


        });

        return rootView;
    }

    /**
     * Shows the membership package values cached in the fields and lets the user confirm
     * activation or postpone it.
     */
    private void showCustomDialogmember() {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_member_active_dialog, viewGroup, false);

        Button button_positive=(Button) dialogView.findViewById(R.id.button_positive);
        TextView button_later= (TextView) dialogView.findViewById(R.id.button_later);
        // These views are stored in fields instead of locals, and each call replaces them with the
        // new dialog's views.
        tv_membershipamount = (TextView) dialogView.findViewById(R.id.tv_membershipamount);
        daily_bonus = (TextView) dialogView.findViewById(R.id.daily_bonus);
        tvMain = (TextView) dialogView.findViewById(R.id.tvMain);
        today_days = (TextView) dialogView.findViewById(R.id.today_days);


        // Shows whatever parseResult has stored; if the ReqMode=0 response has not arrived or was
        // not "Success", these are null.
        tv_membershipamount.setText(PackageAmount);
        daily_bonus.setText(DailyBonus);
        tvMain.setText(MainBalance);
        today_days.setText(Totaldays);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.NewDialog);
        builder.setCancelable(true);
        builder.setView(dialogView);

        // Kept in alertDialog3 so parseResult2 can close it once activation succeeds.
        alertDialog3 = builder.create();
        alertDialog3.show();

        button_positive.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The dialog closes before the request, and the progress indicator stays up until
                // parseResult2 or the error callback hides it.
                alertDialog3.dismiss();

                // customProgress must be assigned here before getactivate runs, because both of
                // its callbacks and parseResult3 call hideProgress on it.
                customProgress= CustomProgress.getInstance();
                customProgress.showProgress(getActivity(), getString(R.string.app_name),false);
                // getactivate runs on a new thread; any exception it throws is printed and the
                // progress indicator is left up.
                Thread background = new Thread(new Runnable() {

                    public void run() {
                        try {

                            getactivate();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                background.start();

            }
        });

        button_later.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                alertDialog3.dismiss();
            }
        });


    }

    // Loads the membership package details shown in the activation dialog
    private void getsearch() {
        try {
            // ReqMode=0 asks pactivation.aspx for package details; getactivate uses the same URL
            // with ReqMode=1. Username and password are URL-encoded as UTF-8 so characters such as
            // '&' or spaces do not break the query string.
            String FEED_URL = clsVariables.DomailUrl(getActivity())+ "pactivation.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username",null),"UTF-8")
                    + "&Password="
                    + URLEncoder.encode(SharedPrefs.getString("Password",null),"UTF-8")+"&ReqMode=0";


            WebService api = new WebService(getActivity(), FEED_URL,
                    new OnTaskDoneListener() {

                        @Override
                        public void onTaskDone(String responseData) {
                            // The response is parsed into the package fields; nothing is shown
                            // until the member dialog is opened.
                            parseResult( responseData);
                        }

                        @Override
                        public void onError() {
                            // A failed request only shows a toast, and the package fields keep
                            // their previous values.
                            Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                        }

                    });
            api.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the activation request (ReqMode=1) with the stored credentials; the result goes to
     * parseResult2.
     */
    private void getactivate() {
        try {
            String FEED_URL = clsVariables.DomailUrl(getActivity())+ "pactivation.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username",null),"UTF-8")
                    + "&Password="
                    + URLEncoder.encode(SharedPrefs.getString("Password",null),"UTF-8")+"&ReqMode=1";


            WebService api = new WebService(getActivity(), FEED_URL,
                    new OnTaskDoneListener() {

                        @Override
                        public void onTaskDone(String responseData) {
                            parseResult2( responseData);
                        }

                        @Override
                        public void onError() {
                            Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                            // Hides the progress indicator that the member dialog's confirm button
                            // showed, so a failed request does not leave it on screen.
                            customProgress.hideProgress();
                        }

                    });
            api.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Repeats the login request with the stored credentials so parseResult3 can read the updated
     * MemberStatus; it is called only after a successful activation.
     */
    private void getlogin() {
        try {
            String FEED_URL = clsVariables.DomailUrl(getActivity())+ "login.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username",null),"UTF-8")
                    + "&Password="
                    + URLEncoder.encode(SharedPrefs.getString("Password",null),"UTF-8");


            WebService api = new WebService(getActivity(), FEED_URL,
                    new OnTaskDoneListener() {

                        @Override
                        public void onTaskDone(String responseData) {
                            parseResult3( responseData);
                        }

                        @Override
                        public void onError() {
                        }

                    });
            api.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Expects an XML reply whose first <data> element has child elements status, message and the
     * package values; only that first <data> element is read.
     */
    private void parseResult(String result) {
        try {

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = factory.newDocumentBuilder();
            // The bytes come from String.getBytes with the platform default charset before being
            // parsed as XML.
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if(listOfPersons.getLength()>0)
            {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element)firstPersonNode;
                String strstatus= getValue("status", firstPersonElement);
                // The message is read but not used; this call has no effect beyond throwing if the
                // message element is missing.
                getValue("message", firstPersonElement);

                // Example:
                // <data><status>Success</status><message/><PackageAmount>500</PackageAmount>...</data>
                // sets PackageAmount to "500"; any other status leaves all four fields unchanged.
                if(strstatus.equals("Success"))
                {
                    PackageAmount= getValue("PackageAmount", firstPersonElement);
                    DailyBonus= getValue("DailyBonus", firstPersonElement);
                    Totaldays= getValue("Totaldays", firstPersonElement);
                    MainBalance= getValue("MainBalance", firstPersonElement);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the activation reply: it always hides the progress indicator, shows the server
     * message, and on "Success" closes the member dialog and refreshes the login data.
     */
    private void parseResult2(String result) {
        try {
            // Hidden first, so the indicator goes away even if parsing then throws into the catch
            // block.
            customProgress.hideProgress();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = factory.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if(listOfPersons.getLength()>0)
            {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element)firstPersonNode;
                String strstatus= getValue("status", firstPersonElement);
                String strmessage= getValue("message", firstPersonElement);

                if(strstatus.equals("Success"))
                {
                    // The message dialog opens before alertDialog3 is dismissed; alertDialog3 must
                    // still be the member dialog at this point, because the KYC dialog also writes
                    // that field.
                    showCustomDialog(strmessage);
                    alertDialog3.dismiss();
                    // Starts the login refresh that stores the new MemberStatus for the MLM tile.
                    getlogin();
                }
                else
                {
                    showCustomDialog(strmessage);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the login refresh: on "Success" it saves MemberStatus, otherwise it shows the server
     * message.
     */
    private void parseResult3(String result) {
        try {
            // customProgress was set in the member flow, the only path that reaches getlogin, so
            // it is not null here.
            customProgress.hideProgress();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = factory.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if(listOfPersons.getLength()>0)
            {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element)firstPersonNode;
                String strstatus= getValue("status", firstPersonElement);
                String strmessage= getValue("message", firstPersonElement);

                if(strstatus.equals("Success"))
                {
                    String MemberStatus= getValue("MemberStatus", firstPersonElement);
                    SharedPreferences.Editor editor = SharedPrefs.edit();
                    editor.putString("MemberStatus", MemberStatus);
                    // commit writes synchronously, so the next MLM tap reads the new value.
                    editor.commit();
                }
                else
                {
                    showCustomDialog(strmessage);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a single message with an OK button; the dialog is kept in the alertDialog field so the
     * button can dismiss it.
     */
    private void showCustomDialog(String messagetxt)
    {
        // Inflating with the content view as parent but attachToRoot false gives the layout
        // parameters without adding the view to the activity.
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText=(TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk=(Button) dialogView.findViewById(R.id.buttonOk);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Returns the text of the first descendant element named tag: for <status>Success</status> it
     * returns "Success", and for an empty <message/> it returns "". If no such element exists,
     * item(0) is null and the call throws; the parse methods catch this and stop at that point.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        // An empty element has no child node, so the "" default is returned instead of a null node
        // value.
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Member-only loan menu: four rows, each opening its own loan activity and then closing the
     * dialog, plus a close icon.
     */
    private void showCustomDialogLoan() {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.loan_setting_dialog, viewGroup, false);

        LinearLayout ll_loan= (LinearLayout) dialogView.findViewById(R.id.ll_loan);
        LinearLayout ll_loan_history= (LinearLayout) dialogView.findViewById(R.id.ll_loan_history);
        LinearLayout ll_loan_installment= (LinearLayout) dialogView.findViewById(R.id.ll_loan_installment);
        LinearLayout ll_loan_wallet= (LinearLayout) dialogView.findViewById(R.id.ll_loan_wallet);
        ImageView dialog_close= (ImageView) dialogView.findViewById(R.id.dialog_close);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.NewDialog);


        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        // Declared final and local, separate from the alertDialog field, so the click handlers
        // below dismiss this dialog and not the one held by showCustomDialog.
        alertDialog.show();

        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        ll_loan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent= new Intent(getActivity(), ActivityLoan.class);
                startActivity(intent);
                // Dismissed after startActivity, so the dialog is gone when the user returns to
                // this fragment.
                alertDialog.dismiss();
            }
        });

        ll_loan_history.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent= new Intent(getActivity(), ActivityLoanHistory.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });

        ll_loan_installment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent= new Intent(getActivity(), ActivityLoaninstallment.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });

        ll_loan_wallet.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent= new Intent(getActivity(), Activityloantomain.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });

    }


    /**
     * Commission settings menu: one row opens package creation, the other opens the commission
     * editor chosen by role.
     */
    private void showCustomDialogCommSetting() {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.comm_setting_dialog, viewGroup, false);

        LinearLayout ll_Create_Package= (LinearLayout) dialogView.findViewById(R.id.ll_Create_Package);
        LinearLayout ll_Set_Commission= (LinearLayout) dialogView.findViewById(R.id.ll_Set_Commission);
        ImageView dialog_close= (ImageView) dialogView.findViewById(R.id.dialog_close);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.NewDialog);


        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        ll_Create_Package.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent= new Intent(getActivity(), ActivityCreateCommPackage.class);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });

        ll_Set_Commission.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Only "Administrator" gets ActivitySetCommAdmin; every other role that sees this
                // tile opens ActivitySetComm.
                if(SharedPrefs.getString("Usertype",null).equals("Administrator"))
                {
                    Intent intent= new Intent(getActivity(), ActivitySetCommAdmin.class);
                    startActivity(intent);
                }
                else {
                    Intent intent= new Intent(getActivity(), ActivitySetComm.class);
                    startActivity(intent);
                }

                alertDialog.dismiss();
            }
        });

    }

    /**
     * Shown when Credit & Debit is tapped without KycStatus "yes"; the positive button opens MyKYC
     * and the other button only closes the dialog.
     */
    private void showCustomDialogKyc() {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_kyc_dialog, viewGroup, false);

        Button button_positive=(Button) dialogView.findViewById(R.id.button_positive);
        TextView button_later= (TextView) dialogView.findViewById(R.id.button_later);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.NewDialog);
        builder.setCancelable(true);
        builder.setView(dialogView);

        // Reuses the alertDialog3 field, replacing any earlier member dialog reference held there.
        alertDialog3 = builder.create();
        alertDialog3.show();

        button_positive.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                alertDialog3.dismiss();
                Intent intent= new Intent(getActivity(), MyKYC.class);
                startActivity(intent);

            }
        });

        button_later.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                alertDialog3.dismiss();
            }
        });


    }

}
