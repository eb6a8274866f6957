package com.mobile.androidapprecharge;

import androidx.appcompat.app.AppCompatActivity;

/** The "User Payment Request" screen: the menus open it, and nothing in this app's code gives it any behaviour. */
public class UserPaymentRequest extends AppCompatActivity {
}
