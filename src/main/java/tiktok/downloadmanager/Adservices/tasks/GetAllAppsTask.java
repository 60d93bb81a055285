/*
 * Fetches the promoted app list for the group id in the app's resources and publishes it through
 * AppStore. doInBackground posts that id with SyncHttpClient, which runs the request and its
 * handler on the task's background thread. Each row is therefore parsed into AppInfo and appended
 * to the caller's list before doInBackground returns. onPostExecute then runs on the main thread
 * and points AppStore.apps at that same list, whether the request succeeded or failed.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tiktok.downloadmanager.Adservices.data.AppStore;
import tiktok.downloadmanager.Adservices.model.AppInfo;

public class GetAllAppsTask extends AsyncTask<String, String, String> {
    Context context;
    RequestParams requestParams = new RequestParams();
    SyncHttpClient httpClient = new SyncHttpClient();
    String url;
    /**
     * The caller's list, filled in place. Nothing here clears it, so running the task twice on the
     * same list adds every row a second time.
     */
    ArrayList<AppInfo> apps;
    /**
     * Holds the last AppInfo built, since each pass of the loop overwrites it.
     */
    AppInfo app = null;

    public GetAllAppsTask(Context context, String url, ArrayList<AppInfo> apps) {
        this.context = context;
        this.url = url;
        this.apps = apps;
    }

    @Override
    protected String doInBackground(String... params) {
        Log.e("LasGetAllApps", "doInBackground: 1.0");
        requestParams.put("getgroupapps", context.getResources().getString(R.string.lasgroupid));
        // 30000 ms, so a request gets 30 seconds before the client gives up.
        httpClient.setTimeout(30000);
        httpClient.post(url, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // No row is added on this path, so onPostExecute publishes the list exactly as the
                // caller passed it in.
                Log.e("LasGetAllApps", "doInBackground: onFailure 1.0.1" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                // JsonHttpResponseHandler calls this overload only when the body parses as a
                // top-level JSON object; a top-level array goes to another overload and adds
                // nothing.
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    Log.e("LasGetAllApps", "doInBackground: 1.1");
                    if (responseBody != null) {
                        Log.e("LasGetAllApps", "doInBackground: 1.2");
                        Log.e("LasGetAllApps", "onSuccess: " + responseBody);
                        // Rebuilds the object from its string form, giving a separate object with
                        // the same content.
                        JSONObject jsonObject = new JSONObject(String.valueOf(responseBody));
                        // Throws JSONException if the key is absent, which skips the whole loop.
                        JSONArray jsonArray = jsonObject.getJSONArray("LASSERVICES");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject row = jsonArray.getJSONObject(i);
                            Log.e("LasGetAllApps", "onSuccess: 2.2");
                            // Each getString throws JSONException if its key is missing. The catch
                            // sits outside the loop, so the first bad row ends parsing and rows
                            // added before it stay. With three rows where the second lacks "g_id",
                            // the list gains one entry.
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
                            String g_id = row.getString("g_id");
                            Log.e("LasGetAllApps", "onSuccess: 2.3");
                            app = new AppInfo(id, app_id, pkg_name, developer_ac,
                                    app_name, short_desc, description, promo_video_id,
                                    version_code, version_name, category, status,
                                    app_icon, app_banner, downloads, revenuad, g_id);
                            Log.e("LasGetAllApps", "onSuccess: 2.4");
                            apps.add(app);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Always null. The result travels through the shared list, not through this return value.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        Log.e("LasGetAllApps", "onPostExecute: " + s);
        // This assigns a reference, so AppStore.apps becomes the very list the caller passed, not
        // a copy.
        AppStore.apps = apps;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }
}
