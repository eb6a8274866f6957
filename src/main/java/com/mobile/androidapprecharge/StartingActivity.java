/*
 * Splash screen that waits for two independent events before moving on: a Firestore read of
 * document Users/Url and a 2400 ms timer. The read copies three URL fields into "MyPrefsUrl". Each
 * event sets its own flag and calls continueWhenReady, so whichever finishes last does the
 * routing. If "Agree" is empty, ActivityPermission2 is opened for a result, and only RESULT_OK
 * leads on to goToNextScreen. goToNextScreen then picks the main, PIN, intro or login screen from
 * saved preferences.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

public class StartingActivity extends AppCompatActivity {

    SharedPreferences SharedPrefs,SharedPrefs2,SharedPrefsUrl;
    /**
     * Splash delay in milliseconds.
     */
    private static int splashTimeOut=2400;
    /**
     * Both callbacks that set these flags arrive on the main thread, so they are read and written
     * without locking.
     */
    boolean isHandlerTime=false;
    boolean isFirebaseTime=false;
    private int INTENT_PERMISSION=1234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPrefs2 = getSharedPreferences("MyPrefs2", MODE_PRIVATE);
        SharedPrefsUrl = getSharedPreferences("MyPrefsUrl", MODE_PRIVATE);


        DocumentReference UserRefrenceID = FirebaseFirestore.getInstance().collection("Users").document("Url");
        UserRefrenceID.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                // An unsuccessful task does nothing here; the failure listener below sets the flag
                // in that case.
                if (task.isSuccessful()) {
                    try {
                        DocumentSnapshot document = task.getResult();
                        // A field missing from the document makes get return null and toString
                        // throw. The catch still sets the flag, so startup continues with whatever
                        // MyPrefsUrl already held.
                        String Url = document.get("swastikloancomUrl").toString();
                        String Url2 = document.get("BillpaymentsUrl").toString();
                        String Url3 = document.get("WpUrl").toString();

                        SharedPreferences.Editor editor = SharedPrefsUrl.edit();
                        editor.putString("Url", Url);
                        editor.putString("Url2", Url2);
                        editor.putString("Url3", Url3);
                        // commit writes synchronously, so screens opened next already see the new
                        // URLs.
                        editor.commit();

                        isFirebaseTime=true;
                        continueWhenReady();
                    } catch (Exception ex) {
                        Toast.makeText(StartingActivity.this,""+ex.getMessage(),Toast.LENGTH_LONG).show();
                        isFirebaseTime=true;
                        continueWhenReady();
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                System.out.println(""+e.getMessage());
                Toast.makeText(StartingActivity.this,""+e.getMessage(),Toast.LENGTH_LONG).show();
                isFirebaseTime=true;
                continueWhenReady();
            }
        });

        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                isHandlerTime=true;
                continueWhenReady();
            }}, splashTimeOut);
    }


    // Continues only once both the splash delay and the Firestore lookup have finished
    public void continueWhenReady(){
        if(isHandlerTime && isFirebaseTime) {

            // An absent or empty "Agree" in MyPrefsUrl sends the user to the permission screen
            // first.
            if ("".equalsIgnoreCase(SharedPrefsUrl.getString("Agree",""))) {
                Intent intent = new Intent(StartingActivity.this, ActivityPermission2.class);
                startActivityForResult(intent, INTENT_PERMISSION);
            }
            else { goToNextScreen();}


        }
    }


    public void goToNextScreen(){

        // A remembered login needs both a stored Username and Remember set to "On". finish() only
        // marks this activity to close, so the startActivity calls after it still run.
        if (SharedPrefs.contains("Username") && (SharedPrefs.getString("Remember", "").equals("On"))) {
            finish();
            // Without a saved HomePin the app opens MainActivity directly; otherwise the PIN
            // screen checks the user first in "Login" mode.
            if (SharedPrefs.getString("HomePin", null) == null) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            } else {

                Intent intent = new Intent(StartingActivity.this, ActivitySecurityPin.class);
                intent.putExtra("Type", "Login");
                startActivity(intent);
            }

        } else {
            // An empty Remember2 marks the first launch. Setting it to "on" means ScreenPlay2 is
            // shown only once, and later launches go to the login screen.
            if ("".equalsIgnoreCase(SharedPrefs2.getString("Remember2", ""))) {
                System.out.println("off");

                SharedPreferences.Editor editor = SharedPrefs2.edit();
                editor.putString("Remember2","on");
                editor.commit();
                startActivity(new Intent(getApplicationContext(), ScreenPlay2.class));

            } else {
                System.out.println("on");
                startActivity(new Intent(getApplicationContext(), ActivityLogin.class));
            }
            finish();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as the user backing out of the permission screen with
        // RESULT_CANCELED, closes the app's splash instead of continuing.
        if(requestCode==INTENT_PERMISSION && resultCode==RESULT_OK){
            goToNextScreen();
        }
        else{
            finish();
        }
    }


}
