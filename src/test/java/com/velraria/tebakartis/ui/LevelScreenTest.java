/*
 * Robolectric tests of the launcher screen, which must be LevelScreen. From the seeded database
 * each level has 3 questions, and levels 2 and 3 unlock at 2 and 5 answers counted over all
 * levels. The tests check the row texts before and after answers are written, and which row taps
 * open QuestionScreen.
 */
package com.velraria.tebakartis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velraria.tebakartis.R;
import com.velraria.tebakartis.utils.DbOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelScreenTest {

    private LevelScreen launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest launches some other screen.
        assertEquals(LevelScreen.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(LevelScreen.class, launch).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsSeededLevels() {
        LevelScreen screen = launch();
        ListView list = screen.findViewById(R.id.listView1);

        assertEquals("Pilih Level", text(screen.getWindow().getDecorView(), R.id.title));
        assertEquals("30", text(screen.getWindow().getDecorView(), R.id.coin));
        assertEquals(3, list.getChildCount());
        assertEquals("Level 1", text(list.getChildAt(0), R.id.levelTitle));
        // A fresh database shows 0 of 3 answered; locked rows show how many more answers they
        // need.
        assertEquals("Terjawab : 0/3", text(list.getChildAt(0), R.id.numCompleted));
        assertEquals("Dikunci", text(list.getChildAt(1), R.id.levelTitle));
        assertEquals("Tebak 2 Gambar Untuk Unlock", text(list.getChildAt(1), R.id.numCompleted));
        assertEquals("Tebak 5 Gambar Untuk Unlock", text(list.getChildAt(2), R.id.numCompleted));
    }

    @Test
    public void answeredQuestionsCompleteAndUnlockLevels() {
        DbOperation db = new DbOperation(RuntimeEnvironment.getApplication());
        db.open();
        // Answers every question of level 1, ids 1 to 3, without going through the UI.
        for (int id = 1; id <= 3; id++) {
            db.setAsAnswered(id);
        }
        db.close();

        ListView list = launch().findViewById(R.id.listView1);
        assertEquals("Lengkap!", text(list.getChildAt(0), R.id.numCompleted));
        assertEquals("Level 2", text(list.getChildAt(1), R.id.levelTitle));
        assertEquals("Terjawab : 0/3", text(list.getChildAt(1), R.id.numCompleted));
        // Level 3 still needs 5 - 3 = 2 more answers, while level 2, needing 2, is now open with
        // none of its own answered.
        assertEquals("Tebak 2 Gambar Untuk Unlock", text(list.getChildAt(2), R.id.numCompleted));
    }

    @Test
    public void onlyOpenRowsOpenTheirQuestions() {
        LevelScreen screen = launch();
        ListView list = screen.findViewById(R.id.listView1);

        // A locked row starts nothing and keeps the screen open.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuestionScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("level_id", 0));
        // Opening a level finishes LevelScreen and passes the level as the int "level_id".
        assertTrue(screen.isFinishing());
    }
}
