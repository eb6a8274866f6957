/*
 * Overrides only request: the map becomes a UTF-8 form body posted to the URL unchanged, while the
 * threading and callbacks come from WebService.
 */
package com.mobile.androidapprecharge;

import android.content.Context;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** A form-encoded HTTP POST off the main thread, answered as a WebService is. */
public class WebServicePost extends WebService {
    private final HashMap<String, String> params;

    public WebServicePost(Context context, String url, HashMap<String, String> params, OnTaskDoneListener listener) {
        super(context, url, listener);
        this.params = params;
    }

    @Override
    protected String request() throws IOException {
        StringBuilder form = new StringBuilder();
        // Pairs follow HashMap iteration order, and a null value is sent empty, so key=null
        // becomes key=.
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return post(url, form.toString());
    }
}
