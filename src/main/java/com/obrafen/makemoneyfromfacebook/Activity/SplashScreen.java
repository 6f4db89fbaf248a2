/*
 * Decides at launch whether to show an update prompt or go on to the main list. When online it
 * calls GetData.checkUpdate, whose reply arrives through handleCheckUpdateResponse, the
 * splashScreenCommu callback implemented here. When offline it uses the last stored status_code
 * instead. In both paths a status_code of "1" shows a non-cancelable update dialog. Any other
 * value leads to MainScreen, after a 2.5 second wait when offline.
 */
package com.obrafen.makemoneyfromfacebook.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.obrafen.makemoneyfromfacebook.R;
import com.obrafen.makemoneyfromfacebook.Utils.AdsManager;
import com.obrafen.makemoneyfromfacebook.Utils.GetData;

public class SplashScreen extends AppCompatActivity implements GetData.splashScreenCommu {
    private GetData getData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getData = new GetData(this, 1);

        if(AdsManager.isNetworkConnected(this))
        {
            // No navigation happens here; the screen waits for handleCheckUpdateResponse.
            getData.checkUpdate();
        } else {

            if (getData.getStoredData("status_code").equals("1"))
            {
                //display popup
                displayUpdatePopup();
            } else {
                // The sleep runs on its own thread so the splash layout stays drawn during the
                // wait.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2500);
                            goToNextActivity();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();
            }
        }
    }

    @Override
    public void handleCheckUpdateResponse() {
        Log.d("___EEE splash", getData.getStoredData("status_code"));
        // Same test as the offline path, so both paths agree that "1" means an update prompt.
        if(getData.getStoredData("status_code").equals("1")) {
            //update is there.. display popup
                displayUpdatePopup();
        } else {
            //update is not there...goto next activity
            goToNextActivity();
        }
    }
    private void goToNextActivity(){
        // Back during the splash's wait has finished it: the user has left, so nothing opens.
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, MainScreen.class));
        // Finishing the splash keeps Back on the main list from returning to it.
        finish();
    }
    private void displayUpdatePopup()
    {
        final NiftyDialogBuilder dialogBuilder= NiftyDialogBuilder.getInstance(this);
        // Title and message are stored HTML rendered with Html.fromHtml. Neither Back nor an
        // outside tap closes the dialog, so only its two buttons lead out.
        dialogBuilder
                .withTitle(Html.fromHtml(getData.getStoredData("update_title")))
                .withTitleColor("#FFFFFF")
                .withMessage(Html.fromHtml(getData.getStoredData("update_text")))
                .withMessageColor("#FFFFFFFF")
                .withDialogColor("#64B5F6")
                .withDuration(500)
                .withEffect(Effectstype.SlideBottom)
                .withButton1Text("Update")
                .withButton2Text("Cancel")
                .isCancelable(false)
                .isCancelableOnTouchOutside(false)
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens this package's Play Store listing. The splash is not finished, so
                        // this never moves on to MainScreen.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                })
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes the splash without opening MainScreen.
                        finish();
                    }
                })
                .show();
    }
}
