/*
 * Loads the privacy policy page from the server and shows it as HTML text. The progress bar is
 * hidden on either the reply or an error.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FragmentPrivacy extends Fragment {
    View rootView;
    TextView tvData;
    CustomProgress customProgress;
    ProgressBar mProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Defining the rootView for our fragment
        rootView = inflater.inflate(R.layout.fragment_terms_privacy, container, false);
        mProgressBar=rootView.findViewById(R.id.progressBar);
        tvData=rootView.findViewById(R.id.tvData);
        try {
            // The page sits beside the API path: "mobile4/" is removed from the base URL and
            // policypage.html appended, so a base ending in /mobile4/ gives a URL ending in
            // /policypage.html.
            String FEED_URL=clsVariables.DomailUrl(getActivity()).replace("mobile4/","")+"policypage.html";
            System.out.println(FEED_URL);
            WebService webService = new WebService(getActivity(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    mProgressBar.setVisibility(View.GONE);
                    tvData.setText(Html.fromHtml(responseData));
                }

                @Override
                public void onError() {
                    mProgressBar.setVisibility(View.GONE);
                    // The toast is skipped when the fragment is no longer attached, since
                    // getActivity then returns null.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(),"Error!",Toast.LENGTH_SHORT).show();
                }
            });
            webService.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //returning our layout file
        return rootView;
    }


    /**
     * Same lookup as in the activity: the text of the first child of the first tag element, empty
     * if it has no children, and throwing when the tag is missing.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef="";
        if(node!=null)
            OperatorRef=nodeList.item(0).getNodeValue();
        return OperatorRef;
    }



}
