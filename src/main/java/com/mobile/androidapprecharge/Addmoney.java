package com.mobile.androidapprecharge;

import androidx.appcompat.app.AppCompatActivity;

/** The "Add Money" screen: the menus open it, and nothing in this app's code gives it any behaviour. */
public class Addmoney extends AppCompatActivity {
}
