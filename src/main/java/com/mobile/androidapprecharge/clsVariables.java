/*
 * Both getters read MyPrefsUrl on every call and return an empty string until a URL is stored, so
 * a URL built from them is then only a relative path.
 */
package com.mobile.androidapprecharge;

import android.content.Context;

/** The backend's base URLs, as StartingActivity stores them from the Firestore document Users/Url. */
public class clsVariables {
    public static String DomailUrl(Context context) {
        return context.getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE).getString("Url", "");
    }

    public static String Billpayurl(Context context) {
        return context.getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE).getString("Url2", "");
    }
}
