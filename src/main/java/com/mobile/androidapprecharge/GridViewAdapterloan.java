/*
 * Binds loan rows into a RecyclerView and lets the user send a request for one loan to the server.
 * Each row shows ten text fields of a GridItemUsercomm, with "-" standing in for null or empty
 * values. It also has a details button that is shown or hidden by the item's pay-button flag.
 * Pressing the button builds a mlmloan.aspx URL from the stored username and password plus the
 * item's id, and runs it through WebService. The adapter then reads status and message from the
 * first data element of the XML reply and shows the message in a dialog. A Filter narrows the
 * visible list by title, working from a full copy taken at construction.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GridViewAdapterloan extends RecyclerView.Adapter<GridViewAdapterloan.ExampleViewHolder> implements Filterable {
    private Context mContext;
    /**
     * The caller's own list, which the adapter shows; publishResults clears and refills it in
     * place, so the caller sees the filtered contents too.
     */
    private List<GridItemUsercomm> exampleList;
    /**
     * Snapshot copied in the constructor and used as the source for every filter pass, so clearing
     * the shown list never loses rows; items added to the caller's list later are not in it.
     */
    private List<GridItemUsercomm> exampleListFull;

    ProgressBar mProgressBar;
    SharedPreferences SharedPrefs;

    AlertDialog alertDialog;
    GridViewAdapterloan(Context context, List<GridItemUsercomm> exampleList) {

        this.exampleList = exampleList;
        exampleListFull = new ArrayList<>(exampleList);
        mContext = context;
    }
    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.loan__details_layout, parent, false);
        return new ExampleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ExampleViewHolder holder, int position) {


        // The context is cast to Activity here and in showCustomDialog, so the adapter must be
        // built with an Activity; the progress bar is looked up again on each bind and is only
        // hidden later, in publishResults.
        mProgressBar = ((Activity) mContext).findViewById(R.id.progressBar);
        // Read on each bind so that getsearch, which runs later from a click, has the preferences
        // holding the username and password.
        SharedPrefs = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        final GridItemUsercomm currentItem = exampleList.get(position);

        // Null or empty values show "-"; anything else is shown trimmed, so a value of "  " passes
        // the check and shows as an empty string.
        holder.tv_loan.setText((currentItem.getLoan() != null && !currentItem.getLoan().equalsIgnoreCase(""))?(""+currentItem.getLoan().trim()):"-");
        holder.tv_EWI.setText((currentItem.getEWI() != null && !currentItem.getEWI().equalsIgnoreCase(""))?(""+currentItem.getEWI().trim()):"-");
        holder.tv_week.setText((currentItem.getWeek() != null && !currentItem.getWeek().equalsIgnoreCase(""))?(""+currentItem.getWeek().trim()):"-");
        holder.tv_Total.setText((currentItem.getTotal() != null && !currentItem.getTotal().equalsIgnoreCase(""))?(""+currentItem.getTotal().trim()):"-");
        holder.tv_CashBack.setText((currentItem.getCashBack() != null && !currentItem.getCashBack().equalsIgnoreCase(""))?(""+currentItem.getCashBack().trim()):"-");
        holder.tv_Direct.setText((currentItem.getDirect() != null && !currentItem.getDirect().equalsIgnoreCase(""))?(""+currentItem.getDirect().trim()):"-");
        // Unlike the other fields, the status is trimmed before the empty check, so "  " shows "-"
        // here.
        holder.tv_LoanStatus.setText((currentItem.getLoanStatus() != null && !currentItem.getLoanStatus().trim().equalsIgnoreCase(""))?(""+currentItem.getLoanStatus().trim()):"-");
        holder.tv_LoanReqRemarks.setText((currentItem.getLoanReqRemarks() != null && !currentItem.getLoanReqRemarks().equalsIgnoreCase(""))?(""+currentItem.getLoanReqRemarks().trim()):"-");
        holder.tv_LoanReqReason.setText((currentItem.getLoanReqReason() != null && !currentItem.getLoanReqReason().equalsIgnoreCase(""))?(""+currentItem.getLoanReqReason().trim()):"-");
        holder.tv_LoanReqStatus.setText((currentItem.getLoanReqStatus() != null && !currentItem.getLoanReqStatus().equalsIgnoreCase(""))?(""+currentItem.getLoanReqStatus().trim()):"-");



        // Only "False" in any letter case hides the button; every other value, including "", shows
        // it.
        if (currentItem.getPayButton().equalsIgnoreCase("False")) {
            holder.bttnDetails.setVisibility(View.GONE);
        } else {
            holder.bttnDetails.setVisibility(View.VISIBLE);
        }

        holder.bttnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The row's item is captured as a final local, so the click sends the id of the
                // item bound at that time.
                getsearch(currentItem.getId());

            }
        });

    }
    /**
     * Builds the request URL and starts WebService; the reply is handled asynchronously through
     * the listener, and any exception while building the URL is only printed.
     */
    private void getsearch(String id) {
        try {

            // Username and password are URL-encoded as UTF-8, while ReqMode and the id are
            // appended as they stand.
            String FEED_URL = clsVariables.DomailUrl(mContext) + "mlmloan.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null)
                    , "UTF-8") + "&Password="+ URLEncoder.encode(SharedPrefs.getString("Password", null)
                    , "UTF-8") +"&ReqMode=3"+ "&Id="+id;

            WebService task = new WebService(mContext, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {

                    // The raw response text goes to parseResult, which shows its outcome in a
                    // dialog.
                    parseResult(responseData);
                }
                @Override
                public void onError() {
                    Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
                }
            });

            task.execute();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Parses the reply as XML and reads status and message from the first data element; if no data
     * element exists, nothing is shown.
     */
    private void parseResult(String result) {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // getBytes() uses the platform default charset to turn the text back into bytes for
            // the parser.
            Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();

            NodeList listOfPersons = doc.getElementsByTagName("data");
            String strstatus,strmessage;
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);

                Element firstPersonElement = (Element) firstPersonNode;
                strstatus = getValue("status", firstPersonElement);
                strmessage = getValue("message", firstPersonElement);

                // Both branches show the server's message in the same dialog; the list itself is
                // never refreshed from this reply.
                if (strstatus.equals("Success")) {


                    showCustomDialog(strmessage);

                } else {


                    showCustomDialog(strmessage);

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any parse failure, including a missing status or message tag, ends here and shows
            // the exception's message in the dialog.
            showCustomDialog(ex.getMessage());
        }
    }

    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = ((Activity) mContext).findViewById(android.R.id.content);
        // The content view is passed only so the dialog layout gets proper layout parameters;
        // attachToRoot is false, so nothing is added to the activity.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();


        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Returns the value of the first child node of the first descendant with the given tag, or ""
     * when that element has no children. If the tag is missing, item(0) is null and the call
     * throws to the caller.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);

        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue(); // Value of the node
        }



        return OperatorRef;

    }
    @Override
    public int getItemCount() {
        return exampleList.size();
    }

    @Override
    public Filter getFilter() {
        return exampleFilter;
    }

    private Filter exampleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<GridItemUsercomm> filteredList = new ArrayList<>();

            // A null or empty constraint restores every item from the full copy.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(exampleListFull);
            } else {
                // Lower-casing and trimming happen after the empty check, so a constraint of "  "
                // becomes "" and, since contains("") is always true, keeps every item.
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (GridItemUsercomm item : exampleListFull) {
                    // Case-insensitive substring match on the title; for example, "gold" keeps a
                    // title such as "Gold Loan".
                    if (item.getTitle().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the UI thread after filtering and hides the progress bar found during
            // binding before swapping in the results.
            mProgressBar.setVisibility(View.GONE);
            exampleList.clear();
            exampleList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Holds the row's text views and button, looked up once per inflated row so binding does not
     * search the layout again.
     */
    class ExampleViewHolder extends RecyclerView.ViewHolder {

        TextView tv_loan, tv_EWI, tv_week,tv_Total,tv_CashBack,tv_Direct,tv_LoanStatus,tv_LoanReqRemarks,tv_LoanReqReason,tv_LoanReqStatus;
        AppCompatButton bttnDetails;

        ExampleViewHolder(View itemView) {
            super(itemView);
            tv_loan = itemView.findViewById(R.id.tv_loan);
            tv_EWI = itemView.findViewById(R.id.tv_EWI);
            tv_week = itemView.findViewById(R.id.tv_week);
            tv_Total = itemView.findViewById(R.id.tv_Total);
            tv_CashBack = itemView.findViewById(R.id.tv_CashBack);
            tv_Direct = itemView.findViewById(R.id.tv_Direct);
            tv_LoanStatus = itemView.findViewById(R.id.tv_LoanStatus);
            tv_LoanReqRemarks = itemView.findViewById(R.id.tv_LoanReqRemarks);
            tv_LoanReqReason = itemView.findViewById(R.id.tv_LoanReqReason);
            tv_LoanReqStatus = itemView.findViewById(R.id.tv_LoanReqStatus);
            bttnDetails = itemView.findViewById(R.id.bttnDetails);

        }
    }
}
