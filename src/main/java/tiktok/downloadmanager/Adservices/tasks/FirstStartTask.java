package tiktok.downloadmanager.Adservices.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import b.e.a.a.c_2;
import b.e.a.a.t;
import b.e.a.a.x;

import c.a.a.a.e_2;

import com.takatak.videodownloader.mxplayer.nowatermark.R;

/**
 * Sends lasapp_id under the key "appid" and, from callback z, records in the "prefs" file that the
 * first start is done.
 */
public class FirstStartTask extends AsyncTask<String, String, String> {
    Context context;
    t apiClient = new t();
    x httpClient = new x();
    String url;

    public FirstStartTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    protected String doInBackground(String... params) {
        apiClient.h("appid", context.getResources().getString(R.string.lasapp_id));
        httpClient.u(30000);
        httpClient.p(url, apiClient, new c_2() {
            @Override
            public void z(int statusCode, e_2[] headers, byte[] responseBody) {
                SharedPreferences sharedPreferences
                        = context.getSharedPreferences("prefs",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // firstStart becomes false only here. The u callback writes nothing, so on that
                // path the stored value stays as it was.
                editor.putBoolean(
                        "firstStart",
                        false);
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply();
            }

            @Override
            public void u(int statusCode, e_2[] headers, byte[] responseBody, Throwable error) {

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
