package tiktok.downloadmanager.Adservices.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import com.takatak.videodownloader.mxplayer.nowatermark.R;

/**
 * Sends lasapp_id under the key "appid" and, from callback onSuccess, records in the "prefs" file that the
 * first start is done.
 */
public class FirstStartTask extends AsyncTask<String, String, String> {
    Context context;
    RequestParams requestParams = new RequestParams();
    SyncHttpClient httpClient = new SyncHttpClient();
    String url;

    public FirstStartTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    protected String doInBackground(String... params) {
        requestParams.put("appid", context.getResources().getString(R.string.lasapp_id));
        httpClient.setTimeout(30000);
        httpClient.post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                SharedPreferences sharedPreferences
                        = context.getSharedPreferences("prefs",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // firstStart becomes false only here. The onFailure callback writes nothing, so on that
                // path the stored value stays as it was.
                editor.putBoolean(
                        "firstStart",
                        false);
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }


        });
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }
}
