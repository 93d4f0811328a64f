/*
 * Robolectric tests that tap the first pack, the 100 coin one, starting from the seeded 30 coins.
 * Unpaid, the label and the stored balance stay at 30 and a failure toast shows. Paid, both become
 * 130, and a DetailScreen paused before the purchase shows 130 once it resumes.
 */
package billing;

import static com.velraria.tebakartis.ui.DetailScreenTest.coin;
import static com.velraria.tebakartis.ui.DetailScreenTest.storedCoin;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.velraria.tebakartis.R;
import com.velraria.tebakartis.ui.DetailScreen;
import com.velraria.tebakartis.ui.PurchaseScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Lies in the stand-in's package, the only place from which it can be set to paid. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseScreenTest {

    @After
    public void unpaid() {
        // Resets the static flag so a paid test can't leave later tests paid.
        BillingService.paid = false;
    }

    private static String buyFirstPack() {
        // setup() runs create, start and resume, so the list is laid out and row 0 can be clicked.
        PurchaseScreen screen = Robolectric.buildActivity(PurchaseScreen.class).setup().get();
        ListView packs = screen.findViewById(R.id.listView1);
        packs.performItemClick(packs.getChildAt(0), 0, 0);
        return coin(screen);
    }

    @Test
    public void unpaidPackAddsNothing() {
        assertEquals("30", buyFirstPack());
        assertEquals("Pembelian tidak berhasil", ShadowToast.getTextOfLatestToast());
        assertEquals(30, storedCoin());
    }

    @Test
    public void paidPackAddsItsCoinsShownByTheQuestionOnResume() {
        // Gives every sound source media info so the coin sound played after a paid purchase can
        // be created and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailScreen.class)
                .putExtra("id", "1").putExtra("currentLevel", "1");
        ActivityController<DetailScreen> question = Robolectric.buildActivity(DetailScreen.class, i).setup();
        // Paused first, so the resume below is what makes it re-read the balance.
        question.pause();

        BillingService.paid = true;
        // 30 seeded plus the 100 pack gives 130.
        assertEquals("130", buyFirstPack());
        assertEquals(130, storedCoin());

        question.resume();
        assertEquals("130", coin(question.get()));
    }
}
