/*
 * Hands each lifecycle step of the game's activity to Main. On create it first shows the user
 * agreement, and Main.init runs only after the user agrees. Resume, destroy and permission answers
 * go straight to Main.
 */
package com.tellefen.guessidiom;

import android.app.Activity;
import android.os.Bundle;

import com.tellefen.platforms.jrmi.Main;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init is passed in as a callback; the tests show that cancelling keeps the dialog open
        // and leaves init unrun.
        Main.alertUserAgreement(this, () -> Main.init(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Main.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Main.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Main.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
