package com.mobile.androidapprecharge;

import androidx.appcompat.app.AppCompatActivity;

/** The "Slab Commission" screen: the menus open it, and nothing in this app's code gives it any behaviour. */
public class ActivityUsercommSlabDetails extends AppCompatActivity {
}
