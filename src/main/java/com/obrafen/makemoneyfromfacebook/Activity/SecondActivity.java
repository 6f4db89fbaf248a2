/*
 * Shows the title and body text for one of the seven ways, chosen by the zero-based "position"
 * extra that MainScreen sends. Each case pairs a hard-coded title with a string resource for the
 * text, which is shown in a justified text view. The action bar's up arrow acts as the back
 * button.
 */
package com.obrafen.makemoneyfromfacebook.Activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.obrafen.makemoneyfromfacebook.R;
import com.obrafen.makemoneyfromfacebook.Utils.AdsManager;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

public class SecondActivity extends AppCompatActivity implements AdsManager.ActivityComm{
    private int position;
    private String title;
    private JustifiedTextView tvDesc;
    String content;
    private TextView tvMainTitle;
    /**
     * Built with the banner view. This screen loads no interstitial, and its handleAdClose does
     * nothing.
     */
    AdsManager adsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adsManager = new AdsManager( this, findViewById(R.id.adView));
        // Defaults to -1 when the extra is absent.
        position = getIntent().getIntExtra("position",-1);
        // Shifting by one makes the cases match the row numbers: extra 0 is case 1 and extra 6 is
        // case 7. A missing extra gives case 0, and any value outside 1 to 7 matches no case,
        // which leaves title and content null.
        switch (position + 1)
        {
            case 1:
                title = "1. Facebook Marketplace";
                content = getResources().getString(R.string.one);
                break;
            case 2:
                title = "2. Affiliate Marketing on Facebook";
                content = getResources().getString(R.string.two);
                break;
            case 3:
                title = "3.Advertise Your Business on Facebook";
                content = getResources().getString(R.string.three);
                break;
            case 4:
                title = "4. Create Facebook Content";
                content = getResources().getString(R.string.four);
                break;
            case 5:
                title = "5. Earn from Facebook Ads";
                content = getResources().getString(R.string.five);
                break;
            case 6:
                title = "6. Influencer Marketing on Facebook";
                content = getResources().getString(R.string.six);
                break;
            case 7:title = "7. Earn by Selling Facebook Likes";
                content = getResources().getString(R.string.seven);
                break;
        }
        tvMainTitle = findViewById(R.id.tvMainTitle);
        tvMainTitle.setText(title);
        tvDesc = findViewById(R.id.tvDesc);
        tvDesc.setText(content);

    }

    @Override
    public void handleAdClose() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId())
        {
            // The up arrow does what the back button does and returns to the list.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

}
