/*
 * Tests of the coin shop and the billing controller. A plain button press asks billing but
 * completes no purchase, while confirmPurchase completes one for a catalogue item. The tests check
 * the balance and the stored "coins" preference, and the shop's result back to the game. They also
 * cover the unlimited-coins item that keeps the balance at 999, and what MainActivity does at
 * start about stored purchases and missing billing.
 */
package net.beltelor.iknow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import net.beltelor.iknow.Activities.BuyCoinsActivity;
import net.beltelor.iknow.Activities.FinishActivity;
import net.beltelor.iknow.Activities.GameActivity;
import net.beltelor.iknow.Activities.MainActivity;
import net.beltelor.iknow.utils.AppPreferences;
import net.robotmedia.billing.BillingController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class BuyCoinsActivityTest extends AppTest {

    /**
     * Tapping the coin counter in the game opens the shop.
     */
    private BuyCoinsActivity shop(GameActivity game) {
        game.findViewById(R.id.LinearLayoutCoins).performClick();
        return next(game, BuyCoinsActivity.class);
    }

    @Test
    public void everyButtonAsksBillingWhichAnswersUnpaid() {
        BuyCoinsActivity shop = shop(play());
        // All five buttons are pressed, yet none changes the coins or closes the shop while no
        // purchase is confirmed.
        for (int id : new int[] {R.id.tvCoins1, R.id.tvCoins2, R.id.tvCoins3, R.id.tvCoins4, R.id.tvCoins5})
            shop.findViewById(id).performClick();
        assertEquals(350, Constants.COINS);
        assertFalse(Constants.UNLIMITED_COINS);
        assertFalse(shop.isFinishing());
        assertTrue(BillingController.getTransactions(shop).isEmpty());
    }

    @Test
    public void confirmedPurchaseAddsCoinsClosesTheShopAndUpdatesTheGame() {
        GameActivity game = play();
        BuyCoinsActivity shop = shop(game);
        shop.findViewById(R.id.tvCoins2).performClick();
        // Confirming catalogue item 1 raises 350 to 650, both in the static balance and in the
        // stored "coins" preference.
        BillingController.confirmPurchase(shop, Constants.CATALOG_ITEMS[1].sku);
        assertEquals(650, Constants.COINS);
        assertEquals(650, new AppPreferences(game).getPrefInt("coins", 0));
        assertTrue(shop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        assertEquals(6, shadowOf(shop).getResultIntent().getIntExtra("requestCode", 0));
        // Changing the balance before returning shows that the game reads Constants.COINS afresh
        // when the result arrives.
        Constants.COINS = 651;
        returnTo(game, shop);
        assertEquals("651", ((TextView) game.findViewById(R.id.textViewCoins)).getText().toString());
    }

    @Test
    public void unlimitedCoinsDisableTheSubscriptionAndKeepTheBalance() {
        GameActivity game = play();
        // Item 4 is confirmed straight from the game, without opening the shop.
        BillingController.confirmPurchase(game, Constants.CATALOG_ITEMS[4].sku);
        assertTrue(Constants.UNLIMITED_COINS);
        assertEquals(999, Constants.COINS);
        assertFalse(shop(game).findViewById(R.id.tvCoins5).isEnabled());

        // Spends on a help letter, a picture and a skip. With unlimited coins the balance is still
        // 999 after all three.
        game.findViewById(R.id.btnHelp).performClick();
        tiles(game).get(0).performClick();
        game.findViewById(R.id.movieImage4).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("1", game.findViewById(R.id.movieImage4).getTag());
        lose(game);
        FinishActivity finish = next(game, FinishActivity.class);
        finish.findViewById(R.id.btnNext).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(finish.isFinishing());
        assertEquals(999, Constants.COINS);
    }

    @Test
    public void startTakesUnlimitedCoinsFromTheStoredPurchaseAndRestoresOnce() {
        BillingController.confirmPurchase(main.get(), Constants.CATALOG_ITEMS[4].sku);
        // Clearing the flag shows that a fresh MainActivity sets it again from the stored
        // purchase. No restoring toast appears, so the restore does not run a second time.
        Constants.UNLIMITED_COINS = false;
        ShadowToast.reset();
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Constants.UNLIMITED_COINS);
        assertNull(ShadowToast.getTextOfLatestToast());
        again.pause().stop().destroy();
    }

    @Test
    public void startWithoutBillingShowsNotSupported() {
        // With billing marked unsupported, the next MainActivity shows the not-supported dialog.
        BillingController.setBillingSupported(main.get(), false);
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(again.get().getString(R.string.billing_not_supported_title), shadowOf(dialog()).getTitle().toString());
        again.pause().stop().destroy();
    }
}
