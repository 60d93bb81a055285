/*
 * Asks the server for this app's record, keyed by lasapp_id, and turns it into two AdManager
 * flags: revenue enabled and update available. The synchronous client runs the POST and its
 * handler inside doInBackground, so both flags are set on the background thread before the task
 * finishes. onPostExecute only logs. Each row of "LASSERVICES" rewrites both flags, so with
 * several rows the last one decides. An empty array, a failed request or a parse error leaves the
 * flags as they were.
 */
package tiktok.downloadmanager.Adservices.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import com.takatak.videodownloader.mxplayer.nowatermark.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tiktok.downloadmanager.Adservices.utils.AdManager;
import tiktok.downloadmanager.Adservices.model.AppInfo;

public class RevenueCheckTask extends AsyncTask<String, String, String> {
    Context context;
    RequestParams requestParams = new RequestParams();
    SyncHttpClient httpClient = new SyncHttpClient();
    String url;
    /**
     * Holds the AppInfo of the row being handled, ending on the last row parsed.
     */
    AppInfo app = null;
    public RevenueCheckTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    protected String doInBackground(String... params) {
        Log.e("RevenueCheck", "doInBackground: 1.0");
        requestParams.put("appidisrevenue", context.getResources().getString(R.string.lasapp_id));
        // 30 seconds before the request is abandoned and onFailure runs.
        httpClient.setTimeout(30000);
        httpClient.post(url, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // This path changes no flag, so the previous revenue and update settings stay in
                // force.
                Log.e("RevenueCheck", "doInBackground: onFailure 1.0.1" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                // Only a response whose body parses as a top-level JSON object reaches this code.
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    Log.e("RevenueCheck", "doInBackground: 1.1");
                    if (responseBody != null) {
                        Log.e("RevenueCheck", "doInBackground: 1.2");
                        Log.e("RevenueCheck", "onSuccess: " + responseBody);
                        JSONObject jsonObject = new JSONObject(String.valueOf(responseBody));
                        JSONArray jsonArray = jsonObject.getJSONArray("LASSERVICES");
                        // Every row sets both flags, so each row overrides the one before it. With
                        // rows giving revenue "0" then "1", revenue ends up enabled.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject row = jsonArray.getJSONObject(i);
                            Log.e("RevenueCheck", "onSuccess: 2.2");
                            // A missing key throws here. Flags already set by earlier rows stay,
                            // and the rest of the rows are skipped.
                            String id = row.getString("id");
                            String app_id = row.getString("app_id");
                            String pkg_name = row.getString("pkg_name");
                            String developer_ac = row.getString("developer_ac");
                            String app_name = row.getString("app_name");
                            String short_desc = row.getString("short_desc");
                            String description = row.getString("description");
                            String promo_video_id = row.getString("promo_video_id");
                            String version_code = row.getString("version_code");
                            String version_name = row.getString("version_name");
                            String category = row.getString("category");
                            String status = row.getString("status");
                            String app_icon = row.getString("app_icon");
                            String app_banner = row.getString("app_banner");
                            String downloads = row.getString("downloads");
                            String revenuad = row.getString("revenuad");
                            Log.e("RevenueCheck", "onSuccess: 2.3");
                            // The last argument is an empty string because this request does not
                            // read the row's "g_id".
                            app = new AppInfo(id, app_id, pkg_name, developer_ac,
                                    app_name, short_desc, description, promo_video_id,
                                    version_code, version_name, category, status,
                                    app_icon, app_banner, downloads, revenuad,"");
                            Log.e("RevenueCheck", "onSuccess: 2.4");
                            // The manager is fetched from the context on each pass, before the
                            // flags are written.
                            AdManager manager =AdManager.getInstance(context);
                            // equals is an exact string match, so only "0" disables revenue. "00",
                            // " 0" or "false" all leave it enabled, and a null value would throw
                            // NullPointerException, which the JSONException catch does not handle.
                            Log.e("RevenueCheck", "onSuccess:  "+app.getRevenueStatus());
                            // "0" from the server turns the revenue flag off
                            if (app.getRevenueStatus().equals("0"))
                                manager.setRevenueEnabled(false);
                            else manager.setRevenueEnabled(true);
                            // The version check is also an exact string match. A server version of
                            // "1.00" or "1.1" sets the update flag, and only "1.0" clears it.
                            Log.e("RevenueCheck", "onSuccess:serverupdate  sys:1.0server:"+app.getServerVersion());
                            // any server version other than "1.0" flags an update
                            if (app.getServerVersion().equals("1.0"))
                                manager.setUpdateAvailable(false);
                            else manager.setUpdateAvailable(true);
                        }
                    }
                } catch (JSONException e) {
                    // Stops at the first bad row. Flags that earlier rows set are not rolled back.
                    e.printStackTrace();
                }
            }
        });
        // Always null. The outcome lives only in the AdManager flags.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Always logs null, because doInBackground returns nothing else.
        Log.e("RevenueCheck", "onPostExecute: "+s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }
}
