/*
 * Fetches a list of apps from a fixed install server and turns each entry into a GameEntity with
 * an icon link and a package name. The constructor starts a background GET only when a network is
 * available. doInBackground sends Config.packegName as the pack parameter and keeps the result
 * array. onPostExecute then copies each entry into appLists on the main thread. With no connection
 * or a failed request, appLists stays empty.
 */
package tech.zallevo.mochinhluanchuver2.common;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.zallevo.mochinhluanchuver2.model.GameEntity;

public class ConnectInstallNewApp {
    /**
     * Written on the background thread and read in onPostExecute; AsyncTask runs those two steps
     * in that order, so no extra locking is used.
     */
    private JSONArray jsonArray;
    public LoadDateAsynTask loadDateAsynTask;
    public ArrayList<GameEntity> appLists = new ArrayList<GameEntity>();

    public ConnectInstallNewApp(Activity context) {
        loadDateAsynTask = new LoadDateAsynTask();
        if (ISConnectInternet.isConnectedInternet(context))
            loadDateAsynTask.execute();
    }

    class LoadDateAsynTask extends AsyncTask<Void, Void, Void> {
        Context context;

        public LoadDateAsynTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            JSONObject jsonObject;
            GameEntity app;
            try {
                // If the request failed, jsonArray is still null and the NullPointerException is
                // swallowed below. If an entry lacks a key, the JSONException stops the loop,
                // keeping the entries added before it.
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    app = new GameEntity();

                    app.iconLink = jsonObject.get("link_icon").toString();
                    app.packageName = jsonObject.get("packge").toString();
                    appLists.add(app);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException ex) {
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("pack",Config.packegName));
            JSONParser jsonParser = new JSONParser();
            JSONObject jsonObject = jsonParser.makeHttpRequest(Config.HOT_SEVER_INSTALL_NEW_APP, "GET", nameValuePairs);
            try {
                jsonArray = jsonObject.getJSONArray("result");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException ex) {
            }
            return null;
        }
    }

}
