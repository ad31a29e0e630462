/*
 * Splash activity: shows activity_main full-screen in landscape for about 2.4 seconds, then starts
 * Menu_act and finishes itself so going back does not return to the logo.
 */
package com.lanleza.kiddyxilofone;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The title feature must be requested before setContentView, which is why these window
        // calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_main);

        // Thread per il logo iniziale
        Thread logoTimer = new Thread() {
            public void run() {
                try {
                    int logoTimer = 0;
                    // Twelve sleeps of 200 ms make the 2400 ms wait; an interrupt skips the launch
                    // and leaves the logo open.
                    while (logoTimer < 2400) {
                        sleep(200);
                        logoTimer = logoTimer + 200;
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Intent i = new Intent(getBaseContext(), Menu_act.class);
                            if (i != null) {startActivityForResult(i, 1);}
                            finish(); // chiudo il logo
                        }
                    });
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        logoTimer.start();

    }
}
