/*
 * Robolectric tests that drive DetailScreen on question 1, which accepts "Lingkaran Merah", "Bulat
 * Merah" or "Merah" and rewards 10, starting from the seeded 30 coins. The helpers type answers,
 * click hint buttons through their confirm dialogs, and read the coin label and the stored
 * balance. coin and storedCoin are public and static because PurchaseScreenTest imports them.
 */
package com.velraria.tebakartis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velraria.tebakartis.R;
import com.velraria.tebakartis.utils.DbOperation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

    @Before
    public void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Opens question 1, the first of level 1, as QuestionScreen does. */
    private static DetailScreen open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailScreen.class)
                .putExtra("id", "1").putExtra("currentLevel", "1").putExtra("picId", 0);
        return Robolectric.buildActivity(DetailScreen.class, i).setup().get();
    }

    private static String answer(DetailScreen screen, String text) {
        ((EditText) screen.findViewById(R.id.edAnswer)).setText(text);
        screen.findViewById(R.id.btSubmit).performClick();
        // Returns the latest toast, which is the screen's feedback to this submit.
        return ShadowToast.getTextOfLatestToast();
    }

    public static String coin(Activity screen) {
        return ((TextView) screen.findViewById(R.id.coin)).getText().toString();
    }

    /**
     * Reads the balance straight from the database, so a label that changed without a save would
     * be caught.
     */
    public static int storedCoin() {
        DbOperation db = new DbOperation(RuntimeEnvironment.getApplication());
        db.open();
        int coin = db.getUserCoin();
        db.close();
        return coin;
    }

    /** Taps a hint button and answers "Ya"; returns the dialog that then shows, if any. */
    private static AlertDialog buyHint(DetailScreen screen, int hint) {
        // Cleared first, so the latest dialog found belongs to this tap alone. null means the tap
        // asked for no confirmation.
        ShadowAlertDialog.reset();
        screen.findViewById(hint).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        if (confirm == null) {
            return null;
        }
        ShadowAlertDialog.reset();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm button posts, so any follow-up dialog, such as a lack of
        // coins, exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void wrongAndEmptyAnswersChangeNothing() {
        DetailScreen screen = open();
        // Whitespace alone counts as empty; "Biru" belongs to question 2, so it is wrong here.
        assertEquals("Isi dulu jawaban", answer(screen, "   "));
        assertEquals("Tebakan salah, coba lagi", answer(screen, "Biru"));
        assertEquals("30", coin(screen));
        assertEquals(30, storedCoin());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.editBox).getVisibility());
    }

    @Test
    public void rightAnswerBySendIsRewardedOnceAndKept() {
        DetailScreen screen = open();
        EditText field = screen.findViewById(R.id.edAnswer);
        // Surrounding spaces and letter case are ignored, so this matches "Bulat Merah". The send
        // action submits just like the button.
        field.setText("  bulat MERAH ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);

        assertEquals("Lingkaran Merah", ((TextView) screen.findViewById(R.id.Answer)).getText().toString());
        // 30 plus the reward of 10. The answer view then shows ans1, not the typed text.
        assertEquals("40", coin(screen));
        assertEquals(40, storedCoin());

        DetailScreen again = open();
        // Reopening the answered question hides the input box and shows the answer straight away.
        assertEquals(View.GONE, again.findViewById(R.id.editBox).getVisibility());
        assertEquals("Lingkaran Merah", ((TextView) again.findViewById(R.id.Answer)).getText().toString());
    }

    @Test
    public void clueShowsInPetunjuk() {
        DetailScreen screen = open();
        screen.findViewById(R.id.clue).performClick();
        ShadowAlertDialog clue = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Petunjuk", clue.getTitle().toString());
        assertEquals("Bentuknya bulat, warnanya seperti cabai", clue.getMessage().toString());
    }

    @Test
    public void hintIsChargedOnceThenFree() {
        DetailScreen screen = open();
        // The first purchase takes 30 down to 20, so this hint costs 10 and brings no follow-up
        // dialog.
        assertNull(buyHint(screen, R.id.hint2));
        assertEquals("20", coin(screen));

        // Once bought, the hint asks nothing more, on the same screen or a reopened one, and the
        // stored balance stays 20.
        assertNull(buyHint(screen, R.id.hint2));
        assertNull(buyHint(open(), R.id.hint2));
        assertEquals(20, storedCoin());
    }

    @Test
    public void tooFewCoinsOffersPurchaseScreen() {
        DetailScreen screen = open();
        // With only 30 coins this hint can't be paid for: the cover view stays visible and nothing
        // is charged.
        AlertDialog notEnough = buyHint(screen, R.id.hint4);
        assertEquals("Tidak Cukup Coin", shadowOf(notEnough).getTitle().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layer).getVisibility());
        assertEquals(30, storedCoin());

        notEnough.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The start is looked up on the application, not on the screen itself.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PurchaseScreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backReturnsTheResult() {
        DetailScreen unanswered = open();
        // Without a right answer, back still returns RESULT_OK with the level as an int, isBetul
        // false and no picId.
        unanswered.onBackPressed();
        Intent result = shadowOf(unanswered).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(unanswered).getResultCode());
        assertEquals(1, result.getIntExtra("level_id", 0));
        assertFalse(result.getBooleanExtra("isBetul", true));
        assertFalse(result.hasExtra("picId"));

        DetailScreen answered = open();
        // "merah" matches ans3 "Merah". The back view then returns isBetul true with picId 0 and
        // finishes the screen.
        answer(answered, "merah");
        answered.findViewById(R.id.back).performClick();
        result = shadowOf(answered).getResultIntent();
        assertTrue(result.getBooleanExtra("isBetul", false));
        assertEquals(0, result.getIntExtra("picId", -1));
        assertTrue(answered.isFinishing());
    }
}
