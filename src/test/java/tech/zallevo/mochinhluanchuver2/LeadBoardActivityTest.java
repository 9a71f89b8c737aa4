/*
 * Tests LeadBoardActivity and ConnectServerManager against the server that TestServer.start brings
 * up, with AsyncTask work queued on a paused executor. launch builds the activity, runs the queued
 * background tasks, then idles the main looper so their results reach the views. A logged-in
 * player is set up by saving a user through HandleFaceBook. Other players are posted to the server
 * through JSONParser before launch.
 */
package tech.zallevo.mochinhluanchuver2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import gameserver.GameServer;

import tech.zallevo.mochinhluanchuver2.common.Config;
import tech.zallevo.mochinhluanchuver2.common.ConnectServerManager;
import tech.zallevo.mochinhluanchuver2.common.JSONParser;
import tech.zallevo.mochinhluanchuver2.handle.HandleFaceBook;
import tech.zallevo.mochinhluanchuver2.model.User;

@RunWith(RobolectricTestRunner.class)
public class LeadBoardActivityTest {
    /**
     * AsyncTasks queue here instead of running at once, so each test decides when network work
     * happens.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The screen stores the player's rank in this same preferences file under the key "Top".
     */
    private final SharedPreferences preferences = context.getSharedPreferences(Config.Table_ABC_Question, Context.MODE_PRIVATE);
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Set before any launch, so every task the activity starts lands in executor.
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    private LeadBoardActivity launch() {
        LeadBoardActivity activity = Robolectric.buildActivity(LeadBoardActivity.class).setup().get();
        // runAll does the background halves, and idle then runs their onPostExecute on the main
        // thread. Idling first would find nothing posted.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void logIn() {
        // A saved user makes the screen treat the player as logged in. Without one, getUser
        // reports Id "-1".
        new HandleFaceBook(context, null).saveUser("42", "Lan", "");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void post(String id, String name, int score) {
        // The server takes the form fields id, name, ruby, score and email; every player posted
        // here has ruby 5.
        ArrayList<NameValuePair> player = new ArrayList<>(Arrays.<NameValuePair>asList(new BasicNameValuePair("id", id),
                new BasicNameValuePair("name", name), new BasicNameValuePair("ruby", "5"),
                new BasicNameValuePair("score", "" + score), new BasicNameValuePair("email", "")));
        // Sent directly, so the server already holds these players when the activity posts its own
        // user.
        new JSONParser().makeHttpRequest(Config.HOST + Config.HOT_SEVER, "POST", player);
    }

    /** A stored user shows with name, ruby and high score; without one the login button shows. */
    @Test
    public void showsStoredUser() {
        assertEquals(View.VISIBLE, launch().findViewById(R.id.login_button).getVisibility());

        logIn();
        LeadBoardActivity activity = launch();
        assertEquals(View.GONE, activity.findViewById(R.id.login_button).getVisibility());
        assertEquals("Ho\u0323 va\u0300 t\u00ean: Lan", text(activity.getWindow().getDecorView(), R.id.tvName));
        assertEquals("Ruby: 100", text(activity.getWindow().getDecorView(), R.id.tvRuby));
        assertEquals("\u0110i\u00ea\u0309m Cao: 1", text(activity.getWindow().getDecorView(), R.id.tvHightScore));
    }

    /** The logged-in user is posted and ranked among the server's players; the rank is saved. */
    @Test
    public void postsUserAndShowsRanking() {
        // The scores 9 and 0 sit above and below the saved user's high score of 1 shown in
        // showsStoredUser, so Lan ranks second.
        post("7", "Cao", 9);
        post("8", "Thap", 0);
        logIn();
        LeadBoardActivity activity = launch();
        assertEquals("Top: 2", text(activity.getWindow().getDecorView(), R.id.tvTop));
        assertEquals("2", preferences.getString("Top", ""));
        assertEquals(View.GONE, activity.findViewById(R.id.lineLoading).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recycler_view_user);
        // Three players give three rows; the blank separator only follows a fifth player.
        assertEquals(3, list.getChildCount());
        String[] names = {"Cao", "Lan", "Thap"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(list.getChildAt(i), R.id.tvName));
            assertEquals("" + (i + 1), text(list.getChildAt(i), R.id.tvTop));
        }
    }

    /** With the server down after an earlier visit: no ranking shows, not the earlier answer again. */
    @Test
    public void serverDownShowsNoStaleRanking() {
        logIn();
        launch();
        // The first launch got a good answer. Stopping the server makes the second launch's
        // request fail, and the list must stay empty instead of replaying the first answer.
        server.stop();
        RecyclerView list = launch().findViewById(R.id.recycler_view_user);
        assertEquals(0, list.getChildCount());
    }

    /** The Facebook stand-in refuses the login: a toast, and no user is stored. */
    @Test
    public void failedLoginShowsToast() {
        LeadBoardActivity activity = launch();
        activity.findViewById(R.id.login_button).performClick();
        assertEquals("\u0110\u0103ng nh\u00e2\u0323p kh\u00f4ng tha\u0300nh c\u00f4ng ", ShadowToast.getTextOfLatestToast());
        assertEquals("-1", new HandleFaceBook(context, null).getUser().Id);
    }

    /** Offline with no rows the info text replaces the spinner; back closes. */
    @Test
    public void offlineShowsInfoAndBackCloses() {
        // With no active network the screen treats the device as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LeadBoardActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvinfo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lineLoading).getVisibility());
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    /** loadListUser takes the user's rank, numbers the players and inserts a blank row after the fifth. */
    @Test
    public void readsServerAnswerWithBlankRows() throws Exception {
        JSONArray players = new JSONArray();
        for (int i = 0; i < 7; i++) {
            // The ruby value " 3 " has spaces around it and must still read back as 3. Scores fall
            // from 10 to 4, so the array is already in rank order.
            players.put(new org.json.JSONObject().put("id", "" + i).put("name", "P" + i).put("ruby", " 3 ").put("score", 10 - i));
        }
        // The answer holds the user's own record with its top first, then the full player list.
        JSONArray answer = new JSONArray().put(players.getJSONObject(3).put("top", 4)).put(players);
        // The activity is only created, not set up, because loadListUser is fed the answer
        // directly with no network round trip.
        ConnectServerManager manager = new ConnectServerManager(Robolectric.buildActivity(LeadBoardActivity.class).get());
        manager.loadListUser(answer);
        assertEquals("4", preferences.getString("Top", ""));
        // Seven players plus one blank row after the fifth make 8 entries. P5 moves to index 6 but
        // keeps its rank of 6.
        assertEquals(8, manager.arrayList.size());
        User blank = manager.arrayList.get(5);
        assertEquals("", blank.Name);
        assertEquals("P5", manager.arrayList.get(6).Name);
        assertEquals(6, manager.arrayList.get(6).Top);
        assertEquals(3, manager.arrayList.get(6).Ruby);
    }
}
