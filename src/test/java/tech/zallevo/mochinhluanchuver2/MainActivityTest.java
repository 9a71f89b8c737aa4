package tech.zallevo.mochinhluanchuver2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import tech.zallevo.mochinhluanchuver2.common.Config;
import tech.zallevo.mochinhluanchuver2.database.TableQuestion;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final PausedExecutorService executor = new PausedExecutorService();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    /** H1: the start copies the question database and fetches the promoted apps. */
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        for (int id : new int[]{R.id.btnPlayNow, R.id.btnLeadboard, R.id.btnMakeRuby, R.id.btnLike,
                R.id.btnShare, R.id.btnSound, R.id.btnRating}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals(2, activity.getSharedPreferences(Config.Table_ABC_Question, Context.MODE_PRIVATE).getInt("VER_DATABASE", -1));
        assertEquals(3, new TableQuestion(activity).getAll().size());
        assertEquals(3, Config.connectInstallNewApp.appLists.size());
        assertEquals("com.example.wordgame", Config.connectInstallNewApp.appLists.get(0).packageName);
    }
}
