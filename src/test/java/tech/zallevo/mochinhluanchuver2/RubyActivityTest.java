package tech.zallevo.mochinhluanchuver2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import tech.zallevo.mochinhluanchuver2.common.Config;
import tech.zallevo.mochinhluanchuver2.common.YourReceiver;
import tech.zallevo.mochinhluanchuver2.handle.HandeRuby;

@RunWith(RobolectricTestRunner.class)
public class RubyActivityTest {
    private final PausedExecutorService executor = new PausedExecutorService();
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = context.getSharedPreferences(Config.Table_ABC_Question, Context.MODE_PRIVATE);

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Config.connectInstallNewApp = null;
        Config.adsManager = null;
        Config.Packge_Install = "";
    }

    private RubyActivity launch() {
        return Robolectric.buildActivity(RubyActivity.class).setup().get();
    }

    private void runTasks() {
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(RubyActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtExplain)).getText().toString();
    }

    /** The balance shows, More apps opens the store page, Back closes. */
    @Test
    public void balanceMoreAppsAndBack() {
        RubyActivity activity = launch();
        assertEquals("100", text(activity, R.id.tvRuby));
        activity.findViewById(R.id.btnIntall).performClick();
        assertEquals("market://search?q=pub:Example+Studio", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The share reaches the Facebook stand-in, which fails; a second share that day is refused. */
    @Test
    public void facebookShareOnceADay() {
        RubyActivity activity = launch();
        activity.findViewById(R.id.btnEarRuby).performClick();
        assertEquals("Mơ\u0300i ba\u0323n Không Thành Công", ShadowToast.getTextOfLatestToast());
        assertEquals("100", text(activity, R.id.tvRuby));

        activity.saveDate(activity.keyDateShare);
        activity.findViewById(R.id.btnEarRuby).performClick();
        assertTrue(dialogText().startsWith("Mô\u0323t nga\u0300y"));
    }

    /** With no video ready the no-ads broadcast brings its dialog. */
    @Test
    public void watchVideo() {
        RubyActivity activity = launch();
        activity.findViewById(R.id.btnWatchVideo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogText().contains("Video Quảng Cáo Chưa Sẵn Sàng"));
    }

    /** The cover flow shows the server's apps; a tap opens the store page and remembers the app. */
    @Test
    public void coverFlowOpensPromotedApp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        runTasks();
        RubyActivity activity = launch();
        runTasks();
        View coverFlow = activity.findViewById(R.id.coverflow);
        ViewGroup cover = (ViewGroup) ((ViewGroup) coverFlow).getChildAt(0);
        assertNotNull(((ImageView) cover.getChildAt(0)).getDrawable());

        float x = coverFlow.getWidth() / 2f, y = coverFlow.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        coverFlow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        coverFlow.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("", Config.Packge_Install);
        assertTrue(Config.connectInstallNewApp.appLists.stream().anyMatch(app -> app.packageName.equals(Config.Packge_Install)));
        assertEquals("market://details?id=" + Config.Packge_Install, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Installing the remembered app pays 200 on the open Ruby screen and records it. */
    @Test
    public void installRewardForRememberedApp() {
        RubyActivity activity = launch();
        Config.Packge_Install = "com.example.quizgame";
        // Robolectric registers the manifest's receiver without its data scheme; add it back.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.getBroadcastReceiver() instanceof YourReceiver) receiver.getIntentFilter().addDataScheme("package");
        }
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.drawgame")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100", text(activity, R.id.tvRuby));

        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.quizgame")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("300", text(activity, R.id.tvRuby));
        assertEquals(300, new HandeRuby(context).getRuby());
        assertEquals(Collections.singleton("com.example.quizgame"), context
                .getSharedPreferences("yourPrefsKey_sample", Context.MODE_PRIVATE).getStringSet("yourKey_sample", null));
    }

    /** The share day check: a missing or earlier day allows a share; today, later or bad do not. */
    @Test
    public void shareDayComparison() {
        RubyActivity activity = launch();
        String[] stored = {"", MainActivityTest.day(-1), MainActivityTest.day(0), MainActivityTest.day(1), "not a day"};
        boolean[] expected = {true, true, false, false, false};
        for (int i = 0; i < stored.length; i++) {
            preferences.edit().putString("key", stored[i]).commit();
            assertEquals(stored[i], expected[i], activity.checkDate("key"));
        }
    }

    /** The balance is stored encrypted, survives the round trip, floors at 0 and reads 10 when unreadable. */
    @Test
    public void rubyBalanceRules() {
        HandeRuby handeRuby = new HandeRuby(context);
        handeRuby.saveRuby(1234);
        assertNotEquals("1234", preferences.getString("R_T_U", ""));
        assertEquals(1234, new HandeRuby(context).getRuby());
        handeRuby.minusRuby(2000);
        assertEquals(0, handeRuby.getRuby());
        preferences.edit().putString("R_T_U", "1234").commit();
        assertEquals(10, handeRuby.getRuby());
    }
}
