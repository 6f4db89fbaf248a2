/*
 * Keeps ad unit ids and update status in the "MyPrefs" shared preferences and refreshes them from
 * two server endpoints whose URLs come from string resources. checkUpdate posts the package name,
 * version name and stored update_code, then stores the returned status_code. Status 1 also stores
 * an update title and text, and status 2 runs setNewUnit to replace the "unit_" entries. Other
 * classes, such as AdsManager, read the same preferences through checkKey and getStoredData. Only
 * the two-argument constructor sets the splashScreenCommu callback, so checkUpdate needs that
 * constructor.
 */
package com.obrafen.makemoneyfromfacebook.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obrafen.makemoneyfromfacebook.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetData {

    private StringRequest MyStringRequest;
    private RequestQueue MyRequestQueue;
    private Context context;
    /**
     * Every GetData instance opens the same preference file by this name.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    private String versionName;
    private String unitVersion;
    private String url;
    private splashScreenCommu splashScreenCommuRef;

    private SharedPreferences sharedpreferences;

    /**
     * One editor is reused across methods, so puts and removes pile up until some commit writes
     * them all together.
     */
    SharedPreferences.Editor editor;


    public GetData(Context context) {
        this.context = context;

        sharedpreferences = this.context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

    }

    /**
     * The int argument only selects this overload; the context must implement splashScreenCommu
     * for update callbacks.
     */
    public GetData(Context context, int withCallback) {
        this.context = context;


        sharedpreferences = this.context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        // The cast throws ClassCastException if the context doesn't implement splashScreenCommu.
        splashScreenCommuRef = (splashScreenCommu) this.context;

    }

    public void checkUpdate() {
        url = context.getString(R.string.check_update);
        // Until setNewUnit has stored one, this sends "-1", the default from getStoredData.
        unitVersion = getStoredData("update_code");
        PackageInfo pInfo = null;
        try {
            pInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = pInfo.versionName;


        // Each call makes a new queue. The response and error handlers both stop it once its
        // single request finishes.
        MyRequestQueue = Volley.newRequestQueue(context);
        MyStringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyRequestQueue.stop();
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            String status_code = jsonObj.getString("status_code");
                            editor.putString("status_code",status_code);
                            editor.commit();
                            Log.d("__EEE status_code", jsonObj.getString("status_code"));
                            // Trace: status "1" stores the title and text, then answers the
                            // splash. Status "2" returns early and leaves the answer to
                            // setNewUnit. Any other number falls through and answers with only the
                            // status stored.
                            switch (Integer.parseInt(status_code)) {
                                case 1:
                                    editor.putString("update_title",jsonObj.getString("update_title"));
                                    editor.putString("update_text",jsonObj.getString("update_text"));
                                    editor.commit();
                                    break;
                                case 2:
                                    // The splash is answered once the new units are stored.
                                    setNewUnit();
                                    return;
                            }
                            splashScreenCommuRef.handleCheckUpdateResponse();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that can't be read is answered like a failed request.
                            splashScreenCommuRef.handleCheckUpdateResponse();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The splash goes on with the status stored by an earlier check.
                        MyRequestQueue.stop();
                        splashScreenCommuRef.handleCheckUpdateResponse();
                    }
                }
        ) {


            // Volley calls getParams to build the POST form body, reading the fields filled in
            // above.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("pkg_name", context.getPackageName());
                params.put("version", versionName);
                params.put("update_code", unitVersion);

                Log.d("__EEE pkg_name", context.getPackageName());
                Log.d("__EEE version", versionName);
                Log.d("__EEE update_code", unitVersion);
                return params;
            }
        };
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * Queues the removal of every "unit_" key, then fetches new ones; the removals are saved only
     * when the response reaches a commit. The splash, if this GetData has one, is answered after
     * the reply or the error.
     */
    public void setNewUnit() {

        // getAll returns a snapshot map, and the removals go to the editor, so iterating while
        // removing doesn't change the map being read.
        Map<String, ?> allEntries = sharedpreferences.getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            if (entry.getKey().startsWith("unit_")) {
                editor.remove(entry.getKey());
            }
        }
        String url = context.getString(R.string.get_unit);
        // This local queue is separate from the field; the listeners capture it to stop it.
        RequestQueue MyRequestQueue = Volley.newRequestQueue(context);
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyRequestQueue.stop();
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int status_code = Integer.parseInt(jsonObj.getString("status_code"));
                            // Any status other than 1 still reaches the commit below. That saves
                            // the queued removals and leaves no "unit_" keys, so AdsManager hides
                            // the banner and requests no interstitial.
                            if (status_code == 1) {
                                editor.putString("update_code", jsonObj.getString("update_code"));
                                // This first commit also saves the queued "unit_" removals
                                // together with the new update_code.
                                editor.commit();
                                JSONArray jsonArray = jsonObj.getJSONArray("unit_ids");
                                JSONObject unitObject;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    unitObject = jsonArray.getJSONObject(i);
                                    // Units are stored under the names the server sends.
                                    // AdsManager finds one only when the name matches keys such as
                                    // "unit_fb_banner".
                                    editor.putString(unitObject.getString("unit_name"), unitObject.getString("unit_value"));
                                    editor.commit();
                                }
                            }
                            editor.commit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The callback is null when this GetData came from the one-argument
                        // constructor, so no splash is answered.
                        if (splashScreenCommuRef != null) {
                            splashScreenCommuRef.handleCheckUpdateResponse();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyRequestQueue.stop();
                        if (splashScreenCommuRef != null) {
                            splashScreenCommuRef.handleCheckUpdateResponse();
                        }
                    }
                }
        ) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("pkg_name", context.getPackageName());
                return params;
            }
        };
        MyRequestQueue.add(MyStringRequest);
    }

    public String getStoredData(String key) {
        // Returns "-1" for a missing key. AdsManager calls checkKey before reading a unit id.
        return sharedpreferences.getString(key, "-1");
    }

    /**
     * Tests presence only, so a stored value of "-1" still counts as present.
     */
    public boolean checkKey(String key) {
        return sharedpreferences.contains(key);
    }

    /**
     * The splash implements this. checkUpdate calls it after a reply, an unreadable reply or an
     * error, and for status 2 setNewUnit calls it instead.
     */
    public interface splashScreenCommu {
        void handleCheckUpdateResponse();
    }


}
