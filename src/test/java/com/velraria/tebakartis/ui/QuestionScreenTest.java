/*
 * A Robolectric test that takes one question of level 1 through its round trip. QuestionScreen
 * starts DetailScreen with the row's extras, the right answer is typed there, and the result is
 * handed back. The coin label and the row's reward view are then checked after a pause and resume.
 */
package com.velraria.tebakartis.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velraria.tebakartis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class QuestionScreenTest {

    @Test
    public void rightAnswerInDetailScreenMarksTheQuestion() {
        // Gives every sound source media info so the sound the right answer plays can be created
        // and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Intent level = new Intent(RuntimeEnvironment.getApplication(), QuestionScreen.class).putExtra("level_id", 1);
        ActivityController<QuestionScreen> controller = Robolectric.buildActivity(QuestionScreen.class, level).setup();
        QuestionScreen screen = controller.get();
        ListView list = screen.findViewById(R.id.listView1);
        assertEquals(3, list.getChildCount());
        // Row 1 is question 2, with reward 10.
        assertEquals("+ 10", ((TextView) list.getChildAt(1).findViewById(R.id.reward)).getText().toString());

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent question = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(DetailScreen.class.getName(), question.getComponent().getClassName());
        assertEquals("2", question.getStringExtra("id"));
        assertEquals("1", question.getStringExtra("currentLevel"));
        // The id and level go as strings; picId is the int row position.
        assertEquals(1, question.getIntExtra("picId", -1));

        DetailScreen detail = Robolectric.buildActivity(DetailScreen.class, question).setup().get();
        ((EditText) detail.findViewById(R.id.edAnswer)).setText("Kotak Biru");
        detail.findViewById(R.id.btSubmit).performClick();
        detail.onBackPressed();
        ShadowActivity result = shadowOf(detail);
        // Delivers the result by hand to the caller's onActivityResult, since Robolectric doesn't
        // pass it back between activities on its own.
        shadowOf(screen).receiveResult(question, result.getResultCode(), result.getResultIntent());
        // The resume re-reads the balance: 30 plus 10 gives 40.
        controller.pause().resume();
        // Lets the list lay out again after notifyDataSetChanged, so the rows read below are
        // redrawn.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("40", ((TextView) screen.findViewById(R.id.coin)).getText().toString());
        // The answered row hides its reward; the unanswered row 0 keeps it.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.reward).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.reward).getVisibility());
    }
}
