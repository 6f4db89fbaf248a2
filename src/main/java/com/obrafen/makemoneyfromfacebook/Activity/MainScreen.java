/*
 * Lists seven ways to earn on a row list, and sends each tap through an interstitial ad before the
 * detail screen opens. A tap only stores the row in pos and asks AdsManager to show the
 * interstitial. The detail screen opens from handleAdClose, the ActivityComm callback this
 * activity implements, which also loads the next interstitial. The options menu leads to the
 * more-apps grid or to the privacy policy page.
 */
package com.obrafen.makemoneyfromfacebook.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.MobileAds;
import com.obrafen.makemoneyfromfacebook.Adapter.CustomList;
import com.obrafen.makemoneyfromfacebook.R;
import com.obrafen.makemoneyfromfacebook.Utils.AdsManager;
import com.obrafen.makemoneyfromfacebook.Utils.GetData;

public class MainScreen extends AppCompatActivity implements AdsManager.ActivityComm {
    private String[] ways = {"1. Facebook Marketplace", "2. Affiliate Marketing", "3. Advertise", "4. Create Content", "5. Facebook Ads", "6. Influencer Marketing", "7. Selling Likes"};
    private ListView lvMain;
    /**
     * One-based number of the last tapped row, kept between the tap and handleAdClose.
     */
    int pos;
    Intent intent;
    AdsManager adsManager;
    GetData getData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        getData = new GetData(this);
        // Ads are initialized only when GetData reports a stored unit_admob_appid value.
        if(getData.checkKey("unit_admob_appid"))
        {
            MobileAds.initialize(this, getData.getStoredData("unit_admob_appid"));
        }

        adsManager = new AdsManager( this, findViewById(R.id.adView));
        // Loaded up front so the first tap already has an ad to show.
        adsManager.loadInterstitial();
        lvMain = findViewById(R.id.lvMain);
        lvMain.setAdapter(new CustomList(this, ways));
        lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping the first row (position 0) stores 1.
                pos = position + 1;
                adsManager.showInterstitial();
            }
        });
    }

    @Override
    public void handleAdClose() {
        intent = new Intent(MainScreen.this, SecondActivity.class);
        // Undoes the +1, so the first row sends 0, which SecondActivity shifts back to its case 1.
        intent.putExtra("position", pos - 1);
        startActivity(intent);
        // Reloads after each use so the next tap has a fresh ad.
        adsManager.loadInterstitial();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.apps:
                startActivity(new Intent(this, MoreAppsAdActivity.class));
                return true;
            case R.id.policy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://appmaker.example/p/privacy-policy.html")));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no network is up; any non-null answer counts as connected
        // here.
        return cm.getActiveNetworkInfo() != null;
    }
}
