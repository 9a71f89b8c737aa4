/*
 * Exercises GamePlayActivity under Robolectric. Each test builds a fresh activity through launch,
 * taps buttons, slots and dialog controls, then advances the main looper so that posted and
 * delayed work runs. Ruby, level and hints saved by one launch are read by the next launch within
 * the same test, and the tests use this to check that state is kept. The data holds three
 * questions: the first answer is the letters T, U, D, O ("Tự do"), the second has 6 letters and
 * the third 8.
 */
package tech.zallevo.mochinhluanchuver2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import tech.zallevo.mochinhluanchuver2.common.Config;
import tech.zallevo.mochinhluanchuver2.database.TableQuestion;
import tech.zallevo.mochinhluanchuver2.handle.HandeRuby;
import tech.zallevo.mochinhluanchuver2.handle.HandleTableQuestion;

@RunWith(RobolectricTestRunner.class)
public class GamePlayActivityTest {
    @Before
    public void setUp() {
        // Config.IsOpenSound is static and other tests switch it off, so each test here starts
        // with sound on.
        Config.IsOpenSound = true;
    }

    private GamePlayActivity launch() {
        // setup() runs create, start and resume, so the views are bound and the first question is
        // shown before the test acts.
        return Robolectric.buildActivity(GamePlayActivity.class).setup().get();
    }

    /**
     * The activity shows one slot per letter of the current answer, so this count is the answer's
     * length.
     */
    private static int visibleSlots(GamePlayActivity activity) {
        int visible = 0;
        for (TextView slot : activity.arrTVAnswer) {
            if (slot.getVisibility() == View.VISIBLE) visible++;
        }
        return visible;
    }

    /**
     * Only visible buttons count, because a tapped letter's button is hidden. A missing letter
     * throws AssertionError so the test fails plainly.
     */
    private static Button visibleButton(GamePlayActivity activity, String letter) {
        for (Button button : activity.arrButtonAnswer) {
            if (button.getVisibility() == View.VISIBLE && button.getText().toString().equals(letter)) return button;
        }
        throw new AssertionError("no button " + letter);
    }

    /** Taps the answer's letters in order and lets the 1 s timer run. */
    private static void solve(GamePlayActivity activity) {
        // arrAnswerTrue holds the answer one letter per entry in order, so tapping each one fills
        // the slots from left to right.
        for (String letter : activity.handleTableWord.arrAnswerTrue) {
            visibleButton(activity, letter).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void click(Dialog dialog, int id) {
        // idle runs what the click posted, such as a dismissal or a following dialog, before the
        // test reads any state.
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(GamePlayActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Level, ruby, picture, one slot per letter and the answer's letters on the buttons. */
    @Test
    public void showsTheFirstQuestion() {
        GamePlayActivity activity = launch();
        assertEquals("1", text(activity, R.id.tvLV));
        assertEquals("100", text(activity, R.id.tvRuby));
        assertNotNull(activity.findViewById(R.id.imgQuestion).getBackground());
        assertEquals(4, visibleSlots(activity));
        // The list holds 14 buttons even though the answer shows only 4 slots.
        assertEquals(14, activity.arrButtonAnswer.size());
        // Each of the answer's letters stands on a button of its own.
        for (String letter : new String[]{"T", "U", "D", "O"}) {
            // Hiding each found button makes a repeated letter need a second button, so
            // visibleButton throws unless every letter sits on a separate visible button.
            visibleButton(activity, letter).setVisibility(View.INVISIBLE);
        }
    }

    /** A letter fills the first free slot; tapping the slot gives the letter back. */
    @Test
    public void letterFillsSlotAndSlotGivesItBack() {
        GamePlayActivity activity = launch();
        // Index 3 is just some letter. Slot 0 is expected because it is the first free slot.
        Button button = activity.arrButtonAnswer.get(3);
        button.performClick();
        TextView slot = activity.arrTVAnswer.get(0);
        assertEquals(button.getText().toString(), slot.getText().toString());
        assertEquals(View.INVISIBLE, button.getVisibility());
        slot.performClick();
        // Giving the letter back empties the slot and shows its button again, so the letter can be
        // placed elsewhere.
        assertEquals("", slot.getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    /**
     * A wrong full answer keeps level and ruby and shows the face toast; a right one
     * pays 20 ruby, raises the level and its dialog loads the next question.
     */
    @Test
    public void answerIsChecked() {
        GamePlayActivity wrong = launch();
        // The same letters in the wrong order, so the check depends on order and not just on which
        // letters are present.
        for (String letter : new String[]{"U", "T", "D", "O"}) {
            visibleButton(wrong, letter).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, wrong.handleTableWord.getLevel());
        assertEquals("100", text(wrong, R.id.tvRuby));
        // The face toast uses a custom view with an image, so the test looks for R.id.image rather
        // than for toast text.
        assertNotNull(ShadowToast.getLatestToast().getView().findViewById(R.id.image));

        // The wrong attempt saved nothing, so this second activity starts again at level 1 with
        // 100 ruby.
        GamePlayActivity activity = launch();
        solve(activity);
        // 100 plus the 20 paid for a right answer gives 120.
        assertEquals("120", text(activity, R.id.tvRuby));
        assertEquals(2, activity.handleTableWord.getLevel());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Tự do", ((TextView) dialog.findViewById(R.id.tvAnswer)).getText().toString());
        // The stored level is already 2 before this click; btnPlay only loads and shows question
        // 2.
        click(dialog, R.id.btnPlay);
        assertEquals("2", text(activity, R.id.tvLV));
        assertEquals(2, activity.handleTableWord.questionWord.Id);
        assertEquals(6, visibleSlots(activity));
    }

    /**
     * A confirmed hint costs 20 and reveals the tapped slot, red and locked, kept on reload;
     * with too few ruby it offers the Ruby screen.
     */
    @Test
    public void hintRevealsSlotAndIsKept() {
        GamePlayActivity activity = launch();
        activity.findViewById(R.id.btnSuggest).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.btnAccept);
        // 100 minus the hint cost of 20 gives 80.
        assertEquals("80", text(activity, R.id.tvRuby));
        // After the hint is accepted, the next tapped slot receives it, so slot 0 gets T, the
        // answer's first letter.
        activity.arrTVAnswer.get(0).performClick();
        assertLockedHint(activity.arrTVAnswer.get(0), "T");

        // The relaunch reads the saved hints and balance, so the red T and the 80 ruby survive.
        GamePlayActivity again = launch();
        assertLockedHint(again.arrTVAnswer.get(0), "T");
        assertEquals(80, new HandeRuby(again).getRuby());

        // A balance of 10, below the hint cost of 20, makes accepting the hint send the player to
        // RubyActivity.
        new HandeRuby(again).saveRuby(10);
        again.findViewById(R.id.btnSuggest).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.btnAccept);
        assertEquals(RubyActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A hinted slot is red and disabled, so tapping it cannot give the letter back.
     */
    private static void assertLockedHint(TextView slot, String letter) {
        assertEquals(letter, slot.getText().toString());
        assertEquals(Color.RED, slot.getCurrentTextColor());
        assertFalse(slot.isEnabled());
    }

    /** Revealing word 1 costs 100 and is kept; then word 2 is too dear. */
    @Test
    public void revealWordCostsAndIsKept() {
        GamePlayActivity activity = launch();
        // Revealing a word costs 100, the whole starting balance, so ruby drops to 0 and the first
        // word "Tự" shows.
        activity.findViewById(R.id.btnDisCover1).performClick();
        assertEquals("Tự", text(activity, R.id.tvShow1));
        assertEquals("0", text(activity, R.id.tvRuby));

        GamePlayActivity again = launch();
        assertEquals("Tự", text(again, R.id.tvShow1));
        // On reload the saved reveal hides its button, so the same word cannot be bought twice.
        assertEquals(View.GONE, again.findViewById(R.id.btnDisCover1).getVisibility());
        again.findViewById(R.id.btnDisCover2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With 0 ruby the second reveal opens a dialog naming the 100 Ruby cost and leaves tvShow2
        // empty.
        assertTrue(((TextView) dialog.findViewById(R.id.txtExplain)).getText().toString().contains("100 Ruby"));
        assertEquals("", text(again, R.id.tvShow2));
    }

    /** Asks for storage, then shares a screenshot through the FileProvider. */
    @Test
    public void askFriendsSharesScreenshot() {
        GamePlayActivity activity = launch();
        activity.findViewById(R.id.btnQuestFriend).performClick();
        // The first tap only asks for storage permission; nothing is shared until the result
        // arrives.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // Robolectric does not deliver the permission result by itself, so the test grants the
        // permission and calls onRequestPermissionsResult with the same request code.
        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The screenshot goes out as a content URI under the app's FileProvider authority, not as
        // a file path.
        assertEquals("content://tech.zallevo.mochinhluanchuver2.fileprovider", stream.getScheme() + "://" + stream.getAuthority());
    }

    /** Back asks first; yes goes home and closes the screen. */
    @Test
    public void backConfirmsAndGoesHome() {
        GamePlayActivity activity = launch();
        activity.onBackPressed();
        click(ShadowDialog.getLatestDialog(), R.id.btnAccept);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity instead of stacking a new
        // one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    /** After the last question the congratulation dialog restarts at level 1. */
    @Test
    public void lastQuestionSolvedRestartsAtLevelOne() {
        // Level 3 is the last of the three questions, so solving it runs past the end.
        new HandleTableQuestion(RuntimeEnvironment.getApplication()).setLevel(3);
        GamePlayActivity activity = launch();
        solve(activity);
        // This is the usual right-answer dialog. Its btnPlay finds no next question and opens the
        // congratulation dialog.
        click(ShadowDialog.getLatestDialog(), R.id.btnPlay);
        Dialog happy = ShadowDialog.getLatestDialog();
        assertEquals("Chúc Mừng", ((TextView) happy.findViewById(R.id.tvWellCome)).getText().toString());
        // Accepting resets to level 1 and reloads question 1 with its 4 slots.
        click(happy, R.id.btnAccept);
        assertEquals("1", text(activity, R.id.tvLV));
        assertEquals(1, activity.handleTableWord.questionWord.Id);
        assertEquals(4, visibleSlots(activity));
    }

    /** A hint whose letter only sits in a slot the player filled moves it into the hinted slot. */
    @Test
    public void hintTakesLetterFromPlayersSlot() {
        GamePlayActivity activity = launch();
        Button u = visibleButton(activity, "U");
        // Renaming every other U button to Z leaves a single U, which the player taps into slot 0.
        // The hint for slot 1 can then take only that U.
        for (Button button : activity.arrButtonAnswer) {
            if (button != u && button.getText().toString().equals("U")) button.setText("Z");
        }
        u.performClick();
        activity.findViewById(R.id.btnSuggest).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.btnAccept);
        activity.arrTVAnswer.get(1).performClick();
        // Slot 0 is emptied because the hint moved its U into slot 1.
        assertEquals("", activity.arrTVAnswer.get(0).getText().toString());
        assertLockedHint(activity.arrTVAnswer.get(1), "U");
        assertEquals(1, activity.index);
    }

    /** Stored hints come back in their slots and count towards a full answer. */
    @Test
    public void storedHintsRestoredAndCounted() {
        // One entry per slot, with a space for a slot that has no hint: here slots 1 and 3 hold U
        // and O.
        new HandleTableQuestion(RuntimeEnvironment.getApplication()).saveOptionSuggest(new String[]{" ", "U", " ", "O"});
        GamePlayActivity activity = launch();
        assertEquals("", activity.arrTVAnswer.get(0).getText().toString());
        assertLockedHint(activity.arrTVAnswer.get(1), "U");
        assertLockedHint(activity.arrTVAnswer.get(3), "O");
        // T and D fill the two free slots 0 and 2. Together with the hints this spells T U D O,
        // which after the timer counts as right and raises the level to 2.
        visibleButton(activity, "T").performClick();
        visibleButton(activity, "D").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, activity.handleTableWord.getLevel());
    }

    /** A level whose question id is missing walks on to the next id. */
    @Test
    public void missingQuestionIdIsSkipped() {
        TableQuestion table = new TableQuestion(RuntimeEnvironment.getApplication());
        table.Open();
        // Deleting question 2's row leaves a gap between ids 1 and 3.
        table.getDatabase().delete(Config.Table_ABC_Question, Config.Colum_ID + "=?", new String[]{"2"});
        table.Close();
        new HandleTableQuestion(RuntimeEnvironment.getApplication()).setLevel(2);
        GamePlayActivity activity = launch();
        // Level 2 finds no row, so loading moves on to id 3 and also stores level 3; that answer
        // has 8 slots.
        assertEquals(3, activity.handleTableWord.questionWord.Id);
        assertEquals(3, activity.handleTableWord.getLevel());
        assertEquals(8, visibleSlots(activity));
    }
}
