/*
 * GridViewAdapter2 binds GridItem2 recharge records into rows that show an operator image, a
 * status colour and a currency-formatted cost and balance, with copy, share-to-details and
 * complain actions. The complain submit button builds a dispute request from the credentials saved
 * in "MyPrefs", the typed remark and the row's recharge id, and sends it from a worker thread
 * through mobile_recharge3. The WebService callback stores the reply in responseMobile and posts
 * message 1 to handler, which parses the XML and shows either a result dialog or an error dialog.
 * The fields dialog, etRemarks, customProgress and responseMobile carry state between these steps,
 * so they always belong to the most recently opened complain dialog.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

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

/**
 * mContext must be an Activity, because getView and both dialog helpers cast it to Activity to get
 * an inflater, the content view or finish().
 */
public class GridViewAdapter2 extends ArrayAdapter<GridItem2> {
    private Context mContext;
    private int layoutResourceId;
    /**
     * getView reads rows from this reference, while ArrayAdapter's own count and item lookups use
     * the list that was passed to super.
     */
    private ArrayList<GridItem2> mGridData = new ArrayList<GridItem2>();
    /**
     * Set when a complain dialog opens and read later by its cancel button and by handler; a newer
     * dialog overwrites it.
     */
    AlertDialog dialog;
    EditText etRemarks;
    String rechargeid="";
    SharedPreferences SharedPrefs;
    /**
     * Assigned on submit and hidden either by handler or by the WebService onError callback.
     */
    CustomProgress customProgress;
    /**
     * Shared across getView calls and reassigned on every bind; the listeners capture the final
     * item rather than this field.
     */
    ViewHolder holder;
    public GridViewAdapter2(Context mContext, int layoutResourceId, ArrayList<GridItem2> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    /**
     * Updates grid data and refresh grid items.
     */
    public void setGridData(ArrayList<GridItem2> mGridData) {
        // Replaces only the reference used by getView, then asks attached views to rebind.
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view; the ViewHolder is stored as
        // the row's tag so later binds skip findViewById.
        View row = convertView;
        if(row == null)
        {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.titleTextView = (TextView) row.findViewById(R.id.grid_item_title);
            holder.grid_item_opname = (TextView) row.findViewById(R.id.grid_item_opname);
            holder.grid_item_number = (TextView) row.findViewById(R.id.grid_item_number);
            holder.iv_copy_code = (ImageView) row.findViewById(R.id.iv_copy_code);
            holder.ll_view = (LinearLayout) row.findViewById(R.id.ll_view);
            holder.tvStatus=(TextView) row.findViewById(R.id.tvStatus);
            holder.tvCost=(TextView) row.findViewById(R.id.tvCost);
            holder.tvBalance=(TextView) row.findViewById(R.id.tvBalance);
            holder.tvDate=(TextView) row.findViewById(R.id.tvDate);
            holder.bttnComplain=(Button) row.findViewById(R.id.bttnComplain) ;
            holder.bttnDetails=(Button) row.findViewById(R.id.bttnDetails) ;
            holder.imageView = (ImageView) row.findViewById(R.id.grid_item_image);
            holder.imgShare = (ImageView) row.findViewById(R.id.imgShare);
            row.setTag(holder);
        }
        else {
            holder = (ViewHolder) row.getTag();
        }
        final GridItem2 item = mGridData.get(position);
        // Every bind resets the buttons' visibility, text and background, because a recycled row
        // may still carry the state of another position.
        holder.bttnDetails.setVisibility(View.INVISIBLE);
        holder.bttnComplain.setVisibility(View.GONE);
        holder.bttnComplain.setText("Complain");
        holder.bttnComplain.setBackground(mContext.getResources().getDrawable(R.drawable.btn_background_new_primary));
        // Html.fromHtml renders the bold and line-break tags; the getter values are concatenated
        // directly into the markup.
        holder.grid_item_opname.setText(Html.fromHtml("<b>"+item.getUser()+"</b><br/>"+item.getOpname()+" ("+item.getServicetype()+")"));
        holder.grid_item_number.setText(Html.fromHtml("<b>"+item.getNumber()+"</b>"));
        holder.titleTextView.setText(Html.fromHtml("<br/>OprId "+item.getOperatorid()+"<br/>Comm \u20B9 "+item.getCommamt()));
        // A new listener is set on every bind and captures this position's item, so a recycled row
        // copies its current number and not an earlier one.
        holder.iv_copy_code.setOnClickListener(view -> {
            ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Number",""+item.getNumber());
            clipboardManager.setPrimaryClip(clipData);

            Toast.makeText(mContext, "copied.", Toast.LENGTH_SHORT).show();
        });
        holder.grid_item_number.setTextIsSelectable(true);
        holder.tvCost.setText(Html.fromHtml("\u20B9 "+item.getCost()));
        holder.tvStatus.setText(Html.fromHtml(""+item.getStatus()));
        // The share icon is hidden by default and made visible only for a Success status.
        holder.imgShare.setVisibility(View.INVISIBLE);
        // Status matching ignores case and any value not listed gets the pending colour, e.g.
        // "SUCCESS" turns jade and shows share, while "Processing" turns pending.
        if (item.getStatus().equalsIgnoreCase("Success")){
            holder.imgShare.setVisibility(View.VISIBLE);
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.jade));
        }
        else if (item.getStatus().equalsIgnoreCase("Failure")){
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.red_non_refundable_color));
        }
        else if (item.getStatus().equalsIgnoreCase("reverse") || item.getStatus().equalsIgnoreCase("refund")){
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.reverse));
        }
        else
        {
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.pending));
        }

        holder.tvBalance.setText(Html.fromHtml("\u20B9 "+item.getBalance()));
        holder.tvDate.setText(Html.fromHtml(item.getRechargedate()));
        // Picasso shows progress_animation while loading and nopreview on failure; loading into a
        // recycled ImageView replaces that view's earlier request.
        Picasso.get()
                .load(item.getImage())
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview)
                .into(holder.imageView);        holder.imgShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the row's fields to RechargeDetails under these string keys.
                        Intent rechargedetails = new Intent(mContext, RechargeDetails.class);
                        rechargedetails.putExtra("image", item.getImage());
                        rechargedetails.putExtra("amount", item.getAmount());
                        rechargedetails.putExtra("status", item.getStatus());
                        rechargedetails.putExtra("date", item.getRechargedate());
                        rechargedetails.putExtra("opname", item.getOpname());
                        rechargedetails.putExtra("number", item.getNumber());
                        rechargedetails.putExtra("txnid", item.getRechargeid());
                        rechargedetails.putExtra("Opref", item.getOperatorid());
                        rechargedetails.putExtra("cashback", item.getCommamt());
                        rechargedetails.putExtra("closingBal", item.getBalance());
                        rechargedetails.putExtra("service", item.getServicetype());
                        mContext.startActivity(rechargedetails);
                    }
                });
                holder.bttnComplain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A fresh dialog is built on each click, and its view, remark field and
                        // recharge id overwrite the shared fields.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        LayoutInflater inflater=((Activity)mContext).getLayoutInflater();
                        final View dialogView=inflater.inflate(R.layout.input_dailog,null);
                        final TextView tvDetails=(TextView)dialogView.findViewById(R.id.tvDetails);
                        etRemarks=(EditText) dialogView.findViewById(R.id.etRemarks);
                        rechargeid=item.getRechargeid();
                        tvDetails.setText("Complain for recharge id: "+item.getRechargeid()+"\nNumber: "+item.getNumber());
                        builder.setCancelable(false);
                        builder.setView(dialogView);
                        Button bttnCancel = (Button) dialogView.findViewById(R.id.bttnCancel);
                        Button bttnSubmit = (Button) dialogView.findViewById(R.id.bttnSubmit);
                        dialog = builder.create();
                        bttnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The saved credentials are read here on the UI thread and used
                                // inside the worker thread below.
                                SharedPrefs = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

                                customProgress = CustomProgress.getInstance();
                                // The progress dialog is non-cancelable and stays up until handler
                                // or onError hides it.
                                customProgress.showProgress(mContext,mContext.getString(R.string.title_pleasewait),false);
                                // The request is started off the UI thread.
                                Thread thread = new Thread(new Runnable(){
                                    @Override
                                    public void run() {
                                        try {
                                            // Username, password and remark are URL-encoded as
                                            // UTF-8, while the recharge id is appended as it is.
                                            final String refstr = clsVariables.DomailUrl(mContext) + "dispute.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&message="+URLEncoder.encode(etRemarks.getText().toString(), "UTF-8")+"&rechargeId="+item.getRechargeid();
                                            mobile_recharge3(refstr);

                                        }
                                        catch (Exception ex){
                                            // Exceptions raised while building or starting the
                                            // request are only printed here.
                                            ex.printStackTrace();
                                        }
                                    }

                                });
                                thread.start();
                            }
                        });
                        bttnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The remark is cleared before dismissing, so the next dialog
                                // opened on this adapter does not start from leftover text.
                                etRemarks.getText().clear();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });

        return row;
    }

    /**
     * Holds one row's looked-up views; one instance exists per inflated row and is stored as that
     * row's tag.
     */
    static class ViewHolder {
        TextView titleTextView,grid_item_opname,grid_item_number,tvStatus,tvCost,tvBalance,tvDate;
        ImageView imageView,imgShare,iv_copy_code;
        Button bttnDetails,bttnComplain;
        EditText etRemarks;
        LinearLayout ll_view;
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the adapter, so
     * handleMessage runs there and can touch dialogs. Message 1 is the one posted by
     * mobile_recharge3.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what==0) {
                customProgress.hideProgress();
                String strstatus,strmessage;
                try
                {
                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                    // The reply must be XML containing a data element with status and message
                    // children; getBytes uses the platform default charset.
                    Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                    doc.getDocumentElement().normalize();
                    NodeList listOfPersons = doc.getElementsByTagName("data");
                    // With no data element, the only visible effect is that the progress dialog
                    // closes.
                    if (listOfPersons.getLength() > 0) {
                        Node firstPersonNode = listOfPersons.item(0);
                        Element firstPersonElement = (Element) firstPersonNode;
                        // getValue throws when a tag is missing, and the catch below then shows
                        // that exception's message.
                        strstatus=getValue("status", firstPersonElement);
                        strmessage=getValue("message",firstPersonElement);
                        if (strstatus.equals("Success")) {
                            Intent changepage=new Intent(mContext,DeleteBene.class);
                        } else {
                            showCustomDialog(strmessage);
                        }
                    }

                } catch (Exception ex)
                {
                    showCustomDialog(ex.getMessage());
                }

            }
            else if(what==1){
                // The complain-response path: progress is hidden before parsing so that the result
                // dialogs are not covered by it.
                customProgress.hideProgress();
                String strmessage,strstatus;
                try
                {
                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                    Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                    doc.getDocumentElement().normalize();
                    NodeList listOfPersons = doc.getElementsByTagName("data");
                    if (listOfPersons.getLength() > 0) {
                        Node firstPersonNode = listOfPersons.item(0);
                        Element firstPersonElement = (Element) firstPersonNode;
                        strstatus=getValue("status", firstPersonElement);
                        strmessage=getValue("message", firstPersonElement);
                        // An exact, case-sensitive match, unlike the case-insensitive status
                        // checks in getView.
                        if (strstatus.equals("Success")) {
                            // On success the complain dialog is closed and its remark cleared
                            // before showing the message whose OK button leaves the screen.
                            dialog.cancel();
                            etRemarks.getText().clear();
                            showCustomDialog2(strmessage);
                        } else {
                            showCustomDialog(strmessage);
                        }
                    }

                } catch (Exception ex)
                {
                    // Parse failures surface the parser's exception message in the plain dialog.
                    showCustomDialog(ex.getMessage());
                }
            }
        }
    };



    /**
     * Written by the WebService callback and read by handler; only the latest reply is kept.
     */
    String responseMobile="";
    /**
     * Sends myurl through WebService and routes both the reply and any start-up exception through
     * handler message 1.
     */
    private void mobile_recharge3(String myurl) {
        try{
            new WebService(mContext, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // Storing the reply before posting the message ensures handler reads this
                    // reply when it runs.
                    responseMobile=responseData;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    // On a network error no message is posted, so handler never runs; only a toast
                    // appears and the progress closes.
                    Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        }catch (Exception ex){
            // The exception text becomes the "response", so XML parsing in handler fails and its
            // catch shows a dialog.
            responseMobile=ex.getMessage();
            handler.sendEmptyMessage(1);
        }
    }
    /**
     * Returns the text of the first child of the first element named tag, e.g.
     * <status>Success</status> gives "Success" and an empty <message/> gives "". If the tag is
     * absent, item(0) is null and the call throws.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef="";
        if(node!=null) {
            OperatorRef = (nodes.item(0)).getNodeValue();
        }
        return OperatorRef;
    }
    private void showCustomDialog(String messagetxt) {
        // The content view is passed only for layout parameters; attachToRoot is false, so the
        // dialog owns the inflated view.
        ViewGroup viewGroup = ((Activity) mContext).findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);// Set the dialog view to the view created above
// Show the dialog
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The listener is attached right after show(), which still happens before the user can tap
        // OK.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Same layout as showCustomDialog, but OK also opens Rechargehistory and finishes the current
     * Activity, so Back does not return to it.
     */
    private void showCustomDialog2(String messagetxt) {
        ViewGroup viewGroup = ((Activity) mContext).findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);// Set the dialog view to the view created above
// Show the dialog
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent changepage=new Intent(mContext,Rechargehistory.class);
                mContext.startActivity(changepage);
                ((Activity) mContext).finish();
            }
        });
    }
}
