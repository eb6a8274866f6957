package com.mobile.androidapprecharge;

import androidx.appcompat.app.AppCompatActivity;

/** The "Complain List" screen: the menus open it, and nothing in this app's code gives it any behaviour. */
public class ComplainHistory extends AppCompatActivity {
}
