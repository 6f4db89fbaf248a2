/*
 * Shows a grid of other apps fetched from a server and opens the tapped app's link. When offline
 * it shows a toast and closes at once. Otherwise it POSTs this app's package name, through a
 * Volley queue, to the URL held in the get_more_apps string resource. The JSON reply becomes
 * SingleApp entries that fill the grid, and then the progress bar is hidden and the grid is shown.
 * A failed request or an unreadable reply shows a toast and closes the screen.
 */
package com.obrafen.makemoneyfromfacebook.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obrafen.makemoneyfromfacebook.Adapter.AppsListAdapter;
import com.obrafen.makemoneyfromfacebook.ArrayListHelper.SingleApp;
import com.obrafen.makemoneyfromfacebook.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppsAdActivity extends AppCompatActivity {
    private GridView gvMain;
    /**
     * Set only once a reply has been parsed; the click listener reads from it by grid position.
     */
    private ArrayList<SingleApp> allappsdata;
    private ProgressBar pbMoreApps;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps_ad);
        gvMain = findViewById(R.id.gvMain);
        pbMoreApps = findViewById(R.id.pbMoreApps);

        if(!isNetworkConnected())
        {
            Toast.makeText(this, "kindly check your internet connection!!", Toast.LENGTH_SHORT).show();
            finish();
            // Returning here also skips wiring the grid's click listener below.
            return;
        } else {

            final String url = getString(R.string.get_more_apps);
            // A new queue per screen; each callback stops it once its single request has been
            // answered.
            RequestQueue queue = Volley.newRequestQueue(this);
            System.out.println("__CUSTOM >> outside request !!");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    queue.stop();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Expects a "more_apps" array whose items carry name, url and logo
                        // strings; a missing key throws JSONException and the screen closes.
                        JSONArray jsonArray = jsonObject.getJSONArray("more_apps");
                        allappsdata = new ArrayList<>();
                        JSONObject appDetails;
                        for(int i = 0; i < jsonArray.length(); i++)
                        {
                            appDetails = jsonArray.getJSONObject(i);

                            String name = appDetails.getString("name");
                            // Names are cut to at most 8 characters and always get "..." appended,
                            // so "Calculator" becomes "Calculat..." and "Notes" becomes
                            // "Notes...". The logo value is a relative path joined to a fixed
                            // image host.
                            SingleApp app = new SingleApp(name.substring(0, Math.min(8, name.length())) + "...", appDetails.getString("url"), "http://adsmanager.admin.appmaker.example/" + appDetails.getString("logo"));
                            allappsdata.add(app);
                        }
                        // The adapter gets the completed list, so grid positions match allappsdata
                        // indexes in the click listener.
                        gvMain.setAdapter(new AppsListAdapter(MoreAppsAdActivity.this, allappsdata));
                        pbMoreApps.setVisibility(View.GONE);
                        gvMain.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that can't be read closes the screen, as a failed request does.
                        Toast.makeText(MoreAppsAdActivity.this, "Oops! something went wrong!", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    queue.stop();
                    Toast.makeText(MoreAppsAdActivity.this, "Oops! something went wrong!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("pkg_name", getPackageName());
                    return params;
                }
            };

            queue.add(stringRequest);

        }


        gvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hands the stored app link to whatever app handles ACTION_VIEW for it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(allappsdata.get(position).getAppLink()));
                startActivity(intent);
            }
        });

    }
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means none is up; any non-null answer lets the request go ahead.
        return cm.getActiveNetworkInfo() != null;
    }

}
