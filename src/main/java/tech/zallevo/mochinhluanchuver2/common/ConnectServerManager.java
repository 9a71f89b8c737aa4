/*
 * Posts a user's id, name, ruby, score and email to the game server and parses the reply into the
 * current user's rank and a leaderboard list. PostServer starts a background task only when
 * online. doInBackground hands the result array to loadListUser, which fills currentUser and
 * arrayList and saves the rank. onPostExecute then runs on the main thread, calls the optional
 * listener and sends the rank as a local broadcast; the listener field is read only at that point.
 */
package tech.zallevo.mochinhluanchuver2.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.zallevo.mochinhluanchuver2.model.User;

public class ConnectServerManager {

    LoadDataCompleteListerner loadDataCompleteListerner;
    public ArrayList<User> arrayList = new ArrayList<User>();
    Activity context;
    User currentUser;
    /**
     * Opened under the Config.Table_ABC_Question name, so the saved rank lives in that preferences
     * file as a string under the key Top.
     */
    SharedPreferences sharedPreferences;

    public ConnectServerManager(Activity context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(Config.Table_ABC_Question, context.MODE_PRIVATE);

    }

    public void PostServer(User user) {
        if (ISConnectInternet.isConnectedInternet(context))
            new LoadDateAsynTask(user, context).execute();
    }

    public interface LoadDataCompleteListerner {
        void onComplete(User user);
    }

    public void setLoadDataComplete(LoadDataCompleteListerner loadDataCompleteListerner) {
        this.loadDataCompleteListerner = loadDataCompleteListerner;
    }

    class LoadDateAsynTask extends AsyncTask<Void, Void, Void> {
        User user;
        Context context;

        public LoadDateAsynTask(User user, Context context) {
            this.user = user;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (loadDataCompleteListerner != null) {
                    // currentUser keeps its value across calls, so after a failed request the
                    // listener gets null on the first run, or the previous result later.
                    loadDataCompleteListerner.onComplete(currentUser);
                }
                if (currentUser != null) {
                    Intent intentTop = new Intent(Config.BROCAT_TOP);
                    // Receivers registered for Config.BROCAT_TOP read the rank from the TOP-USER
                    // extra.
                    intentTop.putExtra("TOP-USER", currentUser.Top);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intentTop);
                }
            } catch(NullPointerException ex){

            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair(Config.Colum_ID, user.Id));
            nameValuePairs.add(new BasicNameValuePair("name", user.Name));
            nameValuePairs.add(new BasicNameValuePair("ruby", user.Ruby + ""));
            nameValuePairs.add(new BasicNameValuePair("score", user.Score + ""));
            nameValuePairs.add(new BasicNameValuePair("email", user.Mail));
            JSONParser jsonParser = new JSONParser();
            JSONObject jsonObject = jsonParser.makeHttpRequest(Config.HOST + Config.HOT_SEVER, "POST", nameValuePairs);
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                loadListUser(jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException ex) {
            }
            return null;
        }
    }

    /**
     * Expects index 0 to be the current user's object and index 1 an array of ranked users. A
     * missing key or a non-numeric field stops parsing, leaving the list and currentUser partly
     * filled.
     */
    public void loadListUser(JSONArray jsonArray) {
        JSONObject jsonObject;
        User user;
        try {
            currentUser=new User();
            arrayList.clear();
            jsonObject = jsonArray.getJSONObject(0);
            currentUser.Id = jsonObject.get("id").toString();
            currentUser.Name = jsonObject.get("name").toString();
            currentUser.Ruby = Integer.parseInt(jsonObject.get("ruby").toString().trim());
            currentUser.Score = Integer.parseInt(jsonObject.get("score").toString().trim());
            currentUser.Top =Integer.parseInt(jsonObject.get("top").toString().trim());
            SharedPreferences.Editor editor= sharedPreferences.edit();
            editor.putString("Top",currentUser.Top+"");
            editor.commit();
            JSONArray usersArray = jsonArray.getJSONArray(1);
            for (int i = 0; i < usersArray.length(); i++) {
                jsonObject = usersArray.getJSONObject(i);
                user = new User();
                user.Id = jsonObject.get("id").toString();
                user.Name = jsonObject.get("name").toString();
                user.Ruby = Integer.parseInt(jsonObject.get("ruby").toString().trim());
                user.Score = Integer.parseInt(jsonObject.get("score").toString().trim());
                // Rank is the 1-based position in the server array, not a value read from it.
                user.Top = (i+1);
                arrayList.add(user);
                // Inserts an empty User placeholder after entry 5 and after every 30th entry,
                // skipping i=0. At i=5 the list holds six users, so the blank goes to index 5,
                // just before the sixth user. At i=30 the earlier blank has shifted everything by
                // one, so the blank at index 30 lands before the thirtieth user.
                if (i == 5 || i%30==0) {
                    if (i != 0) {
                        arrayList.add(i, new User());
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
        }
    }
}
