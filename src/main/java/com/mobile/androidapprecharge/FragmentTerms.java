/*
 * Shows a text page loaded from the server. The view is inflated first, then a URL is built from
 * the string clsVariables.DomailUrl returns and handed to a WebService started with execute(). Its
 * listener hides the progress bar on both paths: on success it renders the response as HTML in the
 * text view, and on error it shows a short toast if the fragment still has an activity.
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

public class FragmentTerms extends Fragment {

    View rootView;
    TextView tvData;
    ProgressBar mProgressBar;
    CustomProgress customProgress;


    public FragmentTerms() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_terms_privacy, container, false);
        mProgressBar = rootView.findViewById(R.id.progressBar);
        tvData = rootView.findViewById(R.id.tvData);

        // Only exceptions thrown while building the URL or starting the task land here. The view
        // is still returned, and the progress bar is left showing.
        try {
            // Every "mobile4/" in the returned string is dropped before the page name is added, so
            // "base/mobile4/" becomes "base/" followed by the page name.
            String FEED_URL = clsVariables.DomailUrl(getActivity()).replace("mobile4/", "") + "swastikloan.html";
            System.out.println(FEED_URL);
            new WebService(getActivity(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {

                    mProgressBar.setVisibility(View.GONE);
                    tvData.setText(Html.fromHtml(responseData));
                }

                @Override
                public void onError() {
                    mProgressBar.setVisibility(View.GONE);
                    // The callback can arrive after the fragment has left its activity, and the
                    // toast needs that activity as its context.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Error!", Toast.LENGTH_SHORT).show();
                }
            }).execute();

        }catch (Exception e){
            e.printStackTrace();
        }

        return rootView;
    }
    /**
     * Returns the value of the first child node of the first element named tag, or an empty string
     * when that element has no children.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String receiveString = "";

        if (node != null) {
            receiveString = (nodes.item(0)).getNodeValue();
        }
        return receiveString;
    }
}
