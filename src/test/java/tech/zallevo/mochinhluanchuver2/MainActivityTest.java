/*
 * Tests MainActivity's start-up and menu under Robolectric, against the server from
 * TestServer.start, with AsyncTasks held on a paused executor until a test runs them. Several
 * tests plant or read values in the question preferences file, such as the database version and
 * the daily-bonus day, and then relaunch to see how the activity reacts. Config.IsOpenSound is
 * static, so setUp turns sound on before each test.
 */
package tech.zallevo.mochinhluanchuver2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tech.zallevo.mochinhluanchuver2.common.Config;
import tech.zallevo.mochinhluanchuver2.database.TableQuestion;
import tech.zallevo.mochinhluanchuver2.handle.HandeRuby;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Background tasks wait here until runAll, so launch alone does not finish fetching the
     * promoted apps.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    private final SharedPreferences preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences(Config.Table_ABC_Question, Context.MODE_PRIVATE);

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // Reset because soundButtonToggles changes this static flag.
        Config.IsOpenSound = true;
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The day that is days away from today, as the bonus stores it. */
    static String day(int days) {
        // Uses the default time zone and the same yyyy-MM-dd form the bonus stores; day(-1) is the
        // day before today.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /** The start copies the question database and fetches the promoted apps. */
    @Test
    public void start() {
        MainActivity activity = launch();
        // runAll and then idle let the fetch and its result handler finish before the checks.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        for (int id : new int[]{R.id.btnPlayNow, R.id.btnLeadboard, R.id.btnMakeRuby, R.id.btnLike,
                R.id.btnShare, R.id.btnSound, R.id.btnRating}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // The default of -1 would mean no version was stored; 2 shows the copy finished and
        // recorded its version.
        assertEquals(2, preferences.getInt("VER_DATABASE", -1));
        assertEquals(3, new TableQuestion(activity).getAll().size());
        assertEquals(3, Config.connectInstallNewApp.appLists.size());
        assertEquals("com.example.wordgame", Config.connectInstallNewApp.appLists.get(0).packageName);
    }

    /** The first launch only stores the day; a later day pays 100 once. */
    @Test
    public void dailyBonus() {
        launch();
        // The first launch finds no stored day, so it stores today without paying, leaving the
        // starting 100.
        assertEquals(day(0), preferences.getString(MainActivity.KEY_BONUS, ""));
        assertEquals(100, new HandeRuby(RuntimeEnvironment.getApplication()).getRuby());

        // Moving the stored day back by one makes the next launch a new day. It pays 100 for 200
        // in total, shows the bonus dialog and stores today again.
        preferences.edit().putString(MainActivity.KEY_BONUS, day(-1)).commit();
        launch();
        assertEquals(200, new HandeRuby(RuntimeEnvironment.getApplication()).getRuby());
        assertEquals("Bạn được cộng 100 Ruby mỗi ngày",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtExplain)).getText().toString());
        assertEquals(day(0), preferences.getString(MainActivity.KEY_BONUS, ""));

        // Today is now stored, so a third launch pays nothing.
        launch();
        assertEquals(200, new HandeRuby(RuntimeEnvironment.getApplication()).getRuby());
    }

    /** The sound button turns sound off and on, with its look. */
    @Test
    public void soundButtonToggles() {
        MainActivity activity = launch();
        activity.findViewById(R.id.btnSound).performClick();
        assertFalse(Config.IsOpenSound);
        // getCreatedFromResId tells which drawable the background came from, so the look is
        // checked without comparing bitmaps.
        assertEquals(R.drawable.btn_music_off, shadowOf(activity.btnSound.getBackground()).getCreatedFromResId());
        activity.findViewById(R.id.btnSound).performClick();
        assertTrue(Config.IsOpenSound);
        assertEquals(R.drawable.btn_music, shadowOf(activity.btnSound.getBackground()).getCreatedFromResId());
    }

    /** Share, rate and like open their pages; offline they show the no-internet alert. */
    @Test
    public void shareRateAndLike() {
        MainActivity activity = launch();
        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text sits in the inner intent, reached through EXTRA_INTENT on the chooser.
        assertEquals("https://play.google.com/store/apps/details?id=tech.zallevo.mochinhluanchuver2",
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.btnRating).performClick();
        assertEquals("market://details?id=tech.zallevo.mochinhluanchuver2", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.btnLike).performClick();
        assertEquals("https://www.facebook.com/000000000000000", shadowOf(activity).getNextStartedActivity().getDataString());

        // Removing the active network makes share show the alert and start nothing, so
        // getNextStartedActivity returns null.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btnShare).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** Play, Leaderboard and Ruby open their screens. */
    @Test
    public void menuOpensScreens() {
        MainActivity activity = launch();
        int[] buttons = {R.id.btnPlayNow, R.id.btnLeadboard, R.id.btnMakeRuby};
        Class<?>[] screens = {GamePlayActivity.class, LeadBoardActivity.class, RubyActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes one intent off the queue per call, so each step sees
            // only the screen its own button opened.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The bonus day check: only a stored day before today counts; a bad date never does. */
    @Test
    public void bonusDayComparison() {
        MainActivity activity = launch();
        String[] stored = {day(-1), day(0), day(1), "not a day"};
        // Yesterday counts; today, tomorrow and an unparseable string do not. Each stored value
        // doubles as the assertion message, so a failure names its case.
        boolean[] expected = {true, false, false, false};
        for (int i = 0; i < stored.length; i++) {
            preferences.edit().putString(MainActivity.KEY_BONUS, stored[i]).commit();
            assertEquals(stored[i], expected[i], activity.checkDate());
        }
    }
}
